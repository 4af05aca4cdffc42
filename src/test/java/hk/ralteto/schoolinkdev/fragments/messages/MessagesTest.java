package hk.ralteto.schoolinkdev.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import hk.ralteto.schoolinkdev.AppTestBase;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.messages.AppMessageListDisplay.ParentSelectMessageShowUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestBase {
    private MessageListTabFragment tabs;

    /** Signs in as the parent, lets the sync run, and opens the parent's notices. */
    private void openNotices() throws InterruptedException {
        signIn("parent", "secret");
        until(() -> content() instanceof MainFragment && ((MainFragment) content()).pageTitle.getCount() == 6
                && String.valueOf(((MainFragment) content()).pageTitle.getItemAtPosition(0)).endsWith("(3)"));
        MainFragment main = (MainFragment) content();
        main.pageTitle.performItemClick(null, 0, 0);
        until(() -> content() instanceof MessageListTabFragment && ((MessageListTabFragment) content()).list != null
                && ((MessageListTabFragment) content()).list.listView != null);
        tabs = (MessageListTabFragment) content();
    }

    /** The titles of the list's rows. */
    private List<String> rows() {
        ListView list = tabs.list.listView;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    private void showTab(int index, String... titles) throws InterruptedException {
        tabs.tabs.getTabAt(index).select();
        until(() -> tabs.list != null && tabs.list.listView != null && tabs.list.messageList != null
                && tabs.list.listView.getAdapter() != null && rows().equals(List.of(titles)));
    }

    @Test
    public void listTabsShowTheirMessagesSearchNarrowsThemAndPullRefreshes() throws Exception {
        openNotices();
        showTab(0, "Health survey", "Library week", "Sports Day", "Holiday notice");
        showTab(1, "Health survey", "Library week", "Sports Day");
        showTab(2);
        showTab(3, "Health survey", "Library week", "Sports Day");
        showTab(4);
        showTab(0, "Health survey", "Library week", "Sports Day", "Holiday notice");
        ((SearchView) tabs.getView().findViewById(R.id.message_search)).setQuery("sports", true);
        until(() -> rows().equals(List.of("Sports Day")));

        // pull to refresh: the sync runs and the spinner stops on its broadcast
        MessageListFragment list = tabs.list;
        list.swipeLayout.setRefreshing(true);
        Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeLayout)).onRefresh();
        assertTrue(list.isReloading);
        until(() -> !list.swipeLayout.isRefreshing() && !list.isReloading);
    }

    @Test
    public void messageForSeveralChildrenAsksWhoseCopyToOpen() throws Exception {
        openNotices();
        showTab(0, "Health survey", "Library week", "Sports Day", "Holiday notice");
        tabs.list.listView.performItemClick(null, 2, 0);
        until(() -> content() instanceof ParentSelectMessageShowUserFragment && ((ParentSelectMessageShowUserFragment) content()).pageTitle != null
                && ((ParentSelectMessageShowUserFragment) content()).pageTitle.getCount() == 2);
        ParentSelectMessageShowUserFragment pick = (ParentSelectMessageShowUserFragment) content();
        assertEquals("Tom Chan", pick.pageTitle.getItemAtPosition(1));
        pick.pageTitle.performItemClick(null, 1, 0);
        until(() -> content() instanceof MessageDetailFragment && ((MessageDetailFragment) content()).message != null);
        assertEquals(7, ((MessageDetailFragment) content()).message.userID);
    }
}
