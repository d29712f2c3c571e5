/*
 * Holds integer id constants as public static fields of an abstract class, each named after its
 * own value in upper-case hex. The entries form two ascending runs that are interleaved in the
 * middle of the list. There are no methods, so nothing here depends on order, but finding an entry
 * by position does not work.
 */
package app.ui;

/**
 * Abstract, so it cannot be created directly, and its fields are reached statically. A class named
 * LayoutIds also exists in app.resources.local with a different value, so an import must pick the
 * intended package.
 */
public abstract class LayoutIds {
    /**
     * The fields are not final, so readers see the current value at run time rather than a
     * compile-time copy.
     */
    public static int ID_7F0301C1 =0x7f0301c1;
    public static int ID_7F0301C4 =0x7f0301c4;
    public static int ID_7F0301EE =0x7f0301ee;
    public static int ID_7F03020F =0x7f03020f;
    public static int ID_7F030272 =0x7f030272;
    public static int ID_7F030273 =0x7f030273;
    public static int ID_7F0302EE =0x7f0302ee;
    public static int ID_7F03030E =0x7f03030e;
    public static int ID_7F03030F =0x7f03030f;
    public static int ID_7F03031C =0x7f03031c;
    public static int ID_7F030322 =0x7f030322;
    public static int ID_7F030324 =0x7f030324;
    public static int ID_7F030327 =0x7f030327;
    public static int ID_7F030332 =0x7f030332;
    public static int ID_7F030358 =0x7f030358;
    public static int ID_7F03035B =0x7f03035b;
    public static int ID_7F03035C =0x7f03035c;
    public static int ID_7F03035E =0x7f03035e;
    public static int ID_7F03035F =0x7f03035f;
    public static int ID_7F030360 =0x7f030360;
    public static int ID_7F030361 =0x7f030361;
    public static int ID_7F030362 =0x7f030362;
    public static int ID_7F030366 =0x7f030366;
    public static int ID_7F030367 =0x7f030367;
    public static int ID_7F030368 =0x7f030368;
    public static int ID_7F03036A =0x7f03036a;
    /**
     * From here the list alternates between a lower run starting at 0x7f03003e and the higher run
     * continuing past 0x7f03036a, which ends at 0x7f030506.
     */
    public static int ID_7F03003E =0x7f03003e;
    public static int ID_7F03036D =0x7f03036d;
    public static int ID_7F03004B =0x7f03004b;
    public static int ID_7F03036E =0x7f03036e;
    public static int ID_7F030064 =0x7f030064;
    public static int ID_7F03038B =0x7f03038b;
    public static int ID_7F030088 =0x7f030088;
    public static int ID_7F0303DD =0x7f0303dd;
    public static int ID_7F030089 =0x7f030089;
    public static int ID_7F03042E =0x7f03042e;
    public static int ID_7F03008A =0x7f03008a;
    public static int ID_7F03042F =0x7f03042f;
    public static int ID_7F0300C2 =0x7f0300c2;
    public static int ID_7F030430 =0x7f030430;
    public static int ID_7F0300E0 =0x7f0300e0;
    public static int ID_7F03044B =0x7f03044b;
    public static int ID_7F0300E4 =0x7f0300e4;
    public static int ID_7F03044C =0x7f03044c;
    public static int ID_7F030105 =0x7f030105;
    public static int ID_7F03044D =0x7f03044d;
    public static int ID_7F030109 =0x7f030109;
    public static int ID_7F03044E =0x7f03044e;
    public static int ID_7F03010A =0x7f03010a;
    public static int ID_7F03044F =0x7f03044f;
    public static int ID_7F03010C =0x7f03010c;
    public static int ID_7F030450 =0x7f030450;
    public static int ID_7F03010D =0x7f03010d;
    public static int ID_7F030451 =0x7f030451;
    public static int ID_7F030117 =0x7f030117;
    public static int ID_7F03046F =0x7f03046f;
    public static int ID_7F03011A =0x7f03011a;
    public static int ID_7F03048C =0x7f03048c;
    public static int ID_7F03011C =0x7f03011c;
    public static int ID_7F03049C =0x7f03049c;
    public static int ID_7F03011E =0x7f03011e;
    public static int ID_7F0304AE =0x7f0304ae;
    public static int ID_7F030125 =0x7f030125;
    public static int ID_7F0304BB =0x7f0304bb;
    public static int ID_7F03012C =0x7f03012c;
    public static int ID_7F0304CC =0x7f0304cc;
    public static int ID_7F03012E =0x7f03012e;
    public static int ID_7F0304D7 =0x7f0304d7;
    public static int ID_7F03012F =0x7f03012f;
    public static int ID_7F030506 =0x7f030506;
    public static int ID_7F030133 =0x7f030133;
    /**
     * The last three entries finish the lower run at 0x7f0301c0, one below the first field's value
     * of 0x7f0301c1.
     */
    public static int ID_7F0301BD =0x7f0301bd;
    public static int ID_7F0301BF =0x7f0301bf;
    public static int ID_7F0301C0 =0x7f0301c0;
}
