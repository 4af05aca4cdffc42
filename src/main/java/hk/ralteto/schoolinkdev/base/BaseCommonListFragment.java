/*
 * Inflates the shared one-list layout and exposes its ListView and root view to subclasses, which
 * fill the list in their own lifecycle methods and override onItemClick.
 */
package hk.ralteto.schoolinkdev.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import hk.ralteto.schoolinkdev.R;

/** A screen that is one list (pageTitle), with emptyText when it has no rows. */
public class BaseCommonListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public ListView pageTitle;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_common_list, container, false);
        pageTitle = rootView.findViewById(R.id.listView);
        // ListView shows the emptyText view by itself while no adapter is set or the adapter has
        // zero rows.
        pageTitle.setEmptyView(rootView.findViewById(R.id.emptyText));
        pageTitle.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * Empty here; subclasses whose rows open something override it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
