/*
 * Holds one retired hero's record as a fixed value: the date text plus the experience and treasure
 * totals.
 */
package net.zalnolix.paul.orthanc;

public class RetiredHero {
    public final String date;
    public final int experience;
    public final int treasure;

    RetiredHero(String date, int experience, int treasure) {
        this.date = date;
        this.experience = experience;
        this.treasure = treasure;
    }
}
