/*
 * Draws text in the given colour with the paint's alpha set to 100 of 255, so it looks faded.
 */
package app.client;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

class DimmedColorSpan extends ForegroundColorSpan {
    DimmedColorSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        super.updateDrawState(tp);
        tp.setAlpha(100);
    }
}
