/*
 * Base screen for showing one message. onViewCreated binds the header views, twenty attachment
 * rows and a JavaScript-enabled body WebView. onActivityCreated, which the fragment lifecycle runs
 * after onViewCreated, reads the message and user ids from the arguments and sets the bookmark
 * button. onStart calls loadMessage, which refreshes the message from the server when online and
 * then runs MessageDetailBinder on the UI thread to fill the views from the stored copy; the
 * binder calls the subclass hook onMessageBound last. Attachment rows request an OAuth token and
 * open the file URL, link rows open an external URL or push a module screen, and the body page
 * reports its height through the MessageBody JavaScript bridge so the WebView can be resized.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.base.BaseImagePickerFragment;
import hk.ralteto.schoolinkdev.base.CommonWebViewClient;
import hk.ralteto.schoolinkdev.fragments.PushWebViewFragment;
import hk.ralteto.schoolinkdev.fragments.activities.ActivityMainFragment;
import hk.ralteto.schoolinkdev.fragments.albums.AlbumGridFragment;
import hk.ralteto.schoolinkdev.fragments.albums.FolderGridFragment;
import hk.ralteto.schoolinkdev.fragments.attendance.AttendanceMainFragment;
import hk.ralteto.schoolinkdev.fragments.booking.BookingMainFragment;
import hk.ralteto.schoolinkdev.fragments.calendar.CalendarMainFragment;
import hk.ralteto.schoolinkdev.fragments.calendar.CalendarWebFragment;
import hk.ralteto.schoolinkdev.fragments.contact.ContactRecordMainFragment;
import hk.ralteto.schoolinkdev.fragments.contact.UserCommentsFragment;
import hk.ralteto.schoolinkdev.fragments.course.CourseMainFragment;
import hk.ralteto.schoolinkdev.fragments.course.user.parent.ParentSelectStudentListFragment;
import hk.ralteto.schoolinkdev.fragments.eca.ECAFragment;
import hk.ralteto.schoolinkdev.fragments.emergency.EmergencyMainFragment;
import hk.ralteto.schoolinkdev.fragments.groupMessage.GroupMessageWebFragment;
import hk.ralteto.schoolinkdev.fragments.homework.HomeworkMainFragment;
import hk.ralteto.schoolinkdev.fragments.leave.LeaveApplicationWebFragment;
import hk.ralteto.schoolinkdev.fragments.parenting.ParentingMainFragment;
import hk.ralteto.schoolinkdev.fragments.payment.PaymentMainFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.PortfolioMainFragment;
import hk.ralteto.schoolinkdev.fragments.portfolio.parent.ParentSelectStudentFragment;
import hk.ralteto.schoolinkdev.fragments.schedule.ScheduleMainFragment;
import hk.ralteto.schoolinkdev.fragments.spe.SPEFragment;
import hk.ralteto.schoolinkdev.fragments.stamp.StampMainFragment;
import hk.ralteto.schoolinkdev.fragments.sticker.StickerWebFragment;
import hk.ralteto.schoolinkdev.fragments.teacherLeave.TeacherLeaveMainFragment;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.managers.AppManager;
import hk.ralteto.schoolinkdev.managers.OAuthManager;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.CustomerInfo;
import hk.ralteto.schoolinkdev.models.message.MessageMarked;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.ui.webview.VideoEnabledWebChromeClient;
import hk.ralteto.schoolinkdev.ui.webview.VideoEnabledWebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the binder can register this fragment on each attachment row;
 * onClick then works out which slot was tapped from the view id.
 */
public abstract class BaseMessageDetailFragment extends BaseImagePickerFragment implements View.OnClickListener {

    /**
     * Set by MessageDetailBinder from local storage, and replaced by MarkAsReadCallback with the
     * re-read copy once the message is marked read; stays null while no stored message has been
     * found.
     */
    public Messages message;
    /**
     * Taken from the message by the binder; onResume uses it for the title when present, and the
     * bookmark toggle reads its messageTypeID.
     */
    public MessageTypes messageType;
    /**
     * Read from the application in onActivityCreated; its socialSharing flag gates the share menu,
     * and the link listener passes it to getModuleFragment.
     */
    public CustomerInfo customerInfo;

    public RelativeLayout container;

    public TextView titleView;
    public TextView groupsView;
    public TextView recipientView;
    public TextView dateView;
    public TextView senderView;
    public Button markButton;

    public TextView linkLabel;
    public LinearLayout linkContainer;

    public TextView referenceNumberView;

    public VideoEnabledWebView bodyWebView;
    public VideoEnabledWebChromeClient webChromeClient;


    /**
     * Twenty attachment rows. Slot n pairs messageAttachmentN with filePathN and originalFileNameN
     * in both onClick and the binder, so all three lists must keep the same order and length.
     */
    public TextView attachmentLabel;
    public RelativeLayout attachmentLayout1;
    public RelativeLayout attachmentLayout2;
    public RelativeLayout attachmentLayout3;
    public RelativeLayout attachmentLayout4;
    public RelativeLayout attachmentLayout5;
    public RelativeLayout attachmentLayout6;
    public RelativeLayout attachmentLayout7;
    public RelativeLayout attachmentLayout8;
    public RelativeLayout attachmentLayout9;
    public RelativeLayout attachmentLayout10;
    public RelativeLayout attachmentLayout11;
    public RelativeLayout attachmentLayout12;
    public RelativeLayout attachmentLayout13;
    public RelativeLayout attachmentLayout14;
    public RelativeLayout attachmentLayout15;
    public RelativeLayout attachmentLayout16;
    public RelativeLayout attachmentLayout17;
    public RelativeLayout attachmentLayout18;
    public RelativeLayout attachmentLayout19;
    public RelativeLayout attachmentLayout20;

    public AppUser currentUser;
    /**
     * Read from the "Message" and "USER" arguments; together they key the local message lookup,
     * the server fetch and the bookmark rows.
     */
    public int messageId;
    public int userId;

    /**
     * Filled in onAttach and printed by the binder in front of the reference number.
     */
    public String referenceNumberPrefix;


    /**
     * Bookmark rows for this message and user; a non-empty list means the message is bookmarked.
     */
    public List<MessageMarked> markedList;
    public ImageView draftIcon;

    public abstract void showPasswordInputDialog();

    /**
     * Called by MessageDetailBinder as its last step, after every view has been filled; it is not
     * called when no stored message is found.
     */
    public abstract void onMessageBound();

    /**
     * Online, the message is fetched first and bound only on success. On failure a not-found
     * dialog appears, and dismissing it pops this fragment. Offline, the binder runs straight away
     * on whatever is stored locally, so a message never fetched leaves the container invisible.
     */
    public void loadMessage(){
        if(application != null && application.isNetworkAvailable()) {
            showProgress(false);
            AppManager.fetchMessage(messageId, userId, new AppManager.CompletionCallback() {
                @Override
                public void onFailure() {
                    hideProgress();
                    UIHelpers.showMessageDialog(getActivity(), R.string.error_title, R.string.message_detail_not_found, new Runnable() {
                        @Override
                        public void run() {
                            popFragment();
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    hideProgress();

                    // The fetch can finish after the fragment is detached; binding then would
                    // touch the views and resources of a fragment that is no longer added, so the
                    // result is dropped.
                    if (!isAdded()) {
                        return;
                    }

                    runOnUiThread(new MessageDetailBinder(BaseMessageDetailFragment.this));
                }
            });
        } else {
            runOnUiThread(new MessageDetailBinder(BaseMessageDetailFragment.this));
        }
    }

    /**
     * Uses the URL that APIHttpClient builds for an empty path as the base URL, so relative src
     * and href values in the message HTML resolve against it.
     */
    public void loadBody() {
        String absUrl = APIHttpClient.getAbsoluteUrl("");
        bodyWebView.loadDataWithBaseURL(absUrl, message.getHTML(), "text/html", "UTF-8", null);
    }

    /**
     * Bookmarked look: the label joins the active prefix with the marked text, and both the text
     * and a 4-pixel stroke with 10-pixel corners use the mark colour. A new GradientDrawable is
     * built on each call.
     */
    public void showBookmarkedState(){
        this.markButton.setText(getString(R.string.bookmark_active) + getString(R.string.message_item_marked));
        this.markButton.setTextColor(getResources().getColor(R.color.message_mark_button_color));
        int strokeColor = getResources().getColor(R.color.message_mark_button_color);
        Button button = markButton;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setStroke(4, strokeColor);
        button.setBackground(drawable);
    }

    /**
     * Same shape as the bookmarked look but in grey 191,191,191 with the inactive prefix;
     * onViewCreated applies it first, so the button has a look before the stored state is known.
     */
    public void showUnbookmarkedState(){
        this.markButton.setText(getString(R.string.bookmark_inactive)+ getString(R.string.message_item_marked));
        this.markButton.setTextColor(Color.rgb(191,191,191));
        int strokeColor = Color.rgb(191,191,191);
        Button button = markButton;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10);
        drawable.setStroke(4, strokeColor);
        button.setBackground(drawable);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both ids come from int arguments; a missing key gives 0 through getInt's default.
        messageId = getArguments().getInt("Message");
        userId = getArguments().getInt("USER");
        ImageLoader.getInstance();
        customerInfo = application.getCustomerInfo();
        currentUser = AppUser.getDefaultUser();

        // The initial bookmark state comes from local storage and does not wait for the message
        // itself to load.
        markedList = MessageMarked.getMessageMarked(messageId, userId);

        if(markedList.size() > 0){
            showBookmarkedState();
        } else {
            showUnbookmarkedState();
        }
        // Toggles the bookmark stored for this message and user.
        markButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-queries on every click rather than trusting the cached list, so the toggle
                // acts on what is stored right now.
                markedList = MessageMarked.getMessageMarked(messageId, userId);
                if(markedList.size() > 0){
                    // Only the first matching row is deleted.
                    markedList.get(0).delete();
                    showUnbookmarkedState();
                } else {
                    // Needs messageType, which the binder sets. The look switches only when
                    // saveMarked returns a row, so a save that returns null leaves the button in
                    // the unbookmarked look.
                    MessageMarked saveResput = MessageMarked.saveMarked(messageId, messageType.messageTypeID, userId);
                    if(saveResput != null){
                        showBookmarkedState();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            String dateFormat24h = getString(R.string.date_format);

            referenceNumberPrefix = getString(R.string.message_detail_ref_no);
        } catch (Exception e) {
            referenceNumberPrefix = "Ref: No:";
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        int[] attachmentIds = {
                R.id.messageAttachment1,
                R.id.messageAttachment2,
                R.id.messageAttachment3,
                R.id.messageAttachment4,
                R.id.messageAttachment5,
                R.id.messageAttachment6,
                R.id.messageAttachment7,
                R.id.messageAttachment8,
                R.id.messageAttachment9,
                R.id.messageAttachment10,
                R.id.messageAttachment11,
                R.id.messageAttachment12,
                R.id.messageAttachment13,
                R.id.messageAttachment14,
                R.id.messageAttachment15,
                R.id.messageAttachment16,
                R.id.messageAttachment17,
                R.id.messageAttachment18,
                R.id.messageAttachment19,
                R.id.messageAttachment20,
        };

        String[] attachmentPaths = {
                message.filePath1,
                message.filePath2,
                message.filePath3,
                message.filePath4,
                message.filePath5,
                message.filePath6,
                message.filePath7,
                message.filePath8,
                message.filePath9,
                message.filePath10,
                message.filePath11,
                message.filePath12,
                message.filePath13,
                message.filePath14,
                message.filePath15,
                message.filePath16,
                message.filePath17,
                message.filePath18,
                message.filePath19,
                message.filePath20
        };

        String[] attachmentNames = {
                message.originalFileName1,
                message.originalFileName2,
                message.originalFileName3,
                message.originalFileName4,
                message.originalFileName5,
                message.originalFileName6,
                message.originalFileName7,
                message.originalFileName8,
                message.originalFileName9,
                message.originalFileName10,
                message.originalFileName11,
                message.originalFileName12,
                message.originalFileName13,
                message.originalFileName14,
                message.originalFileName15,
                message.originalFileName16,
                message.originalFileName17,
                message.originalFileName18,
                message.originalFileName19,
                message.originalFileName20
        };

        for (int i = 0; i < attachmentIds.length; i++) {
            int attachmentId = attachmentIds[i];

            if (attachmentId != viewId) {
                continue;
            }

            String attachmentPath = attachmentPaths[i];

            // An empty path means the slot has no file, so the loop stops without requesting a
            // token.
            if (attachmentPath.equals("")) {
                break;
            }

            // Removes every "/admin/" segment from the stored path; for example
            // "/admin/files/a.pdf" becomes "/files/a.pdf".
            final String path = attachmentPath.replace("/admin/", "/");
            final String fileName = attachmentNames[i];

            showProgress();
            // The token arrives asynchronously. With a non-null token the URL is base + path +
            // "?access_token=" + token; for example, base B and path /files/a.pdf give
            // B/files/a.pdf?access_token=T. A null token only hides the progress indicator.
            OAuthManager.requestAccessToken(getActivity(), new OAuthManager.OAuthListener() {
                @Override
                public void onAccessToken(String token) {
                    hideProgress();
                    if (token != null) {
                        String absUrl = OAuthManager.getBaseURL(getContext());
                        String url = String.format("%s%s?access_token=%s", absUrl, path, token);
                        openFile(url, fileName);
                    }
                }
            });

            // View ids are distinct, so once one slot has matched no other can, and the loop ends.
            break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (message != null) {

            if (customerInfo.socialSharing) {

                inflater.inflate(R.menu.message_share, menu);

                // Expects the share item to be the first item in the menu. mutate() gives this
                // icon its own drawable state, so tinting it to the top-bar text colour does not
                // change other users of the same drawable.
                MenuItem item = menu.getItem(0);
                Drawable icon = item.getIcon();
                icon.mutate();
                icon.setColorFilter(UIHelpers.getTopBarTextColor(getContext()), PorterDuff.Mode.SRC_IN);

            }

        }
    }

    @Override
    public void onDestroy() {
        if (bodyWebView != null) {
            bodyWebView.destroy();
        }

        hideProgress();

        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        String message = this.message.getTitle() + " - " + customerInfo.getName() + "\n" + this.message.shareLink;
        Intent share = new Intent(Intent.ACTION_SEND);
        Intent sendIntent = share.putExtra(Intent.EXTRA_TEXT, message).setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareIntent);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bodyWebView != null) {
            // WebView.onPause is called through reflection
            try {
                Class.forName("android.webkit.WebView").getMethod("onPause").invoke(bodyWebView);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bodyWebView != null) {
            // WebView.onResume is called through reflection
            try {
                Class.forName("android.webkit.WebView").getMethod("onResume").invoke(bodyWebView);
            } catch (Exception ignored) {}
        }

        if (messageType != null) {
            setTitle(messageType.getName());
        }

        showWatermark("message_detail");
    }

    @Override
    public void onStart() {
        super.onStart();

        loadMessage();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container = view.findViewById(R.id.messageContainer);

        titleView = container.findViewById(R.id.messageTitle);
        groupsView = container.findViewById(R.id.messageSentToGroups);
        recipientView = container.findViewById(R.id.recipient);
        dateView = container.findViewById(R.id.messageDate);
        senderView = container.findViewById(R.id.messageSender);
        markButton = container.findViewById(R.id.messageMark);

        referenceNumberView = container.findViewById(R.id.messageReferenceNumber);

        attachmentLabel = container.findViewById(R.id.messageAttachmentLabel);
        attachmentLayout1 = container.findViewById(R.id.messageAttachment1);
        attachmentLayout2 = container.findViewById(R.id.messageAttachment2);
        attachmentLayout3 = container.findViewById(R.id.messageAttachment3);
        attachmentLayout4 = container.findViewById(R.id.messageAttachment4);
        attachmentLayout5 = container.findViewById(R.id.messageAttachment5);
        attachmentLayout6 = container.findViewById(R.id.messageAttachment6);
        attachmentLayout7 = container.findViewById(R.id.messageAttachment7);
        attachmentLayout8 = container.findViewById(R.id.messageAttachment8);
        attachmentLayout9 = container.findViewById(R.id.messageAttachment9);
        attachmentLayout10 = container.findViewById(R.id.messageAttachment10);
        attachmentLayout11 = container.findViewById(R.id.messageAttachment11);
        attachmentLayout12 = container.findViewById(R.id.messageAttachment12);
        attachmentLayout13 = container.findViewById(R.id.messageAttachment13);
        attachmentLayout14 = container.findViewById(R.id.messageAttachment14);
        attachmentLayout15 = container.findViewById(R.id.messageAttachment15);
        attachmentLayout16 = container.findViewById(R.id.messageAttachment16);
        attachmentLayout17 = container.findViewById(R.id.messageAttachment17);
        attachmentLayout18 = container.findViewById(R.id.messageAttachment18);
        attachmentLayout19 = container.findViewById(R.id.messageAttachment19);
        attachmentLayout20 = container.findViewById(R.id.messageAttachment20);

        linkLabel = container.findViewById(R.id.messageLinkLabel);
        linkContainer = container.findViewById(R.id.messageLinkContainer);

        bodyWebView = container.findViewById(R.id.messageBody);

        // A default look until onActivityCreated reads the stored bookmark state.
        showUnbookmarkedState();

        View nonVideoLayout = container.findViewById(R.id.nonVideoLayout);
        final ViewGroup videoLayout = container.findViewById(R.id.videoLayout);
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The chrome client swaps between nonVideoLayout and videoLayout when a video in the body
        // goes fullscreen, using the inflated view while the video loads.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, bodyWebView) {
            // progress updates are ignored
            @Override
            public void onProgressChanged(WebView view, int newProgress) {}
        };
        // Fullscreen video gets a black backdrop and leaving it restores transparency. The
        // activity-level toggle casts the host, so it must be an AppCompatActivity.
        webChromeClient.toggledFullscreenCallback = new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    videoLayout.setBackgroundResource(android.R.color.black);
                } else {
                    videoLayout.setBackgroundResource(android.R.color.transparent);
                }

                UIHelpers.toggleFullscreen(fullscreen, (AppCompatActivity) getActivity());
            }
        };
        bodyWebView.setWebChromeClient(webChromeClient);
        // JavaScript must be on for the height script injected in onPageFinished and the
        // MessageBody bridge it calls.
        bodyWebView.getSettings().setJavaScriptEnabled(true);
        bodyWebView.setWebViewClient(new CommonWebViewClient(BaseMessageDetailFragment.this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load, waits 200 ms and then reports the body's height in CSS pixels
                // to resize(), so the layout has time to settle before it is measured.
                view.loadUrl("javascript:" +
                        "setTimeout(function() {" +
                        "MessageBody.resize(document.body.getBoundingClientRect().height);" +
                        "}, 200);");

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // The common client is asked first. When it reports the URL as not handled, this
                // override handles it itself and returns true, so the WebView does not navigate
                // away from the message body.
                boolean shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(webView, url);

                if (!shouldOverrideUrlLoading) {

                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        // Splits the mailto URL into recipient, subject, body and cc for the email
                        // intent.
                        MailTo mt = MailTo.parse(url);
                        Intent i = CommonWebViewClient.newEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                        startActivity(i);
                        return true;
                    }

                    // Any other URL is opened in an external app; when no app can handle it, the
                    // exception is logged and the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    return true;
                }

                return false;
            }
        });
        // Exposes this fragment to page scripts as MessageBody; only methods marked
        // @JavascriptInterface, here resize, can be called from the page.
        bodyWebView.addJavascriptInterface(this, "MessageBody");
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // The callback can arrive after the fragment is detached; with no context the
                // resize is skipped.
                if (context != null) {
                    int height2 = UIHelpers.dpToPixels(context, 25);
                    int height3 = (int) ((height + 30) *
                            getResources().getDisplayMetrics().density);

                    // These are LinearLayout params with weight 1, so the body's parent must be a
                    // LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            Math.max(height2, height3),
                            1.0f);

                    bodyWebView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Handles taps on the link rows the binder creates; each row's tag holds its JSON link object.
     * A missing or empty type does nothing, and "external" opens a non-empty url in another app.
     */
    public final View.OnClickListener linkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Fragment fragment = null;
            JSONObject label = (JSONObject) v.getTag();

            String pageType = "";
            try {
                pageType = label.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (pageType.equals("")) {
                return;
            }

            if (pageType.equals("external")) {

                String url = "";
                try {
                    url = label.getString("url");
                } catch (JSONException e) {

                }

                if (url.equals("")) {
                    return;
                }
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browse);
                return;
            }

            // Every other type needs a non-empty module, even when a path is given.
            String module = "";
            try {
                module = label.getString("module");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (module.equals("")) {
                return;
            }

            String path = "";
            try {
                path = label.getString("path");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            fragment = getModuleFragment(module, customerInfo);

            // A non-empty path takes precedence: the module screen is replaced by a
            // PushWebViewFragment given that path. An unknown module with no path leaves the
            // fragment null, and nothing is pushed.
            if (!path.equals("")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("path", path);
                fragment = new PushWebViewFragment();
                fragment.setArguments(bundle);
            }

            if (fragment != null) {
                pushFragment(fragment);
            }

        }

    };

    /**
     * The screen of a school module, as link rows and the menu open it; null for an unknown one.
     */
    public static Fragment getModuleFragment(String module, CustomerInfo customerInfo) {
        Fragment fragment = null;
        // Keys match exactly and are case-sensitive. Several keys choose between two screens based
        // on customer settings or on whether any related users exist.
        switch (module) {
            case "calendar":
                // A calendarType of "upload" opens CalendarMainFragment; any other value opens the
                // web calendar.
                if (customerInfo.calendarType.equals("upload")) {
                    fragment = new CalendarMainFragment();
                } else {
                    fragment = new CalendarWebFragment();
                }
                break;
            case "attendance":
                fragment = new AttendanceMainFragment();
                break;
            case "stamp":
                fragment = new StampMainFragment();
                break;
            case "spe":
                fragment = new SPEFragment();
                break;
            case "eca":
                fragment = new ECAFragment();
                break;
            case "sticker":
                fragment = new StickerWebFragment();
                break;
            case "leave-application":
                fragment = new LeaveApplicationWebFragment();
                break;
            case "group-message":
                fragment = new GroupMessageWebFragment();
                break;
            case "emergency":
                fragment = new EmergencyMainFragment();
                break;
            case "parenting":
                fragment = new ParentingMainFragment();
                break;
            case "activity":
                fragment = new ActivityMainFragment();
                break;
            case "contact":
                // A contactModuleType of 0 opens UserCommentsFragment; any other value opens
                // ContactRecordMainFragment.
                if (customerInfo.contactModuleType == 0) {
                    fragment = new UserCommentsFragment();
                } else {
                    fragment = new ContactRecordMainFragment();
                }
                break;
            case "schedule":
                fragment = new ScheduleMainFragment();
                break;
            case "homework":
                fragment = new HomeworkMainFragment();
                break;
            case "portfolio":
                // With at least one related user, ParentSelectStudentFragment opens first; with
                // none, the portfolio screen opens directly.
                if (AppUser.getRelatedUsers().size() > 0) {
                    fragment = new ParentSelectStudentFragment();
                } else {
                    fragment = new PortfolioMainFragment();
                }
                break;
            case "payment":
                fragment = new PaymentMainFragment();
                break;
            case "booking":
                fragment = new BookingMainFragment();
                break;
            case "photo-album":
                // The customer's albumShowFoldersInApp flag picks the folder grid over the album
                // grid.
                if (customerInfo.albumShowFoldersInApp) {
                    fragment = new FolderGridFragment();
                } else {
                    fragment = new AlbumGridFragment();
                }
                break;
            case "teacher-leave":
                fragment = new TeacherLeaveMainFragment();
                break;
            case "course":
                // Same rule as portfolio: related users lead to ParentSelectStudentListFragment
                // first.
                if (AppUser.getRelatedUsers().size() > 0) {
                    fragment = new ParentSelectStudentListFragment();
                } else {
                    fragment = new CourseMainFragment();
                }
                break;
        }
        return fragment;
    }
}
