/*
 * Draws text in the span's colour, dimmed to an alpha of 100 out of 255.
 */
package app.sale;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

class DimmedColorSpan extends ForegroundColorSpan {
    final SaleFragment fragment;

    DimmedColorSpan(SaleFragment fragment, int color) {
        super(color);

        this.fragment = fragment;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super, so this alpha overrides the alpha of the span colour.
        ds.setAlpha(100);
    }
}
