/*
 * Backs a list view with any list. The count and the items come straight from the list, which is
 * held by reference, so later changes to it show after the view refreshes. Each row shows getLabel
 * of its item beside an arrow styled by UIHelpers.
 */
package hk.ralteto.schoolinkdev.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;

import java.util.List;

/** A row per item: its label and an arrow; the row's position is the item's index. */
public class ObjectListArrowAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> items;

    public ObjectListArrowAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Subclasses can override this to label items differently; by default it is the item's
     * toString, or "null" for a null item.
     */
    public String getLabel(Object item) {
        return String.valueOf(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets a new label and arrow style, so nothing from its previous item stays
        // visible.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.listitem_arrow, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(getLabel(items.get(position)));
        UIHelpers.setArrowStyle((ImageView) row.findViewById(R.id.arrow), context);
        return row;
    }
}
