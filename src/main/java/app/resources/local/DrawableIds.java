/*
 * Holds one integer id constant whose field name spells its value in upper-case hex.
 */
package app.resources.local;

public abstract class DrawableIds {
    public static int ID_7F080167 = 0x7f080167;
}
