/*
 * Holds integer id constants as public static fields of an abstract class, each named after its
 * own value in upper-case hex. The list is two ascending runs placed one after the other, not one
 * sorted list.
 */
package app.ui;

public abstract class MipmapIds {
    /**
     * The first run climbs from 0x7f0801d3 to 0x7f080309. The fields are not final, so they are
     * read at run time.
     */
    public static int ID_7F0801D3 =0x7f0801d3;
    public static int ID_7F0801D4 =0x7f0801d4;
    public static int ID_7F0801D5 =0x7f0801d5;
    public static int ID_7F0801D8 =0x7f0801d8;
    public static int ID_7F0801D9 =0x7f0801d9;
    public static int ID_7F0801DA =0x7f0801da;
    public static int ID_7F0801DB =0x7f0801db;
    public static int ID_7F0801DF =0x7f0801df;
    public static int ID_7F0801E1 =0x7f0801e1;
    public static int ID_7F0801E5 =0x7f0801e5;
    public static int ID_7F08027B =0x7f08027b;
    public static int ID_7F08028B =0x7f08028b;
    public static int ID_7F08028C =0x7f08028c;
    public static int ID_7F0802CA =0x7f0802ca;
    public static int ID_7F0802CB =0x7f0802cb;
    public static int ID_7F0802CD =0x7f0802cd;
    public static int ID_7F0802CE =0x7f0802ce;
    public static int ID_7F0802CF =0x7f0802cf;
    public static int ID_7F0802D0 =0x7f0802d0;
    public static int ID_7F0802D1 =0x7f0802d1;
    public static int ID_7F0802D2 =0x7f0802d2;
    public static int ID_7F0802DC =0x7f0802dc;
    public static int ID_7F080309 =0x7f080309;
    /**
     * The second run restarts lower, at 0x7f0800ac, and climbs from there.
     */
    public static int ID_7F0800AC =0x7f0800ac;
    public static int ID_7F0800B9 =0x7f0800b9;
    public static int ID_7F0800BD =0x7f0800bd;
    public static int ID_7F0800CC =0x7f0800cc;
    public static int ID_7F0800D7 =0x7f0800d7;
    public static int ID_7F0800E8 =0x7f0800e8;
    public static int ID_7F0800EA =0x7f0800ea;
    public static int ID_7F0800EB =0x7f0800eb;
    public static int ID_7F08013D =0x7f08013d;
    public static int ID_7F08015D =0x7f08015d;
    public static int ID_7F0801AF =0x7f0801af;
    public static int ID_7F0801B0 =0x7f0801b0;
    public static int ID_7F0801B1 =0x7f0801b1;
    public static int ID_7F0801B4 =0x7f0801b4;
    public static int ID_7F0801B6 =0x7f0801b6;
    public static int ID_7F0801B7 =0x7f0801b7;
    public static int ID_7F0801B9 =0x7f0801b9;
    public static int ID_7F0801C0 =0x7f0801c0;
    public static int ID_7F0801C6 =0x7f0801c6;
    public static int ID_7F0801C8 =0x7f0801c8;
    public static int ID_7F0801C9 =0x7f0801c9;
    public static int ID_7F0801CA =0x7f0801ca;
    public static int ID_7F0801CB =0x7f0801cb;
    public static int ID_7F0801D0 =0x7f0801d0;
    public static int ID_7F0801D1 =0x7f0801d1;
    /**
     * This is the last value of the second run, one below 0x7f0801d3 where the first run began.
     */
    public static int ID_7F0801D2 =0x7f0801d2;
}
