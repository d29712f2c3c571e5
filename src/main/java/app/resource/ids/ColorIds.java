/*
 * Holds color-related resource ids as public, reassignable static ints. Twelve lettered fields get
 * int literals in a static block, and the named fields after it copy R.color values. Several named
 * fields share one value: discountedTotal equals discount_price, failure and swipeBackground equal
 * danger, and released equals success.
 */
package app.resource.ids;

import com.telvorio.midas.R;

public abstract class ColorIds {
    public static int color_a;
    public static int color_b;
    public static int color_c;
    public static int color_d;
    public static int color_e;
    public static int color_f;
    public static int color_g;
    public static int color_h;
    public static int color_i;
    public static int color_j;
    public static int color_k;
    public static int color_l;

    static {
        // Java runs static initializers in text order, so the lettered fields read 0 until this
        // block runs, and the named fields below are set after it.
        int id = 2131034137;
        color_a = id;
        id = 2131034144;
        color_b = id;
        id = 2131034146;
        color_c = id;
        id = 2131034303;
        color_d = id;
        id = 2131034326;
        color_e = id;
        id = 2131034329;
        color_f = id;
        id = 2131035122;
        color_g = id;
        id = 2131035143;
        color_h = id;
        id = 2131035144;
        color_i = id;
        id = 2131035146;
        color_j = id;
        id = 2131035186;
        color_k = id;
        id = 2131035224;
        color_l = id;
    }
    public static int paidChip = R.color.paidChip;
    public static int unpaidChip = R.color.unpaidChip;
    public static int actionChip = R.color.actionChip;
    public static int snackbar_text_color = R.color.snackbar_text_color;
    public static int card_disabled = R.color.card_disabled;
    public static int card_enabled = R.color.card_enabled;
    public static int danger = R.color.danger;
    public static int discount_price = R.color.discount_price;
    /**
     * Points at the discount_price color, so a change to that resource changes both fields.
     */
    public static int discountedTotal = R.color.discount_price;
    public static int fabEnabledColor = R.color.fabEnabledColor;
    /**
     * Shares R.color.danger with danger and swipeBackground, so a change to that resource shows in
     * all three.
     */
    public static int failure = R.color.danger;
    public static int pendingPayment = R.color.pending_payment;
    /**
     * Shares R.color.success with success.
     */
    public static int released = R.color.success;
    public static int success = R.color.success;
    public static int swipeBackground = R.color.danger;
    public static int text_disabled = R.color.text_disabled;
    public static int text_enabled = R.color.text_enabled;
    public static int item_background = R.color.item_background;
    public static int text_completed = R.color.text_completed;
    public static int text_default = R.color.text_default;
    public static int hintText = R.color.hintText;
    public static int selectedText = R.color.selectedText;
    public static int swipe_delete_background = R.color.swipe_delete_background;
}
