/*
 * Holds integer id constants as public static fields of an abstract class, each named after its
 * own value in upper-case hex. The list is two ascending runs placed back to back.
 */
package app.ui;

public abstract class StyleIds {
    /**
     * The first six entries climb from 0x7f12044f to 0x7f120493. The fields are not final, so they
     * are read at run time.
     */
    public static int ID_7F12044F =0x7f12044f;
    public static int ID_7F120450 =0x7f120450;
    public static int ID_7F120468 =0x7f120468;
    public static int ID_7F120473 =0x7f120473;
    public static int ID_7F12048B =0x7f12048b;
    public static int ID_7F120493 =0x7f120493;
    /**
     * The list restarts lower here, at 0x7f120129, and climbs to 0x7f12044e, one below the first
     * entry.
     */
    public static int ID_7F120129 =0x7f120129;
    public static int ID_7F120194 =0x7f120194;
    public static int ID_7F1201C2 =0x7f1201c2;
    public static int ID_7F120202 =0x7f120202;
    public static int ID_7F120227 =0x7f120227;
    public static int ID_7F120254 =0x7f120254;
    public static int ID_7F120323 =0x7f120323;
    public static int ID_7F120364 =0x7f120364;
    public static int ID_7F120366 =0x7f120366;
    public static int ID_7F120368 =0x7f120368;
    public static int ID_7F12036C =0x7f12036c;
    public static int ID_7F12036D =0x7f12036d;
    public static int ID_7F12036E =0x7f12036e;
    public static int ID_7F12037F =0x7f12037f;
    public static int ID_7F1203FC =0x7f1203fc;
    public static int ID_7F120426 =0x7f120426;
    public static int ID_7F120427 =0x7f120427;
    public static int ID_7F12042F =0x7f12042f;
    public static int ID_7F12043B =0x7f12043b;
    public static int ID_7F12043D =0x7f12043d;
    public static int ID_7F120442 =0x7f120442;
    public static int ID_7F120447 =0x7f120447;
    public static int ID_7F120448 =0x7f120448;
    public static int ID_7F120449 =0x7f120449;
    public static int ID_7F12044B =0x7f12044b;
    public static int ID_7F12044E =0x7f12044e;
}
