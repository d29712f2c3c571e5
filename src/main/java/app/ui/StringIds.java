/*
 * Holds integer id constants as public static fields of an abstract class, each named after its
 * own value in upper-case hex. The list is two ascending runs placed back to back.
 */
package app.ui;

public abstract class StringIds {
    /**
     * The first five entries climb from 0x7f1101ab to 0x7f1101df.
     */
    public static int ID_7F1101AB =0x7f1101ab;
    public static int ID_7F1101AC =0x7f1101ac;
    public static int ID_7F1101AD =0x7f1101ad;
    public static int ID_7F1101BF =0x7f1101bf;
    public static int ID_7F1101DF =0x7f1101df;
    /**
     * The list restarts lower here and climbs to 0x7f1101aa, one below the first entry, so the two
     * runs together cover a contiguous range.
     */
    public static int ID_7F11002D =0x7f11002d;
    public static int ID_7F11002E =0x7f11002e;
    public static int ID_7F11002F =0x7f11002f;
    public static int ID_7F110030 =0x7f110030;
    public static int ID_7F110065 =0x7f110065;
    public static int ID_7F110066 =0x7f110066;
    public static int ID_7F110067 =0x7f110067;
    public static int ID_7F110068 =0x7f110068;
    public static int ID_7F1100A4 =0x7f1100a4;
    public static int ID_7F1100A6 =0x7f1100a6;
    public static int ID_7F1100C2 =0x7f1100c2;
    public static int ID_7F110100 =0x7f110100;
    public static int ID_7F11017A =0x7f11017a;
    public static int ID_7F110183 =0x7f110183;
    public static int ID_7F110184 =0x7f110184;
    public static int ID_7F110185 =0x7f110185;
    public static int ID_7F110186 =0x7f110186;
    public static int ID_7F110187 =0x7f110187;
    public static int ID_7F110188 =0x7f110188;
    public static int ID_7F110193 =0x7f110193;
    public static int ID_7F110194 =0x7f110194;
    public static int ID_7F110199 =0x7f110199;
    public static int ID_7F11019A =0x7f11019a;
    public static int ID_7F1101A2 =0x7f1101a2;
    public static int ID_7F1101A9 =0x7f1101a9;
    public static int ID_7F1101AA =0x7f1101aa;
}
