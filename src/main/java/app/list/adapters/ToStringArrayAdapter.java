/*
 * An ArrayAdapter over OptionItem values whose rows show each item's toString(). It reads the list
 * it was given directly for the count, the items and each row's text, and uses the row position as
 * the item id.
 */
package app.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.payment.OptionItem;

import java.util.List;

/**
 * ArrayAdapter that shows each {@link OptionItem} using its {@code toString()}.
 */
public class ToStringArrayAdapter extends ArrayAdapter {
    private final List array;

    public ToStringArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        array = objects;
    }

    @Override
    public OptionItem getItem(int i) {
        // Any element that is not an OptionItem throws ClassCastException here.
        return (OptionItem) array.get(i);
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base view from the resource layout must be a TextView for this cast; its text is
        // then replaced.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(array.get(position).toString());
        return textView;
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever the list changes.
        return i;
    }
}
