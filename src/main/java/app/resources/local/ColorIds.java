/*
 * Holds six integer id constants as public static fields of an abstract class; each field's name
 * spells its own value in upper-case hex.
 */
package app.resources.local;

public abstract class ColorIds {
    public static int ID_7F0600A1 = 0x7f0600a1;
    public static int ID_7F0600A2 = 0x7f0600a2;
    public static int ID_7F0600A3 = 0x7f0600a3;
    public static int ID_7F0600AE = 0x7f0600ae;
    public static int ID_7F0600AF = 0x7f0600af;
    public static int ID_7F0600B0 = 0x7f0600b0;
}
