/*
 * Shows a list of strings through ObjectListArrowAdapter, whose default label for each item is
 * String.valueOf(item).
 */
package hk.ralteto.schoolinkdev.adapters;

import android.content.Context;

import java.util.List;

/** A row per label, with an arrow. */
public class CommonListArrowAdapter extends ObjectListArrowAdapter {
    public CommonListArrowAdapter(Context context, List<String> labels) {
        super(context, labels);
    }
}
