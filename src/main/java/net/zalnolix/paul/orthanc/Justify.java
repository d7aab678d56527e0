/*
 * Horizontal alignments that drawString turns into an x offset.
 */
package net.zalnolix.paul.orthanc;

public enum Justify {
    RIGHT, CENTER, LEFT
}
