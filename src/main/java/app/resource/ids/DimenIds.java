package app.resource.ids;

import com.telvorio.midas.R;

public abstract class DimenIds {
    public static int dimen_a;
    public static int dimen_b;
    public static int dimen_c;
    public static int dimen_d;
    public static int dimen_e;
    public static int dimen_f;
    public static int dimen_g;
    public static int dimen_h;
    public static int dimen_i;
    public static int dimen_j;
    public static int dimen_k;
    public static int dimen_l;
    public static int dimen_m;
    public static int dimen_n;
    public static int dimen_o;
    public static int dimen_p;
    public static int dimen_q;
    public static int dimen_r;
    public static int dimen_s;

    static {
        int id = 2131165307;
        dimen_a = id;
        id = 2131165309;
        dimen_b = id;
        id = 2131165310;
        dimen_c = id;
        id = 2131165344;
        dimen_d = id;
        id = 2131165364;
        dimen_e = id;
        id = 2131165365;
        dimen_f = id;
        id = 2131165376;
        dimen_g = id;
        id = 2131165379;
        dimen_h = id;
        id = 2131165384;
        dimen_i = id;
        id = 2131165385;
        dimen_j = id;
        id = 2131165386;
        dimen_k = id;
        id = 2131165387;
        dimen_l = id;
        id = 2131165395;
        dimen_m = id;
        id = 2131165398;
        dimen_n = id;
        id = 2131165401;
        dimen_o = id;
        id = 2131165407;
        dimen_p = id;
        id = 2131165415;
        dimen_q = id;
        id = 2131165430;
        dimen_r = id;
        id = 2131165434;
        dimen_s = id;
    }
    public static int ic_torch_off = R.drawable.ic_torch_off;
    public static int ic_torch_on = R.drawable.ic_torch_on;
    public static int combos = R.drawable.combos;
    public static int parameters = R.drawable.parameters;
    public static int products = R.drawable.products;
    public static int deleteIcon = R.drawable.ic_delete;
    public static int failure = R.drawable.failure;
    public static int ic_delete = R.drawable.ic_delete;
    public static int ic_failure = R.drawable.ic_failure;
    public static int ic_success = R.drawable.ic_success;
    public static int pendingPayment = R.drawable.pending_payment;
    public static int released = R.drawable.released;
}
