/*
 * Holds resource ids as public, reassignable static ints. Nine lettered fields are set from int
 * literals in a static block, then six fields are copied from R.menu; despite the class name,
 * those six are menu ids.
 */
package app.resource.ids;

import com.telvorio.midas.R;

public abstract class StringIds {
    public static int string_a;
    public static int string_b;
    public static int string_c;
    public static int string_d;
    public static int string_e;
    public static int string_f;
    public static int string_g;
    public static int string_h;
    public static int string_i;

    static {
        int id = 2131558401;
        string_a = id;
        id = 2131558402;
        string_b = id;
        id = 2131558403;
        string_c = id;
        id = 2131558404;
        string_d = id;
        id = 2131558405;
        string_e = id;
        id = 2131558406;
        string_f = id;
        id = 2131558407;
        string_g = id;
        // The literals rise by one from 2131558401 except at this point, where 2131558408 is
        // skipped.
        id = 2131558409;
        string_h = id;
        id = 2131558410;
        string_i = id;
    }
    /**
     * Set after the static block, since static initializers run in text order.
     */
    public static int menu_dispatched_order = R.menu.menu_dispatched_order;
    public static int menu_lobby = R.menu.menu_lobby;
    public static int menu_table = R.menu.menu_table;
    public static int menu_confirm = R.menu.menu_confirm;
    public static int menu_products = R.menu.menu_products;
    public static int menu_restaurant = R.menu.menu_restaurant;
}
