/*
 * Declares the typed view references of a data-bound list layout. A subclass constructor fills
 * them once, after it has already located each view; this class declares no variables and no
 * inflate or bind helpers.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class ChipListBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final Chip firstChip;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final Chip secondChip;

    @NonNull
    public final SwitchMaterial toggleSwitch;

    protected ChipListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton submitButton, TextView titleText, RecyclerView itemList, Chip firstChip,
            TextView subtitleText, TextView detailText, Chip secondChip,
            SwitchMaterial toggleSwitch) {
        // _localFieldCount goes to ViewDataBinding with the two leading arguments and sizes the
        // observable slots it can track. The remaining arguments are stored unchecked, so @NonNull
        // holds only if the caller passes a view for each.
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.itemList = itemList;
        this.firstChip = firstChip;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.secondChip = secondChip;
        this.toggleSwitch = toggleSwitch;
    }
}
