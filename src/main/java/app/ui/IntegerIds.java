/*
 * Holds integer id constants as public static fields of an abstract class, ascending in value,
 * each named after its own value in upper-case hex.
 */
package app.ui;

public abstract class IntegerIds {
    /**
     * The fields are not final, so they are read at run time and are not inlined into callers.
     */
    public static int ID_7F0B0031 =0x7f0b0031;
    public static int ID_7F0B0032 =0x7f0b0032;
    public static int ID_7F0B0033 =0x7f0b0033;
    public static int ID_7F0B0034 =0x7f0b0034;
    public static int ID_7F0B0035 =0x7f0b0035;
    public static int ID_7F0B003C =0x7f0b003c;
    public static int ID_7F0B003D =0x7f0b003d;
    public static int ID_7F0B003E =0x7f0b003e;
    /**
     * Values jump from 0x7f0b003e to 0x7f0b007c here; entries in between are absent, so a missing
     * id means a new field is needed.
     */
    public static int ID_7F0B007C =0x7f0b007c;
    public static int ID_7F0B007D =0x7f0b007d;
    public static int ID_7F0B007E =0x7f0b007e;
    public static int ID_7F0B0080 =0x7f0b0080;
    public static int ID_7F0B0081 =0x7f0b0081;
    public static int ID_7F0B0082 =0x7f0b0082;
    public static int ID_7F0B008B =0x7f0b008b;
    public static int ID_7F0B008C =0x7f0b008c;
    public static int ID_7F0B008D =0x7f0b008d;
    public static int ID_7F0B008F =0x7f0b008f;
    public static int ID_7F0B0091 =0x7f0b0091;
    public static int ID_7F0B0094 =0x7f0b0094;
    public static int ID_7F0B0095 =0x7f0b0095;
    public static int ID_7F0B0096 =0x7f0b0096;
    public static int ID_7F0B0097 =0x7f0b0097;
    public static int ID_7F0B009A =0x7f0b009a;
    public static int ID_7F0B009B =0x7f0b009b;
}
