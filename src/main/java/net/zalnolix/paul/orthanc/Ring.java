/*
 * Enumerates the ring kinds. toEnum turns a stored name back into a constant and falls back to
 * NONE for any name that does not parse.
 */
package net.zalnolix.paul.orthanc;

public enum Ring {
    NONE,
    LIGHT,
    PROTECTION,
    INVISIBILITY,
    REGENERATION;

    public static Ring toEnum(String string) {
        try {
            return valueOf(string);
        }
        catch (Exception e) {
            return NONE;
        }
    }
}
