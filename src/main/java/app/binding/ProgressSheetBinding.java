/*
 * Declares the typed views of the progress_sheet layout; two of them, itemPad and formPad, are
 * bindings of included layouts rather than plain views. Both inflate overloads end in
 * inflateInternal, which inflates the layout through DataBindingUtil and casts the mapped binding
 * to this type. The view model sits in a protected field with no getter here, and the abstract
 * setViewModel is the only member that takes one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.client.BraviVexViewModel;
import app.resource.ids.LayoutIds;

/**
 * Data-binding base for the progress_sheet layout; the generated subclass fills these fields and
 * binds an BraviVexViewModel.
 */
public abstract class ProgressSheetBinding extends ViewDataBinding {
    @NonNull
    public final BottomSheetDragHandleView dragHandle;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ChipListBinding itemPad;

    @NonNull
    public final ButtonInputBinding formPad;

    @NonNull
    public final LinearProgressIndicator progressBar;

    @NonNull
    public final FrameLayout frameLayout;

    @Nullable
    public final ButtonRowBinding itemBinding;

    /**
     * Protected and non-final, so a subclass assigns it and reads it while binding; it stays null
     * until that happens.
     */
    protected BraviVexViewModel mViewModel;

    protected ProgressSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
            BottomSheetDragHandleView dragHandle, LinearLayout contentLayout, ChipListBinding itemPad,
            ButtonInputBinding formPad, LinearProgressIndicator progressBar,
            FrameLayout frameLayout, ButtonRowBinding itemBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dragHandle = dragHandle;
        this.contentLayout = contentLayout;
        this.itemPad = itemPad;
        this.formPad = formPad;
        this.progressBar = progressBar;
        this.frameLayout = frameLayout;
        this.itemBinding = itemBinding;
    }

    public abstract void setViewModel(@Nullable BraviVexViewModel viewModel);

    @NonNull
    public static ProgressSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        // Forwards a null component, so supplying a DataBindingComponent requires the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ProgressSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ProgressSheetBinding) inflateInternal(inflater, LayoutIds.progress_sheet, root, attachToRoot, component);
    }
}
