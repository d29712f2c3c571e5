/*
 * Shows each element of an ArrayAdapter list as a single TextView holding its label. getView
 * inflates the given layout only when no recycled row arrives, and keeps the TextView in the row's
 * tag so reused rows skip the view lookup.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.payment.OptionItem2;
import app.resource.ids.ViewIds;

import java.util.ArrayList;

public class SimpleTextAdapter extends ArrayAdapter {
    private ArrayList items;
    private Context context;
    private int resourceId;

    public SimpleTextAdapter(Context context, int layoutResourceId, ArrayList objects) {
        super(context, layoutResourceId, objects);

        this.context = context;
        this.resourceId = layoutResourceId;
        this.items = objects;
    }

    /*
     * We are overriding the getView method here - this is what defines how each
     * list item will look.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        TextViewHolder holder = null;

        if (row == null) {
            holder = new TextViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(resourceId, parent, false);

            // The layout passed in must contain a TextView with this id, or setting the label
            // fails.
            holder.text = row.findViewById(ViewIds.text);

            row.setTag(holder);
        } else {
            // A recycled row was built by this method, so its tag holds the holder.
            holder = (TextViewHolder) row.getTag();
        }

        // Every element must be an OptionItem2, or this cast throws.
        OptionItem2 item = (OptionItem2) items.get(position);
        holder.text.setText(item.getLabel());

        return row;
    }

    /**
     * class contain views for the list
     */
    private static class TextViewHolder {
        TextView text;
    }
}
