/*
 * Holds one integer id constant whose field name spells its value in upper-case hex.
 */
package app.resources.local;

public abstract class LayoutIds {
    public static int ID_7F0303E6 = 0x7f0303e6;
}
