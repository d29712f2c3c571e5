/*
 * Builds two searchable list dialogs, one for picking a person and one for picking a product. Each
 * sorts the caller's list in place, shows it in a RecyclerView, and filters it as the search text
 * changes. A tap passes the choice to the callback and closes the dialog. The person picker also
 * saves the chosen code and label to AppSettings first. Cancel uses the given listener, or just
 * dismisses when none is given.
 */
package app.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.BraviVexViewModel;
import app.payment.AppSettings;
import app.payment.OptionItem2;
import app.list.adapters.FilterableListAdapter;
import app.list.adapters.SearchableListAdapter;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SelectionDialogs {
    private static int compareByName(OptionItem2 first, OptionItem2 second) {
        return first.getLabel().compareTo(second.getLabel());
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Code and label are written between edit() and save(). The callback runs before the dismiss,
     * and a null callback only dismisses.
     */
    private static void confirmSelection(Context context, SelectionCallback callback, AlertDialog dialog, OptionItem2 item) {
        AppSettings settings = new AppSettings(context);
        settings.edit();
        settings.setCode(item.getCode());
        settings.setLabel(item.getLabel());
        settings.save();
        if (callback != null) {
            callback.onSelected(item);
        }

        dialog.dismiss();
    }

    private static int compareEntries(BraviVexViewModel.Product first, BraviVexViewModel.Product second) {
        return first.getName().compareTo(second.getName());
    }

    private static void dismissPicker(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private static void selectEntry(SelectionCallback<BraviVexViewModel.OrderItem> callback, AlertDialog dialog, int position, BraviVexViewModel.Product product) {
        if (callback != null) {
            // The adapter's position is passed along with the product to build the order item.
            callback.onSelected(BraviVexViewModel.OrderItem.fromProduct(position, product));
        }

        dialog.dismiss();
    }

    /**
     * The activity inflates and hosts the dialog, while the separate context is used only to open
     * AppSettings when an item is chosen.
     */
    public static Dialog showPersonPicker(Activity activity, Context context, List items, SelectionCallback callback, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Quem é você?");
        View view = activity.getLayoutInflater().inflate(LayoutIds.dialog_search_list, null);
        SearchView searchView = view.findViewById(ViewIds.search_view);
        RecyclerView recyclerView = view.findViewById(ViewIds.recycler_view);
        builder.setView(view);
        // Both comparators order labels with String.compareTo, so the order is case-sensitive: "B"
        // sorts before "a". The caller's list itself is reordered.
        Collections.sort(items, Build.VERSION.SDK_INT >= 24 ? Comparator.comparing(OptionItem2::getLabel) : (Comparator<OptionItem2>)SelectionDialogs::compareByName);
        FilterableListAdapter adapter = new FilterableListAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                adapter.getFilter().filter(query);
                // Returning false leaves the default handling in place; filtering happens on every
                // keystroke, not on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        builder.setNegativeButton("Cancel", cancelListener == null ? (dialogInterface, which) -> dismissDialog(dialogInterface, which) : cancelListener);
        AlertDialog dialog = builder.create();
        // Set after create because the click handler needs the dialog to dismiss it.
        adapter.setListener((item) -> {
            confirmSelection(context, callback, dialog, item);
        });
        dialog.show();
        return dialog;
    }

    /**
     * Same layout and flow as the person picker, but it saves nothing, sorts products by name, and
     * returns no dialog.
     */
    public static void showItemPicker(Activity activity, List items, SelectionCallback<BraviVexViewModel.OrderItem> callback, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Selecione um item");
        View view = activity.getLayoutInflater().inflate(LayoutIds.dialog_search_list, null);
        SearchView searchView = view.findViewById(ViewIds.search_view);
        RecyclerView recyclerView = view.findViewById(ViewIds.recycler_view);
        builder.setView(view);
        Collections.sort(items, Build.VERSION.SDK_INT >= 24 ? Comparator.comparing(BraviVexViewModel.Product::getName) : (Comparator<BraviVexViewModel.Product>)SelectionDialogs::compareEntries);
        SearchableListAdapter adapter = new SearchableListAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        builder.setNegativeButton("Cancel", cancelListener == null ? (dialogInterface, which) -> dismissPicker(dialogInterface, which) : cancelListener);
        AlertDialog dialog = builder.create();
        // As in the person picker, this is attached after create so the handler can dismiss the
        // dialog.
        adapter.setItemClickListener((position, product) -> {
            selectEntry(callback, dialog, position, product);
        });
        dialog.show();
    }

    /**
     * Receives the chosen item once, just before its dialog is dismissed.
     */
    public interface SelectionCallback<T> {
        void onSelected(T selection);
    }
}
