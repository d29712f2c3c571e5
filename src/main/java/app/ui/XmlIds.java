/*
 * Holds one integer id constant whose field name spells its value in upper-case hex.
 */
package app.ui;

public abstract class XmlIds {
    public static int ID_7F0F0000 =0x7f0f0000;
}
