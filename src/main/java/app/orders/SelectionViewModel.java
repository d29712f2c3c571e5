/*
 * Holds a tree selection and a text value as LiveData for observers, plus plain enabled and
 * dismissed flags that start as true and false.
 */
package app.orders;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.payment.TreeItem;

public class SelectionViewModel extends ViewModel {
    private final MutableLiveData<TreeItem> selectedItem;
    private final MutableLiveData<String> text;
    public boolean enabled;
    public boolean dismissed;

    public SelectionViewModel() {
        enabled = true;
        dismissed = false;
        selectedItem = new MutableLiveData<>();
        text = new MutableLiveData<>("");
    }

    public LiveData<String> getText()
    {
        return text;
    }

    public LiveData<TreeItem> getSelectedItem()
    {
        return selectedItem;
    }

    /**
     * Undoes one level of selection per call. A selected child is cleared first and the same item
     * is emitted again; with no child, the item itself is cleared. Returns true only when nothing
     * was selected, and false after clearing something.
     */
    public boolean tryClearSelection()
    {
        TreeItem tree = selectedItem.getValue();
        if (tree == null || !tree.isSelected())
            return true;
        if (tree.getSelectedChild() != null)
        {
            tree.selectChild(null);
            selectedItem.setValue(tree);
        }
        else
        {
            selectedItem.setValue(null);
        }

        return false;
    }

    public void setText(String t)
    {
        String currentText = text.getValue();
        // Equal text is not emitted again, so observers are not called for an unchanged value.
        if (currentText == null || !currentText.equals(t))
            text.setValue(t);
    }

    public void setSelectedItem(TreeItem t)
    {
        selectedItem.setValue(t);
    }

}
