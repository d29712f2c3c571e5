/*
 * Holds resource ids as public, reassignable static ints: four fixed int literals, then four
 * animation ids read from R.
 */
package app.resource.ids;

import com.telvorio.midas.R;

public abstract class AttrIds {
    public static int attr_a = 2130772018;
    public static int attr_b = 2130772019;
    public static int attr_c = 2130772020;
    public static int attr_d = 2130772021;
    public static int enterBackward = R.anim.enter_backward;
    public static int enterForward = R.anim.enter_forward;
    public static int exitBackward = R.anim.exit_backward;
    public static int exitForward = R.anim.exit_forward;
}
