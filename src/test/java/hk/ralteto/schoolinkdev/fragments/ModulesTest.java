/*
 * Walks the module screens opened from the menu: photo albums, payment, portfolio and chat. Each
 * test signs in as the seeded parent or teacher against the test server. It checks what each list
 * shows, where a click leads and which URL each web screen loads. Loading is asynchronous, so
 * helpers wait until a fragment is the shown content with its view built, and until adapters reach
 * an expected count, before anything is touched. openModule is the usual entry point: sign in,
 * wait for the first sync, then switch straight to the module's fragment.
 */
package hk.ralteto.schoolinkdev.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hk.ralteto.schoolinkdev.AppTestBase;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseWebFragment;
import hk.ralteto.schoolinkdev.fragments.albums.AlbumGridFragment;
import hk.ralteto.schoolinkdev.fragments.albums.FolderGridFragment;
import hk.ralteto.schoolinkdev.fragments.albums.PhotosGridFragment;
import hk.ralteto.schoolinkdev.fragments.albums.PhotosPagerFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatGroupMemberFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatListFragment;
import hk.ralteto.schoolinkdev.fragments.chat.ChatMessageFragment;
import hk.ralteto.schoolinkdev.fragments.messages.ChatPhotoViewFragment;
import hk.ralteto.schoolinkdev.fragments.payment.PaymentBalanceFragment;
import hk.ralteto.schoolinkdev.fragments.payment.PaymentClassFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.ManageReportOrderFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.PortfolioClassFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.PortfolioClassStudentsFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.PortfolioLearningLogbookFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.PortfolioPagerFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.parent.ParentSelectStudentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest extends AppTestBase {
    /** Signs in, lets the first sync finish, and opens the module from the drawer menu. */
    private void openModule(String user, String password, String module) throws InterruptedException {
        signIn(user, password);
        // The module is opened only after the first sync, so its lists do not load while the sync
        // is still running.
        synced();
        activity.switchContent(MenuListFragment.moduleFragment(module, activity.application));
    }

    private void synced() throws InterruptedException {
        // A sync counts as done when the landing list has rows and its first row's text ends with
        // ")".
        until(() -> content() instanceof MainFragment && ((MainFragment) content()).pageTitle.getCount() > 0
                && String.valueOf(((MainFragment) content()).pageTitle.getItemAtPosition(0)).endsWith(")"));
    }

    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        // Both the type and a built view are required, so callers can read views and pageTitle as
        // soon as this returns.
        until(() -> type.isInstance(content()) && content().getView() != null);
        return type.cast(content());
    }

    private void click(AbsListView list, int position) {
        // The row view is built from the adapter so listeners get a real view. The position is
        // passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The page that a web screen loads, once it has its token. */
    private String page(Class<? extends BaseWebFragment> type) throws InterruptedException {
        // The wait is for a last loaded URL, not just the web view, because the page is loaded
        // only once the token is there.
        until(() -> type.isInstance(content()) && ((BaseWebFragment) content()).webView != null
                && shadowOf((WebView) ((BaseWebFragment) content()).webView).getLastLoadedUrl() != null);
        return shadowOf((WebView) ((BaseWebFragment) content()).webView).getLastLoadedUrl();
    }

    private GridView grid(Fragment fragment, int id, int count) throws InterruptedException {
        GridView grid = fragment.getView().findViewById(id);
        // The wait ends only at exactly count items; any other final count keeps it waiting.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    @Test
    public void albumsOpenThroughNestedFoldersToPhotosThatCanBeSaved() throws Exception {
        openModule("parent", "secret", "photo-album");
        FolderGridFragment top = shown(FolderGridFragment.class);
        click(grid(top, R.id.albumFolderGrid, 2), 0);
        FolderGridFragment year = shown(FolderGridFragment.class);
        // Opening a folder pushes a new FolderGridFragment for the nested level instead of
        // refilling the top one.
        assertTrue(year != top);
        click(grid(year, R.id.albumFolderGrid, 2), 0);
        AlbumGridFragment albums = shown(AlbumGridFragment.class);
        // The album list loads after the fragment is shown, so its single row is waited for before
        // it is clicked.
        until(() -> albums.pageTitle.getCount() == 1);
        click(albums.pageTitle, 0);
        PhotosGridFragment photos = shown(PhotosGridFragment.class);
        // The chosen album has two photos and a description shown above the grid.
        GridView grid = grid(photos, R.id.albumGrid, 2);
        assertEquals("The P3 relay.", ((TextView) photos.getView().findViewById(R.id.albumDescription)).getText().toString());

        // long press selects, the save action downloads the selection once confirmed
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        grid.setItemChecked(1, true);
        assertEquals(AbsListView.CHOICE_MODE_MULTIPLE_MODAL, grid.getChoiceMode());
        // A stub ActionMode stands in for the one the system would pass; each of its methods does
        // nothing or returns null.
        photos.onActionItemClicked(new ActionMode() {
            public void setTitle(CharSequence title) {
            }

            public void setTitle(int resId) {
            }

            public void setSubtitle(CharSequence subtitle) {
            }

            public void setSubtitle(int resId) {
            }

            public void setCustomView(View view) {
            }

            public void invalidate() {
            }

            public void finish() {
            }

            public Menu getMenu() {
                return null;
            }

            public CharSequence getTitle() {
                return null;
            }

            public CharSequence getSubtitle() {
                return null;
            }

            public View getCustomView() {
                return null;
            }

            public MenuInflater getMenuInflater() {
                return null;
            }
        }, new org.robolectric.fakes.RoboMenuItem(R.id.action_save_photos));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the dialog must queue exactly one download: the second photo, under
        // /photos/11/, which is the item checked above.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        until(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(server.url() + "/photos/11/2.jpg", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Choice mode is turned off so a plain click opens the photo pager instead of toggling a
        // selection.
        grid.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        click(grid, 0);
        PhotosPagerFragment pager = shown(PhotosPagerFragment.class);
        // The pager shows the first photo's description once it has loaded.
        until(() -> "On your marks.".equals(((TextView) pager.getView().findViewById(R.id.photoDescription)).getText().toString()));
    }

    @Test
    public void emptyFolderShowsNoAlbumAndAnAlbumWithoutDownloadRightsOnlyShows() throws Exception {
        openModule("parent", "secret", "photo-album");
        FolderGridFragment top = shown(FolderGridFragment.class);
        // Folder 1 holds no albums: the list gets an adapter with zero rows and the empty text is
        // shown.
        click(grid(top, R.id.albumFolderGrid, 2), 1);
        AlbumGridFragment empty = shown(AlbumGridFragment.class);
        until(() -> empty.pageTitle.getAdapter() != null);
        assertEquals(0, empty.pageTitle.getCount());
        assertEquals(View.VISIBLE, empty.rootView.findViewById(R.id.emptyText).getVisibility());

        // A bare AlbumGridFragment, pushed with no folder, lists two albums.
        activity.pushContent(new AlbumGridFragment());
        AlbumGridFragment all = shown(AlbumGridFragment.class);
        until(() -> all.pageTitle.getCount() == 2);
        click(all.pageTitle, 1);
        PhotosGridFragment carols = shown(PhotosGridFragment.class);
        GridView grid = grid(carols, R.id.albumGrid, 1);
        // The second album does not allow downloads, so its grid has no long-click listener and no
        // photos can be selected for saving.
        assertNull(grid.getOnItemLongClickListener());
    }

    @Test
    public void paymentChooserOpensAChildsBalanceAndATeacherGoesToTheClassPage() throws Exception {
        openModule("parent", "secret", "payment");
        ListView users = shown(hk.ralteto.schoolinkdev.fragments.payment.PaymentMainFragment.class).pageTitle;
        // The parent's payment chooser lists three users.
        until(() -> users.getAdapter() != null && users.getAdapter().getCount() == 3);
        click(users, 1);
        String balance = page(PaymentBalanceFragment.class);
        // Row 1 is the user with ID 7, and the balance page URL ends with that ID after the token.
        assertTrue(balance, balance.startsWith(server.url() + "/payment/history?access_token=") && balance.endsWith("&userID=7"));
    }

    @Test
    public void parentWhoMayNotPayOpensTheBalanceOfTheOnlyChild() throws Exception {
        // The seeded parent may not pay and is related only to user 9, so the chooser is skipped
        // and user 9's balance opens directly.
        serveSeed(seed -> {
            JsonObject parent = seed.getAsJsonArray("users").get(0).getAsJsonObject();
            parent.addProperty("makePayment", false);
            parent.add("related", JsonParser.parseString("[9]"));
        });
        openModule("parent", "secret", "payment");
        String balance = page(PaymentBalanceFragment.class);
        assertTrue(balance, balance.endsWith("&userID=9"));
    }

    @Test
    public void teacherPaymentOpensTheClassPage() throws Exception {
        openModule("teacher", "teach", "payment");
        String page = page(PaymentClassFragment.class);
        // A teacher skips the chooser and lands on the class payment page, with the teacher's own
        // ID of 20.
        assertTrue(page, page.startsWith(server.url() + "/payment/class?access_token=") && page.endsWith("&userID=20"));
    }

    @Test
    public void parentPicksAChildWhosePortfolioLeadsToItsPages() throws Exception {
        openModule("parent", "secret", "portfolio");
        ParentSelectStudentFragment children = shown(ParentSelectStudentFragment.class);
        until(() -> children.pageTitle.getCount() == 2);
        click(children.pageTitle, 0);
        PortfolioPagerFragment tom = shown(PortfolioPagerFragment.class);
        click(tom.pageTitle, 0);
        String order = page(ManageReportOrderFragment.class);
        // Row 0 is the child with ID 7. The reorder page puts the signed-in parent, 5, as
        // defaultUserID and the child as userID, both before the token.
        assertTrue(order, order.startsWith(server.url() + "/portfolio/reorderReportSections?defaultUserID=5&userID=7&access_token="));
        // Back returns to the same child's pager, where item 1 opens the learning logbook.
        activity.onBackPressed();
        PortfolioPagerFragment back = shown(PortfolioPagerFragment.class);
        click(back.pageTitle, 1);
        assertTrue(page(PortfolioLearningLogbookFragment.class).contains("/portfolio/learningLogbook?access_token="));
    }

    @Test
    public void teacherGoesFromClassToStudentAndAClassWithoutStudentsShowsNone() throws Exception {
        openModule("teacher", "teach", "portfolio");
        PortfolioClassFragment classes = shown(PortfolioClassFragment.class);
        until(() -> classes.pageTitle.getAdapter() != null && classes.pageTitle.getAdapter().getCount() == 3);
        // Class 2 has no students: its list gets an adapter with zero rows.
        click(classes.pageTitle, 2);
        PortfolioClassStudentsFragment none = shown(PortfolioClassStudentsFragment.class);
        until(() -> none.pageTitle.getAdapter() != null);
        assertEquals(0, none.pageTitle.getAdapter().getCount());
        // The class list is rebuilt after back, so its three rows are waited for again before
        // class 0 is opened.
        activity.onBackPressed();
        PortfolioClassFragment again = shown(PortfolioClassFragment.class);
        until(() -> again.pageTitle.getAdapter() != null && again.pageTitle.getAdapter().getCount() == 3);
        click(again.pageTitle, 0);
        PortfolioClassStudentsFragment students = shown(PortfolioClassStudentsFragment.class);
        // Class 0 has one student, who opens the same portfolio pager that a parent reaches.
        until(() -> students.pageTitle.getAdapter() != null && students.pageTitle.getAdapter().getCount() == 1);
        click(students.pageTitle, 0);
        shown(PortfolioPagerFragment.class);
    }

    @Test
    public void classAndStudentListsSayWhenTheServerCannotBeReached() throws Exception {
        openModule("teacher", "teach", "portfolio");
        PortfolioClassFragment classes = shown(PortfolioClassFragment.class);
        until(() -> classes.pageTitle.getAdapter() != null && classes.pageTitle.getAdapter().getCount() == 3);
        // Syncs are finished before the server closes, so only the screens' own requests fail.
        syncsFinished();
        server.close();
        click(classes.pageTitle, 0);
        shown(PortfolioClassStudentsFragment.class);
        // The student list's failed load must show a dialog and hide the progress bar.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        Dialog students = ShadowDialog.getLatestDialog();
        students.dismiss();
        activity.onBackPressed();
        shown(PortfolioClassFragment.class);
        // Going back reloads the class list against the still closed server. A new failure dialog,
        // not the dismissed one, must be showing.
        until(() -> ShadowDialog.getLatestDialog() != students && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
    }

    @Test
    public void chatListsTheSyncedGroupsWhoseConversationShowsMembersAndSharesItsImages() throws Exception {
        signIn("parent", "secret");
        synced();
        until(() -> activity.mTabLayout.getTabCount() == 3);
        activity.mTabLayout.getTabAt(1).select();
        ChatListFragment chats = shown(ChatListFragment.class);
        // The synced group's row shows its name with the member count in brackets.
        until(() -> chats.pageTitle.getCount() == 1);
        assertEquals("P3 parents (2)", chats.pageTitle.getItemAtPosition(0));
        click(chats.pageTitle, 0);
        ChatMessageFragment conversation = shown(ChatMessageFragment.class);
        until(() -> conversation.pageTitle.getCount() == 3);
        assertEquals("Welcome to the P3 group.", conversation.pageTitle.getItemAtPosition(0));

        // Row 1 of the conversation is an image message and opens the photo view.
        click(conversation.pageTitle, 1);
        ChatPhotoViewFragment photo = shown(ChatPhotoViewFragment.class);
        // only the share item shares: up does not
        photo.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, next.getAction());
        }
        // Only the share item starts a chooser; started is given the action to look for among the
        // started intents.
        photo.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_item_share));
        Intent share = started(Intent.ACTION_CHOOSER);
        // The chooser wraps an intent of type image/jpeg.
        assertEquals("image/jpeg", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        activity.onBackPressed();
        shown(ChatMessageFragment.class);

        // the group's title opens its members
        for (int i = 0; i < activity.mToolbar.getChildCount(); i++) {
            if (activity.mToolbar.getChildAt(i) instanceof TextView) activity.mToolbar.getChildAt(i).performClick();
        }
        ChatGroupMemberFragment members = shown(ChatGroupMemberFragment.class);
        // The group has two members, and the name of the second is checked.
        until(() -> members.pageTitle.getCount() == 2);
        assertEquals("John Wong", members.pageTitle.getItemAtPosition(1));
    }
}
