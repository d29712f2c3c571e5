package app.resource.ids;

public abstract class AttrIds {
    public static int attr_a = 2130772018;
    public static int attr_b = 2130772019;
    public static int attr_c = 2130772020;
    public static int attr_d = 2130772021;
}
