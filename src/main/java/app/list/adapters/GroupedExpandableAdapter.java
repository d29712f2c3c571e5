/*
 * Feeds an expandable list with groups of labeled amounts. Each group is an AmountGroup whose
 * getItems() supplies its LabeledAmount children. Group and child rows show only their label,
 * reuse a passed-in view when there is one, and use positions as ids.
 */
package app.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.payment.AmountGroup;
import app.payment.LabeledAmount;
import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

public class GroupedExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList groups;

    public GroupedExpandableAdapter(Context context, ArrayList groups) {
        super();
        this.context = context;
        this.groups = groups;
    }

    @Override
    public LabeledAmount getChild(int groupPosition, int childPosition) {
        // Casts twice: the group entry to AmountGroup, then its child to LabeledAmount.
        return (LabeledAmount) ((AmountGroup) groups.get(groupPosition)).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so they are unique only inside one group.
        return (long) childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row;
        LabeledAmount child = getChild(groupPosition, childPosition);
        // Inflates a new row only when the list offers no view to reuse.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(LayoutIds.expandableChild, parent, false);
                row = convertView;
            } else {
                row = convertView;
            }
        } else {
            row = convertView;
        }
        ((TextView) row.findViewById(ViewIds.childLabel)).setText(child.getLabel());
        return row;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list, group or child list counts as no children, so that group expands to
        // nothing.
        if (groups == null || groups.get(groupPosition) == null || ((AmountGroup) groups.get(groupPosition)).getItems() == null) {
            return 0;
        }
        return ((AmountGroup) groups.get(groupPosition)).getItems().size();
    }

    @Override
    public AmountGroup getGroup(int groupPosition) {
        return (AmountGroup) groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row;
        // The assignment compiles only because AmountGroup is a LabeledAmount, so the group row
        // shows the group's own label.
        LabeledAmount group = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(LayoutIds.expandableGroup, parent, false);
                row = convertView;
            } else {
                row = convertView;
            }
        } else {
            row = convertView;
        }
        ((TextView) row.findViewById(ViewIds.groupLabel)).setText(group.getLabel());
        return row;
    }

    @Override
    public boolean hasStableIds() {
        // Position-based ids change when data moves, so the list is told they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so child clicks reach the list's child-click listener.
        return true;
    }
}
