/*
 * Defines the boot kinds and maps a name to one, returning NONE when valueOf throws for an unknown
 * or null name.
 */
package net.zalnolix.paul.orthanc;

public enum Boots {
    NONE,
    SPEED,
    LEVITATION;

    public static Boots toEnum(String name) {
        try {
            return Boots.valueOf(name);
        } catch(Exception ex) {
            return NONE;
        }
    }
}
