package hk.ralteto.schoolinkdev.fragments.messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.nekocode.badge.BadgeDrawable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.SyncService;
import hk.ralteto.schoolinkdev.base.BaseFragment;
import hk.ralteto.schoolinkdev.base.BaseTask;
import hk.ralteto.schoolinkdev.fragments.messages.AppMessageListDisplay.ParentSelectMessageShowUserFragment;
import hk.ralteto.schoolinkdev.fragments.messages.flexible.FlexibleMessageDetailFragment;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.CustomerInfo;
import hk.ralteto.schoolinkdev.models.message.MessageMarked;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;
import hk.ralteto.schoolinkdev.ui.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Shows the messages of one type for one user, or for the default user together with related users
 * when the customer enables app list display. The list is filtered by sortType ("replied",
 * "notreplied", "marked", "unread", or anything else for all) and by searchKey.
 */
public class MessageListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public MessageTypes messageType;
    public List<Messages> messageList;
    public ListView listView;
    public AppUser appUser;
    public AppUser defaultUser;
    public List<AppUser> relatedUsers;
    public SwipeRefreshLayout swipeLayout;
    public boolean isReloading;
    public List<MessageMarked> allMessageMarked;
    public String sortType;
    public List notReadMessageIDs;
    public List noReplyMessageIDs;
    public String searchKey;
    public CustomerInfo customerInfo;
    public LinearLayout emptyLayout;
    public ArrayList tempMessageID;
    public String tempMessageIdMarked = "";

    public MessageListFragment() {
        isReloading = false;
    }

    public void callLoadMessagesTask() {
        BaseTask task = new MessageListFragment.LoadMessagesTask();
        task.executor.execute(task);
    }

    public boolean checkAppListTrue() {
        // Combined mode requires three things: the customer flag is set, the shown user is the
        // default user, and there is at least one related user.
        return customerInfo.appMessageListDisplay && defaultUser.userID == appUser.userID && relatedUsers.size() > 0;
    }

    public int getUserID() {
        if (appUser != null)
            return appUser.userID;
        // Returns -1 when no user is set.
        return -1;
    }

    public void hideRefreshing() {
        swipeLayout.setRefreshing(false);
        isReloading = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getResources();
        Bundle arguments = getArguments();
        // The fragment must be created with arguments holding MessageType and USER. A missing
        // SortType falls back to "all", which takes the unfiltered branch.
        messageType = MessageTypes.findMessageType(arguments.getInt("MessageType"));
        appUser = AppUser.findUser(arguments.getInt("USER"));
        sortType = arguments.getString("SortType", "all");
        defaultUser = AppUser.getDefaultUser();
        customerInfo = CustomerInfo.getDefaultCustomer(getContext());
        relatedUsers = AppUser.getRelatedUsers();
        noReplyMessageIDs = new ArrayList();
        notReadMessageIDs = new ArrayList();
        tempMessageID = new ArrayList();
        // listView, swipeLayout and emptyLayout are found in onViewCreated, which runs before this
        // method.
        this.listView.setAdapter(new MessageListFragment.MessagesAdapter());
        this.listView.setEmptyView(emptyLayout);
        this.listView.setOnItemClickListener(this);
        this.swipeLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts the sync service only once per refresh. The flag is cleared when a load
                // task publishes results or when hideRefreshing runs.
                if (!isReloading) {
                    isReloading = true;
                    MessageListFragment.this.getContext().startService(new Intent(MessageListFragment.this.getContext(), SyncService.class));
                }

            }
        });
        isReloading = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.list_messages, (ViewGroup) null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks past the end of the loaded list, such as on a row that no longer exists
        // after a reload.
        if (position < messageList.size()) {
            Messages messages = messageList.get(position);
            Bundle bundle = new Bundle();
            bundle.putInt("Message", messages.messageID);
            Fragment frag;
            // In combined mode, a message with more than one recipient opens the user picker
            // rather than the detail page. The picker receives the message ID, title and type.
            if (checkAppListTrue() && messages.countRecipients() > 1) {
                bundle.putString("MessageName", messages.getTitle());
                bundle.putInt("MessageType", messages.messageTypeID);
                frag = new ParentSelectMessageShowUserFragment();
                frag.setArguments(bundle);
                this.pushFragment(frag);
            } else {
                // Passes the row's own userID rather than appUser, because combined-mode rows can
                // belong to different related users.
                bundle.putInt("USER", messages.userID);
                if (messages.isFlexibleReply) {
                    frag = new FlexibleMessageDetailFragment();
                } else {
                    frag = new MessageDetailFragment();
                }

                frag.setArguments(bundle);
                this.pushFragment(frag);
            }

            // Disabling the list stops a second tap from pushing another fragment. onResume
            // enables it again.
            listView.setEnabled(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume. Unregistering a receiver that
        // is not registered throws.
        getActivity().unregisterReceiver(this.receiver);
        hideProgress();
        this.setHasOptionsMenu(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hk.schoolink.push.action");
        intentFilter.addAction("hk.schoolink.network.data.action");
        registerPackageReceiver(receiver, intentFilter);
        setTitle(messageType.getName());
        setSubTitle(null);
        listView.setEnabled(true);
        // Reloads on every resume, so read, marked and replied states changed on the detail page
        // show up on return.
        this.callLoadMessagesTask();
        setHasOptionsMenu(true);
        showWatermark("message_list");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("searchKey", this.searchKey);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        emptyLayout = (LinearLayout) view.findViewById(android.R.id.empty);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Posts userID and messageTypeID to the server. The JSON response goes to a LoadMessagesTask,
     * which stores it and then rereads the list.
     */
    @Deprecated
    public void updateMessages() {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("userID", Integer.toString(appUser.userID));
        params.put("messageTypeID", Integer.toString(messageType.messageTypeID));
        APIHttpClient.post("/api/getMessageList", params, new APIHttpClient.FutureCallback() {
            @Override
            public void onException(int httpCode, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onGetData(int httpCode, Object data) {
                JsonObject result = (JsonObject) data;
                BaseTask task = new LoadMessagesTask(result);
                task.executor.execute(task);
            }
        });
    }

    /**
     * A push always reloads. A network-data broadcast reloads only when its UPDATED_MESSAGES extra
     * carries that same string.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("hk.schoolink.push.action")) {
                MessageListFragment.LoadMessagesTask task = new MessageListFragment.LoadMessagesTask();
                task.executor.execute(task);
            } else if (intent.getAction().equals("hk.schoolink.network.data.action")) {
                String data = intent.getStringExtra("UPDATED_MESSAGES");
                if (data != null && data.equals("UPDATED_MESSAGES")) {
                    MessageListFragment.LoadMessagesTask task = new MessageListFragment.LoadMessagesTask();
                    task.executor.execute(task);
                }
            }

        }
    };

    /**
     * Loads one page of messages from local storage according to sortType and searchKey. When
     * built with a server response, it first stores the response's data array. The body runs on
     * the task's executor, and results reach the list through handler.
     */
    public class LoadMessagesTask extends BaseTask {
        public List<Messages> messages;
        // The ID lists are built here on the worker and handed to the fragment with the messages
        // in the posted block, so getView never reads a list while it is refilled.
        public ArrayList tempMessageID = new ArrayList();
        public List notReadMessageIDs = new ArrayList();
        public List noReplyMessageIDs = new ArrayList();
        public JsonObject responseData = null;

        public LoadMessagesTask() {
        }

        public LoadMessagesTask(JsonObject responseData) {
            this.responseData = responseData;
        }

        @Override
        public void run() {
            showProgress();
            if (responseData != null) {
                JsonElement data = responseData.get("data");
                if (data instanceof JsonArray) {
                    JsonArray messagedata = responseData.get("data").getAsJsonArray();
                    // An empty data array stores nothing, and the local queries still run.
                    if (messagedata.size() > 0) {
                        Messages.handleMultipleMessages(appUser.userID, messagedata);
                    } else {
                        int userID = appUser.userID;
                        int messageTypeID = messageType.messageTypeID;
                    }
                }
            }

            if (sortType != null) {
                // This is the same test as checkAppListTrue, so the lists filled here match what
                // the adapter reads when it draws rows.
                if (customerInfo.appMessageListDisplay && defaultUser.userID == appUser.userID && AppUser.getRelatedUsers().size() > 0) {
                    // Builds the user set as a comma list with appUser first. For example, user 5
                    // with related users 7 and 9 gives "5,7,9".
                    String allUserIds = "" + appUser.userID;
                    tempMessageID.clear();
                    notReadMessageIDs.clear();

                    for (int i = 0; i < relatedUsers.size(); ++i) {
                        allUserIds = allUserIds + "," + relatedUsers.get(i).userID;
                    }

                    allMessageMarked = MessageMarked.getAllListDisplayMessageMarked(messageType.messageTypeID, allUserIds);

                    // tempMessageID holds the marked message IDs. The adapter stars any row whose
                    // ID is in it.
                    for (int i = 0; i < allMessageMarked.size(); ++i) {
                        tempMessageID.add(allMessageMarked.get(i).messageID);
                    }

                    if (noReplyMessageIDs != null && noReplyMessageIDs.size() > 0) {
                        noReplyMessageIDs.clear();
                    }

                    // Collects the messages still awaiting a reply across all users in the set.
                    // Their IDs feed noReplyMessageIDs, which the adapter uses to withhold the
                    // replied badge. They also form a comma-joined string with no spaces, for
                    // example "12,15,20", which the "replied" sort passes to the NotIn query to
                    // exclude those messages.
                    List<Messages> noReplyMessage = Messages.getMessagesFromNotRepliedMessage(Messages.getByUserIDs(messageType.messageTypeID, allUserIds), searchKey).orderBy("replyTime ASC").groupBy("messageID").execute();
                    String tempMessageNoReplyIdMarked = "";

                    int size;
                    for (size = 0; size < noReplyMessage.size(); ++size) {
                        noReplyMessageIDs.add(noReplyMessage.get(size).messageID);
                        if (size == 0) {
                            tempMessageNoReplyIdMarked = tempMessageNoReplyIdMarked + noReplyMessage.get(size).messageID;
                        } else {
                            tempMessageNoReplyIdMarked = tempMessageNoReplyIdMarked + "," + noReplyMessage.get(size).messageID;
                        }
                    }

                    // Unread IDs for every user in the set drive the red dot in combined mode.
                    List<Messages> unreadMessage = Messages.getUnreadMessage(messageType.messageTypeID, allUserIds);

                    for (size = 0; size < unreadMessage.size(); ++size) {
                        notReadMessageIDs.add(unreadMessage.get(size).messageID);
                    }

                    if (sortType.equals("replied")) {
                        messages = Messages.getMessagesFromRepliedMessageNotIn(Messages.getByUserIDs(messageType.messageTypeID, allUserIds), searchKey, tempMessageNoReplyIdMarked).orderBy("replyTime ASC").groupBy("messageID").orderBy("sentTime DESC").execute();
                    } else if (sortType.equals("notreplied")) {
                        messages = Messages.getMessagesFromNotRepliedMessage(Messages.getByUserIDs(messageType.messageTypeID, allUserIds), searchKey).orderBy("replyTime ASC").groupBy("messageID").orderBy("sentTime DESC").execute();
                    } else if (sortType.equals("marked")) {
                        // This local variable shadows the field, so the field is not touched in
                        // combined mode. IDs are joined with ", ", for example "3, 8, 11", and
                        // nothing is added after the last ID.
                        String tempMessageIdMarked = "";

                        for (int i = 0; i < allMessageMarked.size(); ++i) {
                            if (allMessageMarked.size() - 1 == i) {
                                tempMessageIdMarked = tempMessageIdMarked + allMessageMarked.get(i).messageID;
                            } else {
                                tempMessageIdMarked = tempMessageIdMarked + allMessageMarked.get(i).messageID + ", ";
                            }
                        }

                        // With no marked messages, an empty list is used directly, so the marked
                        // query never receives an empty ID string.
                        if (allMessageMarked.size() > 0) {
                            messages = Messages.getMessagesFromMarkedMessage(Messages.getByUserIDs(messageType.messageTypeID, allUserIds), tempMessageIdMarked, searchKey).orderBy("replyTime ASC").groupBy("messageID").orderBy("sentTime DESC").execute();
                        } else {
                            messages = new ArrayList<>();
                        }
                    } else if (sortType.equals("unread")) {
                        messages = Messages.getUnreadMessagesFromMessageTypes(Messages.getByUserIDs(messageType.messageTypeID, allUserIds), searchKey).orderBy("replyTime ASC").groupBy("messageID").orderBy("sentTime DESC").execute();
                    } else {
                        // groupBy keeps one row per messageID. Rows sort by newest sentTime first,
                        // and within the same sentTime, rows whose replyTime is null come first.
                        messages = Messages.getMessagesFromMessageType(Messages.getByUserIDs(messageType.messageTypeID, allUserIds), searchKey).groupBy("messageID").orderBy("sentTime DESC, (replyTime IS NULL) DESC").execute();
                    }
                } else {
                    // Single-user mode builds into the field, so it is reset first. Otherwise each
                    // reload would append to the IDs from the previous load.
                    tempMessageIdMarked = "";
                    tempMessageID.clear();
                    allMessageMarked = MessageMarked.getAllMessageMarked(messageType.messageTypeID, appUser.userID);

                    for (int i = 0; i < allMessageMarked.size(); ++i) {
                        tempMessageID.add(allMessageMarked.get(i).messageID);
                    }

                    if (sortType.equals("replied")) {
                        messages = Messages.getMessagesFromRepliedMessage(Messages.getByUserID(messageType.messageTypeID, appUser.userID), searchKey).orderBy("sentTime DESC").execute();
                    } else if (sortType.equals("notreplied")) {
                        messages = Messages.getMessagesFromNotRepliedMessage(Messages.getByUserID(messageType.messageTypeID, appUser.userID), searchKey).orderBy("sentTime DESC").execute();
                    } else if (sortType.equals("marked")) {
                        for (int i = 0; i < allMessageMarked.size(); ++i) {
                            if (allMessageMarked.size() - 1 == i) {
                                tempMessageIdMarked = tempMessageIdMarked + allMessageMarked.get(i).messageID;
                            } else {
                                tempMessageIdMarked = tempMessageIdMarked + allMessageMarked.get(i).messageID + ", ";
                            }
                        }

                        if (allMessageMarked.size() > 0) {
                            messages = Messages.getMessagesFromMarkedMessage(Messages.getByUserID(messageType.messageTypeID, appUser.userID), tempMessageIdMarked, searchKey).orderBy("sentTime DESC").execute();
                        } else {
                            messages = new ArrayList<>();
                        }
                    } else if (sortType.equals("unread")) {
                        // Unlike the other single-user sorts, unread groups by messageID, just as
                        // the combined branch does.
                        messages = Messages.getUnreadMessagesFromMessageTypes(Messages.getByUserID(messageType.messageTypeID, appUser.userID), searchKey).orderBy("replyTime ASC").groupBy("messageID").orderBy("sentTime DESC").execute();
                    } else {
                        messages = Messages.getMessagesFromMessageType(Messages.getByUserID(messageType.messageTypeID, appUser.userID), searchKey).orderBy("sentTime DESC").execute();
                    }
                }
            }

            // The list is replaced and the adapter notified only inside this posted block. The
            // adapter therefore never reads a half-built list from the worker.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    outerFragment().messageList = LoadMessagesTask.this.messages;
                    outerFragment().tempMessageID = LoadMessagesTask.this.tempMessageID;
                    outerFragment().notReadMessageIDs = LoadMessagesTask.this.notReadMessageIDs;
                    outerFragment().noReplyMessageIDs = LoadMessagesTask.this.noReplyMessageIDs;
                    isReloading = false;
                    // With no rows, the list shows emptyLayout, so its text is set to the no-data
                    // message.
                    if (messageList.size() == 0) {
                        TextView emptyTextView = (TextView) emptyLayout.findViewById(R.id.emptyText);
                        emptyTextView.setText(R.string.no_data);
                    }

                    if (MessageListFragment.this.listView.getAdapter() != null) {
                        ((MessagesAdapter) MessageListFragment.this.listView.getAdapter()).notifyDataSetChanged();
                    } else {
                        MessageListFragment.this.listView.setAdapter(new MessagesAdapter());
                    }

                    swipeLayout.setRefreshing(false);
                    hideProgress();
                }
            });
        }

        final MessageListFragment outerFragment() {
            return MessageListFragment.this;
        }
    }

    /**
     * Caches a row's child views so recycled rows skip the lookups.
     */
    public static class ViewHolder {
        public ImageView draftIcon;
        public ImageView redDot;
        public TextView warningText;
        public TextView titleText;
        public TextView dateText;
        public TextView referenceNumberText;
        public TextView senderName;
        public TextView starText;
        public ImageView arrow;

        public ViewHolder() {
        }
    }

    public class MessagesAdapter extends BaseAdapter {
        public MessagesAdapter() {
        }

        @Override
        public int getCount() {
            return messageList != null ? messageList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not a message. Callers index messageList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageListFragment.ViewHolder holder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.listitem_messages, parent, false);
                holder = new MessageListFragment.ViewHolder();
                holder.draftIcon = (ImageView) convertView.findViewById(R.id.draftIcon);
                holder.redDot = (ImageView) convertView.findViewById(R.id.redDot);
                holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
                holder.warningText = (TextView) convertView.findViewById(R.id.warningText);
                holder.titleText = (TextView) convertView.findViewById(android.R.id.text1);
                holder.dateText = (TextView) convertView.findViewById(R.id.listItemDate);
                holder.senderName = (TextView) convertView.findViewById(R.id.senderName);
                holder.referenceNumberText = (TextView) convertView.findViewById(R.id.referenceNumber);
                holder.starText = (TextView) convertView.findViewById(R.id.star);
                convertView.setTag(holder);
            } else {
                holder = (MessageListFragment.ViewHolder) convertView.getTag();
            }

            // 設定顏色和 Arrow
            UIHelpers.setArrowStyle(holder.arrow, getContext());

            Messages messages = (Messages) messageList.get(position);
            holder.titleText.setText(messages.getTitle());
            holder.dateText.setText(messages.getSentTime());

            // The comparison uses the boxed messageID, matching the IDs added to tempMessageID.
            if (tempMessageID.contains(messages.messageID)) {
                holder.starText.setText(getString(R.string.bookmark_active));
                holder.starText.setTextColor(Color.parseColor("#ffb31a"));
            } else {
                holder.starText.setText("");
            }

            if (messageType.showSenderName) {
                holder.senderName.setVisibility(View.VISIBLE);
                holder.senderName.setText(messages.getSenderName());
            } else {
                holder.senderName.setVisibility(View.GONE);
            }

            holder.referenceNumberText.setVisibility(View.VISIBLE);

            // A null or empty reference number shows the not-available text, so the line is always
            // filled.
            if (messages.referenceNumber == null || messages.referenceNumber.equals("")) {
                holder.referenceNumberText.setText(String.format("%s %s", getString(R.string.message_detail_ref_no), getString(R.string.message_not_available)));
            } else {
                holder.referenceNumberText.setText(String.format("%s %s", getString(R.string.message_detail_ref_no), messages.referenceNumber));
            }

            // In combined mode the red dot and tint come from notReadMessageIDs, gathered across
            // all related users. Otherwise they come from the row's own isRead flag. Every branch
            // sets both the dot and the background, because recycled rows would otherwise keep the
            // previous row's state.
            if (checkAppListTrue()) {
                if (notReadMessageIDs != null && notReadMessageIDs.size() > 0 && notReadMessageIDs.contains(messages.messageID)) {
                    holder.redDot.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(Color.parseColor("#FCE0DF"));
                } else {
                    holder.redDot.setVisibility(View.GONE);
                    convertView.setBackgroundColor(Color.WHITE);
                }
            } else if (messages.isRead) {
                holder.redDot.setVisibility(View.GONE);
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                holder.redDot.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(Color.parseColor("#FCE0DF"));
            }

            // Cleared on every bind. Only the not-replied case below shows the warning.
            holder.warningText.setText("");
            holder.warningText.setVisibility(View.GONE);
            BadgeDrawable.Builder builder;
            int badgePaddingH;
            int badgePaddingV;
            // This block must stay after the read-state block. A draft overrides the red dot and
            // background set there.
            if (messages.isDraft()) {
                holder.draftIcon.setVisibility(View.VISIBLE);
                holder.redDot.setVisibility(View.GONE);
                convertView.setBackgroundColor(Color.WHITE);
                badgePaddingH = UIHelpers.dpToPixels(getContext(), 4.0F);
                badgePaddingV = UIHelpers.dpToPixels(getContext(), 8.0F);
                builder = new BadgeDrawable.Builder();
                // badge type
                builder.type(BadgeDrawable.TYPE_ONLY_ONE_TEXT);
                // padding
                builder.padding(badgePaddingV, badgePaddingH, badgePaddingV, badgePaddingH, badgePaddingH);
                int cornerRadius = UIHelpers.dpToPixels(getContext(), 6.0F);
                builder.cornerRadius(cornerRadius);
                float textSize = UIHelpers.spToPixels(getContext(), 16.0F);
                builder.textSize(textSize);
                builder.textColor(Color.BLACK);
                builder.badgeColor(UIHelpers.getColorFromString("#d9edf7"));
                builder.text1(getString(R.string.message_status_draft));
                holder.draftIcon.setImageDrawable(builder.build());
            } else {
                holder.draftIcon.setVisibility(View.GONE);
            }


            int arrowHeight;
            // The reply badge appears only when the message takes a reply and the default user may
            // reply to this type. Precedence is replied, then actually expired, then not replied.
            // A message in noReplyMessageIDs never counts as replied, even if it has replies.
            if ((messages.hasReplyFields() || messages.isSimpleReply) && defaultUser.canReplyMessage(messages.messageTypeID)) {
                badgePaddingH = UIHelpers.dpToPixels(getContext(), 4.0F);
                builder = new BadgeDrawable.Builder();
                builder.type(BadgeDrawable.TYPE_ONLY_ONE_TEXT);
                builder.padding(badgePaddingH, badgePaddingH, badgePaddingH, badgePaddingH, badgePaddingH);
                int cornerRadius = UIHelpers.dpToPixels(getContext(), 6.0F);
                builder.cornerRadius(cornerRadius);
                float textSize = UIHelpers.spToPixels(getContext(), 16.0F);
                builder.textSize(textSize);
                if ((messages.hasUserReplies() || messages.hasSimpleReplied()) && !noReplyMessageIDs.contains(messages.messageID)) {
                    builder.textColor(Color.WHITE);
                    if (messages.isEditable()) {
                        builder.badgeColor(ContextCompat.getColor(getContext(), R.color.black50PercentColor));
                        builder.text1(getString(R.string.message_item_editable));
                    } else {
                        builder.badgeColor(UIHelpers.getArrowColor(getContext()));
                        builder.text1(getString(R.string.message_item_replied));
                    }
                } else if (messages.isActualExpired()) {
                    builder.badgeColor(0xffe1e1e1);
                    builder.textColor(Color.WHITE);
                    builder.text1(getString(R.string.message_expired));
                } else {
                    builder.badgeColor(Color.RED);
                    builder.textColor(Color.WHITE);
                    builder.text1(getString(R.string.message_item_not_replied));
                    // A message can be expired without being actually expired. It keeps the
                    // not-replied badge and also shows the warning line.
                    if (messages.isExpired()) {
                        holder.warningText.setText(R.string.message_expired_not_actual_date);
                        holder.warningText.setVisibility(View.VISIBLE);
                    }
                }


                ViewGroup.LayoutParams params = holder.arrow.getLayoutParams();
                // The badge row uses a 30dp arrow height and the plain arrow uses 20dp. The colour
                // filter is cleared before the badge is set so the arrow tint does not colour it,
                // and the plain branch reapplies the style.
                arrowHeight = UIHelpers.dpToPixels(getContext(), 30.0F);
                params.height = arrowHeight;
                holder.arrow.clearColorFilter();
                holder.arrow.setImageDrawable(builder.build());
                holder.arrow.setLayoutParams(params);
            } else {
                arrowHeight = UIHelpers.dpToPixels(getContext(), 20.0F);
                ViewGroup.LayoutParams params = holder.arrow.getLayoutParams();
                params.height = arrowHeight;
                holder.arrow.setImageResource(R.drawable.arrow_mask);
                holder.arrow.setLayoutParams(params);
                UIHelpers.setArrowStyle(holder.arrow, getContext());
            }

            return convertView;
        }
    }
}
