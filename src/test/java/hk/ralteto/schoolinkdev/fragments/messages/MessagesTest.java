/*
 * Drives the message screens end to end under Robolectric, against the test server that
 * AppTestBase exposes as server. Each test signs in, waits for the landing page, and opens a
 * message list. It then works the list tabs, the detail fragments and their dialogs, and checks
 * both the views and the locally stored Messages rows. The helpers form a chain: openList stores
 * the shared tabs field, and showTab, rows and open all read it, so every UI test must call
 * openNotices or openList first. Waits are conditions passed to until, and syncsFinished lets
 * background syncs end before stored state is asserted.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.TextView;

import hk.ralteto.schoolinkdev.AppTestBase;
import hk.ralteto.schoolinkdev.adapters.QuestionAdapter;
import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.fragments.MainFragment;
import hk.ralteto.schoolinkdev.fragments.calendar.CalendarWebFragment;
import hk.ralteto.schoolinkdev.fragments.messages.flexible.FlexibleMessageDetailFragment;
import hk.ralteto.schoolinkdev.fragments.messages.payment.MessagePaymentWebFragment;
import hk.ralteto.schoolinkdev.helpers.APIHelper;
import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.network.RestClient;
import hk.ralteto.schoolinkdev.ui.MultipleChoiceListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.linearlistview.LinearListView;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import hk.ralteto.schoolinkdev.models.message.MessageMarked;
import hk.ralteto.schoolinkdev.models.message.MessageQuestions;
import hk.ralteto.schoolinkdev.models.message.MessageReplies;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.fragments.messages.AppMessageListDisplay.ParentSelectMessageShowUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestBase {
    /**
     * The list-tab fragment set by openList; it stays null until then, and the later helpers
     * dereference it without checking.
     */
    private MessageListTabFragment tabs;

    /** Signs in as the parent, lets the sync run, and opens the parent's notices. */
    private void openNotices() throws InterruptedException {
        // The parent account's landing page has 6 rows, and its notices are in row 0.
        openList("parent", "secret", 6, 0);
    }

    /** Signs in, lets the sync run (the landing page then counts the unread), and opens the list in that row. */
    private void openList(String user, String password, int rowCount, int row) throws InterruptedException {
        signIn(user, password);
        // The first title ending in ")" is the sign that the sync has finished and the unread
        // count has been added, so the click below happens only after messages are stored.
        until(() -> content() instanceof MainFragment && ((MainFragment) content()).pageTitle.getCount() == rowCount
                && String.valueOf(((MainFragment) content()).pageTitle.getItemAtPosition(0)).endsWith(")"));
        MainFragment main = (MainFragment) content();
        main.pageTitle.performItemClick(null, row, 0);
        // The list fragment and its ListView may not exist right after the click, so both must be
        // non-null before tabs is taken from content().
        until(() -> content() instanceof MessageListTabFragment && ((MessageListTabFragment) content()).list != null
                && ((MessageListTabFragment) content()).list.listView != null);
        tabs = (MessageListTabFragment) content();
    }

    /** The titles of the list's rows. */
    private List<String> rows() {
        ListView list = tabs.list.listView;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh with getView(i, null, list), so titles come from the
            // adapter even for rows that are not laid out; a row without android.R.id.text1 would
            // throw.
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    /**
     * The list must equal titles exactly and in order; calling it with no titles waits for an
     * empty list.
     */
    private void showTab(int index, String... titles) throws InterruptedException {
        tabs.tabs.getTabAt(index).select();
        // The null checks run first so that rows() is reached only once the list, its view, its
        // messages and its adapter all exist.
        until(() -> tabs.list != null && tabs.list.listView != null && tabs.list.messageList != null
                && tabs.list.listView.getAdapter() != null && rows().equals(List.of(titles)));
    }

    @Test
    public void listTabsShowTheirMessagesSearchNarrowsThemAndPullRefreshes() throws Exception {
        openNotices();
        // For this account, tabs 1 and 3 leave out "Holiday notice", and tabs 2 and 4 are empty;
        // going back to tab 0 checks that the full list returns.
        showTab(0, "Health survey", "Library week", "Sports Day", "Holiday notice");
        showTab(1, "Health survey", "Library week", "Sports Day");
        showTab(2);
        showTab(3, "Health survey", "Library week", "Sports Day");
        showTab(4);
        showTab(0, "Health survey", "Library week", "Sports Day", "Holiday notice");
        ((SearchView) tabs.getView().findViewById(R.id.message_search)).setQuery("sports", true);
        // Submitting "sports" leaves "Sports Day", so the search ignores case.
        until(() -> rows().equals(List.of("Sports Day")));

        // pull to refresh: the sync runs and the spinner stops on its broadcast
        MessageListFragment list = tabs.list;
        // setRefreshing(true) sets the spinner the way a pull would, so the test can later see it
        // stop.
        list.swipeLayout.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so the test reads
        // it by reflection and calls onRefresh directly, in place of a gesture.
        Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeLayout)).onRefresh();
        // The refresh listener sets isReloading before it returns; both flags clear only when the
        // sync ends.
        assertTrue(list.isReloading);
        until(() -> !list.swipeLayout.isRefreshing() && !list.isReloading);
    }

    @Test
    public void messageForSeveralChildrenAsksWhoseCopyToOpen() throws Exception {
        openNotices();
        showTab(0, "Health survey", "Library week", "Sports Day", "Holiday notice");
        // Position 2 is "Sports Day", which goes to two children, so a picker of recipients opens
        // instead of the detail.
        tabs.list.listView.performItemClick(null, 2, 0);
        until(() -> content() instanceof ParentSelectMessageShowUserFragment && ((ParentSelectMessageShowUserFragment) content()).pageTitle != null
                && ((ParentSelectMessageShowUserFragment) content()).pageTitle.getCount() == 2);
        ParentSelectMessageShowUserFragment pick = (ParentSelectMessageShowUserFragment) content();
        assertEquals("Tom Chan", pick.pageTitle.getItemAtPosition(1));
        pick.pageTitle.performItemClick(null, 1, 0);
        until(() -> content() instanceof MessageDetailFragment && ((MessageDetailFragment) content()).message != null);
        MessageDetailFragment detail = (MessageDetailFragment) content();
        // Picker row 1 is the second child's copy, whose userID is 7.
        assertEquals(7, detail.message.userID);

        // the parent answers Tom's copy: after the next sync it is his that is read and answered, hers is untouched
        ((RadioButton) ((RadioGroup) detail.replyLayout1.findViewById(R.id.replyRadioGroup)).getChildAt(1)).setChecked(true);
        ((EditText) detail.replyLayout2.findViewById(R.id.replyField)).setText("S");
        detail.sendReplyButton.performClick();
        confirmWithPassword("secret");
        // The send button is hidden once the server has accepted the reply.
        until(() -> detail.sendReplyButton.getVisibility() == View.GONE);
        syncsFinished();
        // After the sync, the copy for user 7 holds "No", from the radio at index 1, and "S". The
        // copy for user 5 stays unread and unanswered, which shows that the reply belongs to the
        // copy that was picked.
        assertTrue(Messages.findMessage(101, 7).isRead);
        assertEquals("No", Messages.findMessage(101, 7).userReply);
        assertEquals("S", Messages.findMessage(101, 7).userReply2);
        assertFalse(Messages.findMessage(101, 5).isRead);
        assertNull(Messages.findMessage(101, 5).userReply);
    }

    /** Opens the row of the "all" tab with this title; for a shared message, the parent's own copy. */
    private MessageDetailFragment open(String title) throws InterruptedException {
        showTab(0, "Health survey", "Library week", "Sports Day", "Holiday notice");
        // The title must be one of the four rows; otherwise indexOf gives -1 and that position is
        // clicked.
        tabs.list.listView.performItemClick(null, rows().indexOf(title), 0);
        until(() -> content() instanceof ParentSelectMessageShowUserFragment || content() instanceof BaseMessageDetailFragment);
        if (content() instanceof ParentSelectMessageShowUserFragment) {
            until(() -> ((ParentSelectMessageShowUserFragment) content()).pageTitle != null
                    && ((ParentSelectMessageShowUserFragment) content()).pageTitle.getCount() > 0);
            ((ParentSelectMessageShowUserFragment) content()).pageTitle.performItemClick(null, 0, 0);
        }
        // A non-null messageType is the sign that the detail fragment has bound its message.
        until(() -> content() instanceof BaseMessageDetailFragment && ((BaseMessageDetailFragment) content()).messageType != null);
        // Other detail kinds, such as the flexible form, give null here, so their tests cast
        // content() themselves.
        return content() instanceof MessageDetailFragment ? (MessageDetailFragment) content() : null;
    }

    @Test
    public void detailBindsTheMessageMarksItReadAndTogglesTheBookmark() throws Exception {
        openNotices();
        MessageDetailFragment detail = open("Sports Day");
        assertEquals("Sports Day", detail.titleView.getText().toString());
        assertTrue(detail.senderView.getText().toString().contains("Principal"));
        assertEquals("Notices", activity.getSupportActionBar().getTitle());
        // Opening the detail marks the local copy read.
        until(() -> Messages.findMessage(101, 5).isRead);
        syncsFinished();
        // A fresh fetch from the server still shows the message as read, so the read mark was
        // sent, not only stored locally.
        assertTrue(completes(cb -> AppManager.fetchMessage(101, 5, cb)));
        assertTrue("the server keeps the read mark", Messages.findMessage(101, 5).isRead);

        // The bookmark toggles: the first click stores one MessageMarked row for message 101 and
        // user 5, and the second click removes it.
        detail.markButton.performClick();
        assertEquals(1, MessageMarked.getMessageMarked(101, 5).size());
        detail.markButton.performClick();
        assertEquals(0, MessageMarked.getMessageMarked(101, 5).size());
    }

    @Test
    public void attachmentOpensWithTheTokenLinkOpensItsModuleAndShareSends() throws Exception {
        openNotices();
        MessageDetailFragment detail = open("Sports Day");
        assertEquals(View.VISIBLE, detail.attachmentLayout1.getVisibility());
        assertEquals("sports-day.pdf", ((TextView) detail.attachmentLayout1.findViewById(R.id.attachmentTitle)).getText().toString());
        // Tapping the attachment downloads it into the cache directory under its own name. It is
        // then opened with an ACTION_VIEW intent whose URI comes from the app's content provider
        // authority.
        detail.attachmentLayout1.performClick();
        Intent view = started(Intent.ACTION_VIEW);
        assertEquals("hk.schoolink.ralteto.provider", view.getData().getAuthority());
        // The cached copy's body must contain the requested path, "/files/sports-day.pdf".
        assertTrue(new String(Files.readAllBytes(new File(activity.getCacheDir(), "sports-day.pdf").toPath())).contains("/files/sports-day.pdf"));

        // Called with a null item; the test expects the share chooser to come from this call.
        detail.onOptionsItemSelected(null);
        Intent share = started(Intent.ACTION_CHOOSER);
        // The shared text is the title, " - ", the school's name, a line break, then the server
        // URL followed by "/share/" and the messageID 101.
        assertEquals("Sports Day - Harbour View Primary School\n" + server.url() + "/share/101", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The message carries one link, and tapping it opens the calendar web page.
        assertEquals(1, detail.linkContainer.getChildCount());
        detail.linkContainer.getChildAt(0).performClick();
        until(() -> content() instanceof CalendarWebFragment);
    }

    /** Types the password into the confirm dialog and presses OK. */
    private void confirmWithPassword(String password) throws InterruptedException {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the custom view is the EditText itself; in the flexible reply dialog the
        // field is child 1 of a group instead.
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing the shadow means the next wait for a latest dialog cannot pick up this one
        // again.
        ShadowAlertDialog.reset();
    }

    @Test
    public void legacyReplyChecksItsFieldsAndThePasswordThenLocksTheForm() throws Exception {
        openNotices();
        MessageDetailFragment detail = open("Sports Day");
        assertEquals(View.VISIBLE, detail.sendReplyButton.getVisibility());
        RadioGroup choices = detail.replyLayout1.findViewById(R.id.replyRadioGroup);
        assertEquals(2, choices.getChildCount());

        detail.sendReplyButton.performClick();
        // Idling the main looper lets the toast post, so the assertion below can read it.
        shadowOf(Looper.getMainLooper()).idle();
        // Sending with no option chosen names the first unanswered question in the toast.
        assertEquals("Please choose an option for Will your child join?", ShadowToast.getTextOfLatestToast());

        ((RadioButton) choices.getChildAt(0)).setChecked(true);
        EditText size = detail.replyLayout2.findViewById(R.id.replyField);
        detail.sendReplyButton.performClick();
        // With the choice made, the empty second field gets the required-field error, and no
        // dialog opens.
        assertEquals(activity.getString(R.string.message_detail_required_field), size.getError().toString());

        size.setText("M");
        detail.sendReplyButton.performClick();
        // A wrong password brings up an error dialog with the reply error message. The form stays
        // open, so the send can be retried.
        confirmWithPassword("wrong");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.message_reply_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.reset();

        detail.sendReplyButton.performClick();
        confirmWithPassword("secret");
        until(() -> detail.sendReplyButton.getVisibility() == View.GONE);
        syncsFinished();
        // "Yes" is the first radio choice.
        assertEquals("Yes", Messages.findMessage(101, 5).userReply);
        // The second answer is checked only after a fresh fetch, so it is read back from the
        // server's copy.
        assertTrue(completes(cb -> AppManager.fetchMessage(101, 5, cb)));
        assertEquals("M", Messages.findMessage(101, 5).userReply2);
    }

    private View question(FlexibleMessageDetailFragment flexible, int number) {
        // number is the 1-based question number; child number - 1 is used, which assumes the
        // children follow question order.
        return flexible.questionListView.getChildAt(number - 1);
    }

    private void type(FlexibleMessageDetailFragment flexible, int number, String text) {
        ((EditText) question(flexible, number).findViewById(R.id.textField)).setText(text);
    }

    @Test
    public void flexibleReplyAnswersEveryQuestionTypeAndSendsThemWithTheImage() throws Exception {
        openNotices();
        open("Health survey");
        FlexibleMessageDetailFragment flexible = (FlexibleMessageDetailFragment) content();
        // The survey has nine questions, one view each.
        until(() -> flexible.questionListView.getChildCount() == 9);
        // enabledStates is keyed by question number; question 2 starts disabled because it depends
        // on question 1.
        assertFalse("Q2 waits for Q1", flexible.questionAdapter.enabledStates.get(2));

        flexible.sendReplyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty send names the first unanswered question, "Any allergy?", after the
        // select-options text.
        assertEquals(activity.getString(R.string.message_detail_select_options) + " \"Any allergy?\"", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) question(flexible, 1).findViewById(R.id.singleSelect)).getChildAt(0).performClick();
        // The first option of question 1 is "Yes" (see below), and choosing it enables question 2.
        assertTrue("Q2 follows Q1's answer", flexible.questionAdapter.enabledStates.get(2));
        MultipleChoiceListView choices = question(flexible, 2).findViewById(R.id.multipleChoiceListView);
        ((CheckBox) ((ViewGroup) choices.getChildAt(0)).getChildAt(0)).setChecked(true);
        choices = question(flexible, 2).findViewById(R.id.multipleChoiceListView);
        ((CheckBox) ((ViewGroup) choices.getChildAt(1)).getChildAt(0)).setChecked(true);
        // Several checked options are joined with "--;;--" in option order, and the joined text is
        // sent unchanged.
        assertEquals("Nuts--;;--Milk", flexible.questionAdapter.answers.get(2));
        ((Spinner) question(flexible, 3).findViewById(R.id.dropdown)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        type(flexible, 4, "None");
        // Pause and resume rebuild the question views. The wait checks that all nine come back and
        // that the typed answer for question 4 is still there.
        controller.pause().resume();
        until(() -> flexible.questionListView.getChildCount() == 9 && "None".equals(flexible.questionAdapter.answers.get(4)));
        assertEquals("answers survive a pause", "Yes", flexible.questionAdapter.answers.get(1));
        // Question 5 takes an image; the chosen file is then passed straight to onImagesChosen in
        // place of a real picker.
        question(flexible, 5).findViewById(5).performClick();
        File photo = new File(activity.getCacheDir(), "record.png");
        // Four bytes are written, so the upload is reported as "record.png (4 bytes)".
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        flexible.onImagesChosen(List.of(new ChosenImage(photo.getAbsolutePath())));
        type(flexible, 6, "300");
        type(flexible, 7, "Dr Lee");
        type(flexible, 8, "12");
        type(flexible, 9, "98765432");

        flexible.sendReplyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 300 is outside the allowed range of 80 to 200 for question 6, so the send stops at a
        // toast; 120 passes.
        assertEquals("Height (cm): Please enter a number from 80 to 200.", ShadowToast.getTextOfLatestToast());
        type(flexible, 6, "120");
        flexible.sendReplyButton.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) shadowOf(confirm).getView()).getChildAt(1)).setText("secret");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        until(() -> server.lastUpload("messageReplies") != null);
        CompletableFuture<JsonElement> replies = new CompletableFuture<>();
        // The server's replies are read back by filtering on statusID 1003. There is one row per
        // question, so nine, keyed below by questionID.
        RestClient.get("/rest/messageReplies?filter=[{\"property\":\"statusID\",\"value\":1003,\"operator\": \"=\"}]", new AppManager.GetJsonTask(replies::complete));
        assertEquals(9, replies.get(10, TimeUnit.SECONDS).getAsJsonArray().size());
        Map<Integer, String> sent = new HashMap<>();
        for (JsonElement reply : replies.get().getAsJsonArray()) sent.put(reply.getAsJsonObject().get("questionID").getAsInt(), reply.getAsJsonObject().get("replyValue").getAsString());
        assertEquals("Yes", sent.get(1));
        assertEquals("Nuts--;;--Milk", sent.get(2));
        assertEquals("O", sent.get(3));
        assertEquals("120", sent.get(6));
        // The image goes up as its own upload part, named after question 5.
        assertEquals("record.png (4 bytes)", server.lastUpload("attachments[q_5]"));
    }

    @Test
    public void answeredQuestionStaysOpenWhenOneOfSeveralStoredChoicesAllowsIt() {
        Gson gson = new Gson();
        // Question 2 is shown only when question 1's answer includes "Milk".
        List<MessageQuestions> questions = new ArrayList<>(List.of(
                gson.fromJson("{questionID:2,questionNumber:1,questionTitle:'Which?',questionType:'multipleChoice',questionData:['Nuts','Milk']}", MessageQuestions.class),
                gson.fromJson("{questionID:3,questionNumber:2,questionTitle:'Since?',questionType:'freeText',dependQuestion:1,dependValue:['Milk']}", MessageQuestions.class)));
        List<MessageReplies> replies = List.of(
                gson.fromJson("{questionID:2,replyValue:'Nuts--;;--Milk'}", MessageReplies.class),
                gson.fromJson("{questionID:3,replyValue:'2019'}", MessageReplies.class));
        // Built directly, without a fragment, from questions and stored replies.
        QuestionAdapter adapter = new QuestionAdapter(activity, new LinearListView(activity), questions, replies, false);
        // The stored answer "Nuts--;;--Milk" holds several choices, one of which is "Milk", so
        // question 2 stays enabled.
        assertTrue(adapter.enabledStates.get(2));
    }

    @Test
    public void oneTapReplyAsksThePasswordAndIsKept() throws Exception {
        openNotices();
        open("Library week");
        FlexibleMessageDetailFragment flexible = (FlexibleMessageDetailFragment) content();
        until(() -> flexible.readButton.getVisibility() == View.VISIBLE);
        syncsFinished();
        // Syncing first ensures the button shows the one-tap label "Noted" before it is tapped.
        assertEquals("Noted", flexible.readButton.getText().toString());
        flexible.readButton.performClick();
        confirmWithPassword("secret");
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A correct password brings up the success dialog, and it must be dismissed with OK.
        assertEquals(activity.getString(R.string.message_reply_success_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The local copy of message 102 for user 5 then records the simple reply, and the button
        // switches to the replied label.
        until(() -> Messages.findMessage(102, 5) != null && Messages.findMessage(102, 5).hasSimpleReplied());
        until(() -> flexible.readButton.getText().toString().equals(activity.getString(R.string.message_item_replied)));
    }

    @Test
    public void backFromAMessageShowsItsListAgain() throws Exception {
        openNotices();
        open("Holiday notice");
        activity.onBackPressed();
        // Back returns to the same list fragment instance, not a new one, and tab 0 still lists
        // all four messages.
        until(() -> content() == tabs);
        showTab(0, "Health survey", "Library week", "Sports Day", "Holiday notice");
    }

    @Test
    public void protectedTypeAsksItsPasswordOnOpeningAndAgainOnResume() throws Exception {
        // Landing row 1 opens a message type that is locked by its own password.
        openList("parent", "secret", 6, 1);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = (EditText) shadowOf(dialog).getView();
        // A wrong password shows the error toast but keeps the dialog open for another try.
        password.setText("1111");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> activity.getString(R.string.message_reply_error_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        password.setText("2468");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> !dialog.isShowing());
        // The accepted password is stored hashed under "messagePassword".
        assertEquals(APIHelper.hashPassword("2468"), PreferenceHelper.getSharedPreferences(activity).getString("messagePassword", ""));
        controller.pause().resume();
        // After pause and resume a different dialog appears, so the lock asks again each time the
        // screen comes back.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void paymentReplyLeadsToThePaymentPageWhichReturnsToTheMessage() throws Exception {
        openList("parent", "secret", 6, 1);
        // The lock's dialog has the EditText as its whole view, so confirmWithPassword can fill it
        // in.
        confirmWithPassword("2468");
        // Waiting until the password is stored ensures the lock has been passed before the list is
        // used.
        until(() -> !PreferenceHelper.getSharedPreferences(activity).getString("messagePassword", "").isEmpty());
        showTab(0, "Lunch fee");
        tabs.list.listView.performItemClick(null, 0, 0);
        until(() -> content() instanceof FlexibleMessageDetailFragment && content().getView() != null
                && ((FlexibleMessageDetailFragment) content()).questionListView.getChildCount() == 1);
        FlexibleMessageDetailFragment flexible = (FlexibleMessageDetailFragment) content();
        // the paid option carries its amount on a badge, in a frame with the button
        ViewGroup paid = (ViewGroup) ((RadioGroup) question(flexible, 1).findViewById(R.id.singleSelect)).getChildAt(0);
        assertEquals("$450.00", ((TextView) paid.getChildAt(1)).getText().toString());
        paid.getChildAt(0).performClick();
        flexible.sendReplyButton.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The password field in the confirm dialog is hidden, and the upload below carries the
        // stored hash of "2468" in its place.
        assertEquals("the gate's password stands in", View.GONE, ((ViewGroup) shadowOf(confirm).getView()).getChildAt(1).getVisibility());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> APIHelper.hashPassword("2468").equals(server.lastUpload("password")));
        until(() -> content() instanceof MessagePaymentWebFragment && ((MessagePaymentWebFragment) content()).webView != null
                && shadowOf(((MessagePaymentWebFragment) content()).webView).getLastLoadedUrl() != null);
        MessagePaymentWebFragment payment = (MessagePaymentWebFragment) content();
        assertTrue(shadowOf(payment.webView).getLastLoadedUrl().contains("/messagePayment/index?access_token="));
        // The payment page URL carries an access token and ends with the default user 5 and
        // statusID 1004.
        assertTrue(shadowOf(payment.webView).getLastLoadedUrl().endsWith("&defaultUserID=5&statusID=1004"));
        // The page calls back through the web view bridge; app.backToMessage answers with code 0,
        // echoes the data, and returns to the message detail.
        assertEquals("{\"code\":0,\"data\":\"paid\"}", payment.webView.call("app.backToMessage", "{\"data\":\"paid\"}"));
        until(() -> content() instanceof FlexibleMessageDetailFragment);
    }

    @Test
    public void teacherOpensTheReplyStatusPages() throws Exception {
        // The teacher's landing page has 2 rows, and only "Health survey" is listed.
        openList("teacher", "teach", 2, 0);
        showTab(0, "Health survey");
        tabs.list.listView.performItemClick(null, 0, 0);
        until(() -> content() instanceof FlexibleMessageDetailFragment && content().getView() != null
                && ((FlexibleMessageDetailFragment) content()).viewResultButton.getVisibility() == View.VISIBLE);
        ((FlexibleMessageDetailFragment) content()).viewResultButton.performClick();
        until(() -> content() instanceof ViewResultFragment && ((ViewResultFragment) content()).webView != null
                && shadowOf(((ViewResultFragment) content()).webView).getLastLoadedUrl() != null);
        String page = shadowOf(((ViewResultFragment) content()).webView).getLastLoadedUrl();
        // The results page is built from the server URL, the messageID 103, and an access token.
        assertTrue(page, page.startsWith(server.url() + "/messageStatus/result?messageID=103&access_token="));
    }
}
