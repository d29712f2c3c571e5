/*
 * Holds integer id constants as public static fields in ascending value order, each named after
 * its own value in upper-case hex.
 */
package app.ui;

public abstract class BoolIds {
    public static int ID_7F0500B1 =0x7f0500b1;
    public static int ID_7F0500B5 =0x7f0500b5;
    public static int ID_7F0500B6 =0x7f0500b6;
    public static int ID_7F0500B7 =0x7f0500b7;
    public static int ID_7F0500B8 =0x7f0500b8;
    /**
     * There is a jump in value here, from 0x7f0500b8 to 0x7f05036f.
     */
    public static int ID_7F05036F =0x7f05036f;
    public static int ID_7F0503C7 =0x7f0503c7;
    public static int ID_7F0503E2 =0x7f0503e2;
    public static int ID_7F0503E3 =0x7f0503e3;
    public static int ID_7F0503E6 =0x7f0503e6;
}
