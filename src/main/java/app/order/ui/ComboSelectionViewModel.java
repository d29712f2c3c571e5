package app.order.ui;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.database.CombosTable;
import app.payment.CompositeItem;
import app.payment.Product2;
import app.resource.ids.AppStrings;

/**
 * The components of the combo being composed, each with the order line chosen for it (its extra).
 * A line belongs to the component whose id it keeps as its timestamp. The combo can be saved once
 * every component that is not optional has a line.
 */
public class ComboSelectionViewModel extends AndroidViewModel {

    public long comboId;
    public float quantity;
    public int waiterId;

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<String> error = new MutableLiveData<>("");
    private final MutableLiveData<ArrayList<Product2>> items = new MutableLiveData<>();
    private final MutableLiveData<Boolean> saveEnabled = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> adapterOrdered = new MutableLiveData<>(true);
    private final MutableLiveData<Integer> changedIndex = new MutableLiveData<>();

    public ComboSelectionViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoading() { return loading; }
    public MutableLiveData<String> getError() { return error; }
    public MutableLiveData<ArrayList<Product2>> getItems() { return items; }
    public MutableLiveData<Boolean> getSaveEnabled() { return saveEnabled; }
    public MutableLiveData<Boolean> getAdapterOrdered() { return adapterOrdered; }
    public MutableLiveData<Integer> getChangedIndex() { return changedIndex; }

    /**
     * False until loadCombo first publishes the components.
     */
    public boolean isInitialized() {
        return items.getValue() != null;
    }

    /** The combo's components, each given back the line it already had among the lines passed. */
    public void loadCombo(long comboId, ArrayList lines) {
        loading.setValue(true);
        // The database is open only for this one read. The components come back already in memory.
        SQLiteDatabase db = new CombosTable(getApplication()).getReadableDatabase();
        ArrayList<Product2> components = CombosTable.getComponents(db, String.valueOf(comboId));
        db.close();
        // A component takes the line whose timestamp equals its id, and if several match, the last
        // one wins. A null list matches nothing, and every element must be a CompositeItem.
        for (Product2 component : components)
            for (Object line : lines == null ? new ArrayList() : lines)
                if (((CompositeItem) line).getTimestamp() == component.getId())
                    component.setExtra((CompositeItem) line);
        // Published before updateSaveEnabled, because canSave reads these items.
        items.setValue(components);
        updateSaveEnabled();
        loading.setValue(false);
    }

    /** The line chosen for the component at index, or null to take it away. */
    public void setComponent(int index, CompositeItem line) {
        // Needs loadCombo to have run and an index in range. The component is changed in place,
        // and changedIndex tells observers which row to redraw.
        items.getValue().get(index).setExtra(line);
        changedIndex.setValue(index);
        updateSaveEnabled();
    }

    private void updateSaveEnabled() {
        saveEnabled.setValue(canSave());
    }

    /** A save asked for while a component still lacks its line reports it. */
    public void requestSave(boolean requested) {
        // Only a requested save that is missing lines sets the error. Otherwise the error is left
        // as it was.
        if (requested && !canSave())
            error.setValue(getApplication().getString(AppStrings.combo_incomplete));
    }

    public boolean canSave() {
        // Nothing is loaded yet, so there is nothing to save.
        if (items.getValue() == null)
            return false;
        for (Product2 component : items.getValue())
            if (component.getExtra() == null && !component.isCombo())
                return false;
        return true;
    }

    /** The chosen lines, in the order of their components. */
    public ArrayList getItemsToSave() {
        ArrayList<CompositeItem> lines = new ArrayList<>();
        // Components without a line are skipped, so the result may be shorter than the component
        // list.
        for (Product2 component : items.getValue())
            if (component.getExtra() != null)
                lines.add(component.getExtra());
        return lines;
    }
}
