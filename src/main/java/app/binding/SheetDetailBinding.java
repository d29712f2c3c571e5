/*
 * Declares the typed views of the sheet_detail layout together with a protected view model field.
 * The protected constructor stores each view once, and setViewModel is left abstract. Both inflate
 * overloads end in inflateInternal, which inflates the layout through DataBindingUtil and casts
 * the mapped binding to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.bravivex.BraviVexViewModel;
import app.resource.ids.LayoutIds;

/**
 * Data-binding base for the sheet_detail layout; the generated subclass binds a
 * BraviVexViewModel into these views.
 */
public abstract class SheetDetailBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton firstButton;

    @NonNull
    public final MaterialButton secondButton;

    @NonNull
    public final BottomSheetDragHandleView dragHandle;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearProgressIndicator progressBar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextInputEditText inputText;

    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * Protected and non-final with no getter here; it stays null until a subclass assigns it, so
     * any reader must handle null.
     */
    protected BraviVexViewModel mViewModel;

    protected SheetDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton firstButton, MaterialButton secondButton,
            BottomSheetDragHandleView dragHandle, LinearLayout headerLayout, ImageView iconView,
            TextView titleText, TextView subtitleText, TextView detailText, TextView footerText,
            LinearProgressIndicator progressBar, LinearLayout contentLayout,
            TextInputEditText inputText, TextInputLayout inputLayout) {
        // Four TextViews arrive in a row (title, subtitle, detail, then footer), along with two
        // LinearLayouts; passing two of one type swapped still compiles but fills the wrong field.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.dragHandle = dragHandle;
        this.headerLayout = headerLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
    }

    /**
     * Abstract here, so the view model can only be set on a concrete subclass obtained from
     * inflate or DataBindingUtil.
     */
    public abstract void setViewModel(@Nullable BraviVexViewModel viewModel);

    @NonNull
    public static SheetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        // A null component is forwarded, so only the four-argument overload supplies a
        // DataBindingComponent.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static SheetDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only when the binding mapped to sheet_detail extends SheetDetailBinding;
        // otherwise ClassCastException is thrown here.
        return (SheetDetailBinding) inflateInternal(inflater, LayoutIds.sheet_detail, root, attachToRoot, component);
    }
}
