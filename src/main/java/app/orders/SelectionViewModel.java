package app.orders;

import androidx.lifecycle.M_2;
import androidx.lifecycle.r_2;
import androidx.lifecycle.u_2;

import app.payment.TreeItem;

/**
 * Holds the current selection and its text for the selection screen. Each setter stores the new
 * value and notifies observers.
 */
public class SelectionViewModel extends M_2 {
    private final u_2<TreeItem> selectedItem;
    private final u_2<String> text;
    public boolean enabled;
    public boolean dismissed;

    public SelectionViewModel() {
        enabled = true;
        dismissed = false;
        selectedItem = new u_2<>();
        text = new u_2<>("");
    }

    public r_2<String> getSelectedItem()
    {
        return text;
    }

    public r_2<TreeItem> getText()
    {
        return selectedItem;
    }

    /**
     * Returns true when there is nothing selected, so the caller may proceed. Otherwise it clears
     * one level (the selected child first, then the item itself) and returns false.
     */
    public boolean tryClearSelection()
    {
        TreeItem tree = selectedItem.e();
        if (tree == null || !tree.isSelected())
            return true;
        if (tree.getSelectedChild() != null)
        {
            tree.setSelectedChild(null);
            selectedItem.p(tree);
        }
        else
        {
            selectedItem.p(null);
        }

        return false;
    }

    public void setText(String t)
    {
        String currentText = text.e();
        // Posts only when the text differs, so setting the same value twice does not notify
        // observers again.
        if (currentText == null || !currentText.equals(t))
            text.p(t);
    }

    public void setSelectedItem(TreeItem t)
    {
        selectedItem.p(t);
    }

}
