/*
 * Holds three integer id constants, each named after its own value in upper-case hex.
 */
package app.ui;

public abstract class ItemIds {
    public static int ID_7F090002 =0x7f090002;
    public static int ID_7F090028 =0x7f090028;
    public static int ID_7F090034 =0x7f090034;
}
