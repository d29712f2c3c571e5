/*
 * Static aliases for the drawable resource ids of the four gender icons, the default one and the
 * delete icon.
 */
package app.resource.ids;

import com.telvorio.midas.R;

public abstract class DrawableIds {
    public static int genderA = R.drawable.gender_a;
    public static int genderB = R.drawable.gender_b;
    public static int genderDefault = R.drawable.gender_default;
    public static int genderF = R.drawable.gender_f;
    public static int genderM = R.drawable.gender_m;
    public static int ic_delete = R.drawable.ic_delete;
}
