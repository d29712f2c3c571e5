/*
 * Holds integer id constants in ascending value order, each named after its own value in
 * upper-case hex.
 */
package app.ui;

public abstract class DrawableIds {
    public static int ID_7F020019 =0x7f020019;
    public static int ID_7F02001A =0x7f02001a;
    public static int ID_7F02001B =0x7f02001b;
    public static int ID_7F02001C =0x7f02001c;
    /**
     * No field exists for 0x7f02001d; the run skips from 0x7f02001c to 0x7f02001e.
     */
    public static int ID_7F02001E =0x7f02001e;
    public static int ID_7F02001F =0x7f02001f;
    public static int ID_7F020020 =0x7f020020;
    public static int ID_7F020021 =0x7f020021;
}
