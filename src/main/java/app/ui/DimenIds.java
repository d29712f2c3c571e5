/*
 * Holds integer id constants in ascending value order, each named after its own value in
 * upper-case hex.
 */
package app.ui;

public abstract class DimenIds {
    /**
     * Not final, so a read sees the current field value rather than an inlined copy.
     */
    public static int ID_7F0700A4 =0x7f0700a4;
    public static int ID_7F0700FC =0x7f0700fc;
    public static int ID_7F07010D =0x7f07010d;
    public static int ID_7F07010F =0x7f07010f;
    public static int ID_7F070117 =0x7f070117;
    public static int ID_7F070118 =0x7f070118;
    public static int ID_7F070119 =0x7f070119;
    public static int ID_7F070122 =0x7f070122;
    public static int ID_7F070123 =0x7f070123;
    public static int ID_7F070125 =0x7f070125;
    public static int ID_7F07013B =0x7f07013b;
}
