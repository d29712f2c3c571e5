/*
 * Abstract base that exposes the card-progress layout's views as public fields: the toolbar, the
 * progress indicator, two cards, two images and two text views. Its inflate helpers build the
 * concrete binding for that layout. Both helpers pass a null parent and false, so the inflated
 * tree is returned without being attached anywhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.ids.LayoutIds;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Layout binding for a toolbar, a progress indicator and two image cards.
 */
public abstract class CardProgressToolbarBinding extends ViewDataBinding {


    // views
    @NonNull
    public final MaterialCardView cardTop;
    @NonNull
    public final MaterialCardView cardBottom;
    @NonNull
    public final ImageView imageStart;
    @NonNull
    public final ImageView imageEnd;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearProgressIndicator progress;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Fields are assigned in the order given. Each subclass decides which mapped view lands in
     * which field.
     */
    protected CardProgressToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialCardView cardTop
         , MaterialCardView cardBottom
         , ImageView imageStart
         , ImageView imageEnd
         , TextView titleText
         , TextView subtitleText
         , LinearProgressIndicator progress
         , MaterialToolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardTop = cardTop;
        this.cardBottom = cardBottom;
        this.imageStart = imageStart;
        this.imageEnd = imageEnd;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progress = progress;
        this.toolbar = toolbar;
    }

    @NonNull
    public static CardProgressToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component set for the app, which is null when none was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardProgressToolbarBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object bindingComponent
    ) {
        // The cast relies on the layout id resolving to a subclass of this type. inflateInternal
        // picks the concrete binding class from the layout.
        return (CardProgressToolbarBinding) ViewDataBinding.inflateInternal(
            inflater, LayoutIds.cardProgressToolbar, null, false, bindingComponent);
    }
}
