/*
 * Shows one message type's list under five sort tabs with a search box. Creating the view and
 * selecting a tab both run loadTabs, which copies this fragment's arguments, adds the tab's
 * "SortType", builds a new MessageListFragment carrying the current search key and swaps it into
 * the container. The key is kept in searchKey so a rebuilt list starts with it, and a query change
 * also reloads the list while it is resumed.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.google.android.material.tabs.TabLayout;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;

/** A message type's messages for one user, under the sort tabs; the search narrows them. */
public class MessageListTabFragment extends BaseFragment {
    /**
     * Parallel to SORT_LABELS: tab i is added with label i and sends sort type i, so both arrays
     * must keep the same length and order.
     */
    public static final String[] SORT_TYPES = {"all", "unread", "replied", "notreplied", "marked"};
    private static final int[] SORT_LABELS = {R.string.message_item_all, R.string.message_item_unread,
            R.string.message_item_replied, R.string.message_item_not_replied, R.string.message_item_marked};
    public TabLayout tabs;
    public MessageListFragment list;
    /**
     * Survives list rebuilds; null until the user first types.
     */
    private String searchKey;

    public MessageTypes getMessageType() {
        return MessageTypes.findMessageType(getArguments().getInt("MessageType"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_tabs, container, false);
        tabs = view.findViewById(R.id.tabs);
        for (int label : SORT_LABELS) tabs.addTab(tabs.newTab().setText(label));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadTabs();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ((SearchView) view.findViewById(R.id.message_search)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query is handled as a change.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchKey = query;
                // list is null until loadTabs first runs.
                if (list != null) {
                    list.setSearchKey(query);
                    // a list that loadTabs() has just made (the view rebuilt on back) loads itself on resume
                    if (list.isResumed()) list.callLoadMessagesTask();
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTabs();
    }

    /** Shows the selected tab's list. */
    public void loadTabs() {
        // Nothing is swapped before onCreateView has made the tabs or once the fragment is
        // detached.
        if (tabs == null || !isAdded()) return;
        // A copy, so "SortType" is never written into this fragment's own arguments.
        Bundle args = new Bundle(getArguments());
        // getSelectedTabPosition is -1 when no tab is selected; max turns it into 0, the "all"
        // tab.
        args.putString("SortType", SORT_TYPES[Math.max(0, tabs.getSelectedTabPosition())]);
        list = new MessageListFragment();
        list.setArguments(args);
        // Set before the swap so the new list starts already filtered.
        list.setSearchKey(searchKey);
        // commitAllowingStateLoss lets the swap run even after state is saved; the swap is then
        // lost if that state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.container, list).commitAllowingStateLoss();
    }

    /**
     * Cancel closes the dialog and leaves for a new MainFragment; run and the verified answer keep
     * the interface's empty defaults.
     */
    public void showPasswordInputDialog() {
        UIHelpers.showMessageListTabPasswordInputDialog(getActivity(), new UIHelpers.MessageListTabInputPasswordInterface() {
            @Override
            public void run() {
            }

            @Override
            public void onCancel(android.app.Dialog dialog) {
                dialog.dismiss();
                switchFragment(new MainFragment());
            }
        });
    }
}
