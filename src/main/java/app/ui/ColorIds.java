/*
 * Holds integer id constants as public static fields of an abstract class, read by name from other
 * code. Each field's name spells its own value in upper-case hex. There are no methods, and
 * nothing is computed or looked up here.
 */
package app.ui;

/**
 * Declared abstract so it cannot be created directly, and its fields are reached statically, as in
 * ColorIds.ID_7F060244. A class with the same simple name in app.resources.local holds different
 * values, so an import must pick the intended package.
 */
public abstract class ColorIds {
    /**
     * The fields are not final, so callers read the current value at run time instead of a
     * compile-time copy. When adding an entry, keep its name and value matching.
     */
    public static int ID_7F060244 =0x7f060244;
    public static int ID_7F060247 =0x7f060247;
    public static int ID_7F06024C =0x7f06024c;
    public static int ID_7F06024D =0x7f06024d;
    public static int ID_7F06024E =0x7f06024e;
    public static int ID_7F06024F =0x7f06024f;
    public static int ID_7F060250 =0x7f060250;
    public static int ID_7F060251 =0x7f060251;
    public static int ID_7F060252 =0x7f060252;
    public static int ID_7F060253 =0x7f060253;
    public static int ID_7F060254 =0x7f060254;
    public static int ID_7F060255 =0x7f060255;
    public static int ID_7F060259 =0x7f060259;
    public static int ID_7F06025A =0x7f06025a;
    public static int ID_7F060260 =0x7f060260;
    public static int ID_7F060261 =0x7f060261;
    public static int ID_7F060263 =0x7f060263;
    public static int ID_7F060289 =0x7f060289;
    public static int ID_7F06028A =0x7f06028a;
    public static int ID_7F06028C =0x7f06028c;
    public static int ID_7F060290 =0x7f060290;
    public static int ID_7F060291 =0x7f060291;
    public static int ID_7F060292 =0x7f060292;
    public static int ID_7F06029E =0x7f06029e;
    public static int ID_7F06029F =0x7f06029f;
    public static int ID_7F0602A0 =0x7f0602a0;
    /**
     * From here the list alternates between a lower run starting at 0x7f06006e and the higher run
     * continuing past 0x7f0602a0. The file is therefore not sorted, so search by name or value,
     * not by position.
     */
    public static int ID_7F06006E =0x7f06006e;
    public static int ID_7F0602A1 =0x7f0602a1;
    public static int ID_7F06007D =0x7f06007d;
    public static int ID_7F0602A2 =0x7f0602a2;
    public static int ID_7F060081 =0x7f060081;
    public static int ID_7F0602B8 =0x7f0602b8;
    public static int ID_7F060082 =0x7f060082;
    public static int ID_7F0602BA =0x7f0602ba;
    public static int ID_7F060087 =0x7f060087;
    public static int ID_7F0602CC =0x7f0602cc;
    public static int ID_7F060096 =0x7f060096;
    public static int ID_7F0602D7 =0x7f0602d7;
    public static int ID_7F060097 =0x7f060097;
    public static int ID_7F0602EB =0x7f0602eb;
    public static int ID_7F06009A =0x7f06009a;
    public static int ID_7F0602F0 =0x7f0602f0;
    public static int ID_7F06009C =0x7f06009c;
    public static int ID_7F0602F6 =0x7f0602f6;
    public static int ID_7F06009D =0x7f06009d;
    public static int ID_7F0602F9 =0x7f0602f9;
    public static int ID_7F0600C1 =0x7f0600c1;
    public static int ID_7F060306 =0x7f060306;
    public static int ID_7F0600C2 =0x7f0600c2;
    public static int ID_7F06030C =0x7f06030c;
    public static int ID_7F0600C5 =0x7f0600c5;
    public static int ID_7F060313 =0x7f060313;
    public static int ID_7F0600C6 =0x7f0600c6;
    public static int ID_7F060314 =0x7f060314;
    public static int ID_7F0600C7 =0x7f0600c7;
    public static int ID_7F060315 =0x7f060315;
    public static int ID_7F0600CA =0x7f0600ca;
    public static int ID_7F060316 =0x7f060316;
    public static int ID_7F0600CE =0x7f0600ce;
    /**
     * The alternation stops here, and the lower run continues alone up to 0x7f06023e, just below
     * the first field's value.
     */
    public static int ID_7F0600D0 =0x7f0600d0;
    public static int ID_7F060102 =0x7f060102;
    public static int ID_7F060104 =0x7f060104;
    public static int ID_7F060106 =0x7f060106;
    public static int ID_7F060107 =0x7f060107;
    public static int ID_7F060162 =0x7f060162;
    public static int ID_7F06023C =0x7f06023c;
    public static int ID_7F06023D =0x7f06023d;
    public static int ID_7F06023E =0x7f06023e;
}
