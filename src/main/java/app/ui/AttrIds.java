/*
 * Holds four consecutive integer id constants, each named after its own value in upper-case hex.
 */
package app.ui;

public abstract class AttrIds {
    public static int ID_7F01001E =0x7f01001e;
    public static int ID_7F01001F =0x7f01001f;
    public static int ID_7F010020 =0x7f010020;
    public static int ID_7F010021 =0x7f010021;
}
