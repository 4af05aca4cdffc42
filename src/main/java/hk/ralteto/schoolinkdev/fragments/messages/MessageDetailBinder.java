/*
 * Fills a BaseMessageDetailFragment's views from the message stored under its messageId and
 * userId; loadMessage runs it on the UI thread after a successful fetch, or straight away when
 * offline. For a found message it sets the draft badge, title and header lines, posts a
 * mark-as-read request, lays out attachment rows, builds link rows from the message's JSON link
 * data and finally calls onMessageBound. When no message is found the whole container is made
 * invisible. It reads views and fields set in onViewCreated and onActivityCreated, so it must run
 * after both.
 */
package hk.ralteto.schoolinkdev.fragments.messages;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nekocode.badge.BadgeDrawable;

import hk.ralteto.schoolinkdev.R;
import hk.ralteto.schoolinkdev.helpers.UIHelpers;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.network.APIHttpClient;

import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailBinder implements Runnable {
    public final BaseMessageDetailFragment fragment;

    public MessageDetailBinder(BaseMessageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Re-reads from local storage each time, so it shows what the fetch saved, or the earlier
        // stored copy when offline.
        fragment.message = Messages.findMessage(fragment.messageId, fragment.userId);
        // The bookmark button is shown before the null check; when no message is found the
        // invisible container hides it anyway.
        fragment.markButton.setVisibility(View.VISIBLE);
        if (fragment.message != null) {
            fragment.draftIcon = fragment.container.findViewById(R.id.draftIcon);
            // Drafts get a text-only badge with 4 dp vertical and 8 dp horizontal padding, 6 dp
            // corners and 16 sp black text; other messages hide the icon with GONE, so it takes no
            // space.
            if(fragment.message.isDraft()){
                fragment.draftIcon.setVisibility(View.VISIBLE);
                int draftIconPaddingTopBottom = UIHelpers.dpToPixels(fragment.getContext(), 4);
                int draftIconPaddingLeftRight = UIHelpers.dpToPixels(fragment.getContext(), 8);
                BadgeDrawable.Builder draftIconBuilder = new BadgeDrawable.Builder();
                draftIconBuilder.type(BadgeDrawable.TYPE_ONLY_ONE_TEXT);
                draftIconBuilder.padding(draftIconPaddingLeftRight, draftIconPaddingTopBottom,
                        draftIconPaddingLeftRight, draftIconPaddingTopBottom, draftIconPaddingTopBottom);
                draftIconBuilder.cornerRadius(UIHelpers.dpToPixels(fragment.getContext(), 6));
                draftIconBuilder.textSize(UIHelpers.spToPixels(fragment.getContext(), 16));
                draftIconBuilder.textColor(Color.BLACK);
                draftIconBuilder.badgeColor(UIHelpers.getColorFromString("#d9edf7"));
                String draftStr = fragment.getString(R.string.message_status_draft);
                draftIconBuilder.text1(draftStr);

                fragment.draftIcon.setImageDrawable(draftIconBuilder.build());
            }else{
                fragment.draftIcon.setVisibility(View.GONE);
            }
            // Now that message is set, turning the options menu on lets onCreateOptionsMenu add
            // the share item.
            if (fragment.customerInfo.socialSharing) {
                fragment.setHasOptionsMenu(true);
            }

            // The title and every later visibility rule read messageType without a null check, so
            // getMessageType must return a type.
            fragment.messageType = fragment.message.getMessageType();

            fragment.setTitle(fragment.messageType.getName());

            // The request carries the signed-in user's id from currentUser, not the message's
            // userID, along with the message id and status id. It is sent on every bind, including
            // each restart, because onStart reloads.
            WeakHashMap<String, String> params = new WeakHashMap<>();
            params.put("userID", Integer.toString(fragment.currentUser.userID));
            params.put("messageID", Integer.toString(fragment.message.messageID));
            params.put("statusID", Integer.toString(fragment.message.statusID));

            // mark as read
            APIHttpClient.post("/api/markMessageAsRead", params, new MarkAsReadCallback(fragment));

            // Separator lines are shown and tinted with the arrow colour.
            UIHelpers.showViewsByTag(fragment.container, "separator_lines");
            UIHelpers.setViewsBackgroundByTag(fragment.container, "separator_lines", UIHelpers.getArrowColor(fragment.getContext()));

            // title
            fragment.titleView.setText(fragment.message.getTitle());

            // recipient
            AppUser recipient = AppUser.findUser(fragment.message.userID);
            // The recipient line appears only when a local user matches the message's userID;
            // otherwise it is hidden.
            if (recipient != null) {
                String recipientText = fragment.getString(R.string.message_detail_recipient) + " " + recipient.getName();
                fragment.recipientView.setText(recipientText);
            } else {
                fragment.recipientView.setVisibility(View.GONE);
            }

            // Groups show only when the type allows them and sentToGroups is neither null nor
            // empty.
            if (!fragment.messageType.showGroups || fragment.message.sentToGroups == null || fragment.message.sentToGroups.isEmpty()) {
                fragment.groupsView.setVisibility(View.GONE);
            } else {
                String groupsText = fragment.getString(R.string.message_detail_recipient_group) + " " + fragment.message.sentToGroups;
                fragment.groupsView.setText(groupsText);
            }

            // date sent
            String sendTime = fragment.getString(R.string.message_detail_send_date) + " " + fragment.message.getSentTime();
            fragment.dateView.setText(sendTime);

            // sender
            if (fragment.messageType.showSenderName) {
                String senderText = fragment.getString(R.string.message_detail_sender) + " " + fragment.message.getSenderName();
                fragment.senderView.setText(senderText);
            } else {
                fragment.senderView.setVisibility(View.GONE);
            }

            // The reference line is hidden for a null or empty number; otherwise it reads prefix,
            // space, number.
            if (fragment.message.referenceNumber == null || fragment.message.referenceNumber.equals("")) {
                UIHelpers.hideView(fragment.referenceNumberView);
            } else {
                fragment.referenceNumberView.setText(String.format("%s %s", fragment.referenceNumberPrefix, fragment.message.referenceNumber));
            }

            // For each of the 20 slots, the original name decides the row: when getAttachment
            // returns "None" the row is hidden, otherwise it shows the name and taps go to
            // fragment.onClick. For example, names only in slots 1 and 3 show rows 1 and 3.
            // onClick then checks the matching filePath, so a slot needs both a name and a path to
            // open.
            if (fragment.messageType.attachmentField) {

                String[] names = {
                        fragment.message.originalFileName1,
                        fragment.message.originalFileName2,
                        fragment.message.originalFileName3,
                        fragment.message.originalFileName4,
                        fragment.message.originalFileName5,
                        fragment.message.originalFileName6,
                        fragment.message.originalFileName7,
                        fragment.message.originalFileName8,
                        fragment.message.originalFileName9,
                        fragment.message.originalFileName10,
                        fragment.message.originalFileName11,
                        fragment.message.originalFileName12,
                        fragment.message.originalFileName13,
                        fragment.message.originalFileName14,
                        fragment.message.originalFileName15,
                        fragment.message.originalFileName16,
                        fragment.message.originalFileName17,
                        fragment.message.originalFileName18,
                        fragment.message.originalFileName19,
                        fragment.message.originalFileName20
                };

                RelativeLayout[] attachments = {
                        fragment.attachmentLayout1,
                        fragment.attachmentLayout2,
                        fragment.attachmentLayout3,
                        fragment.attachmentLayout4,
                        fragment.attachmentLayout5,
                        fragment.attachmentLayout6,
                        fragment.attachmentLayout7,
                        fragment.attachmentLayout8,
                        fragment.attachmentLayout9,
                        fragment.attachmentLayout10,
                        fragment.attachmentLayout11,
                        fragment.attachmentLayout12,
                        fragment.attachmentLayout13,
                        fragment.attachmentLayout14,
                        fragment.attachmentLayout15,
                        fragment.attachmentLayout16,
                        fragment.attachmentLayout17,
                        fragment.attachmentLayout18,
                        fragment.attachmentLayout19,
                        fragment.attachmentLayout20
                };

                // The attachmentLine separators start hidden and come back as soon as any slot has
                // a file.
                UIHelpers.hideViewsByTag(fragment.container, "attachmentLine");

                for (int i = 0; i < names.length; ++i) {
                    String name = names[i];

                    if (!fragment.message.getAttachment(name).equals("None")) {
                        TextView attachmentTitle = attachments[i].findViewById(R.id.attachmentTitle);
                        attachmentTitle.setText(fragment.message.getAttachment(name));

                        attachments[i].setOnClickListener(fragment);

                        UIHelpers.showViewsByTag(fragment.container, "attachmentLine");
                        UIHelpers.showView(fragment.attachmentLabel);

                        UIHelpers.showView(attachments[i]);
                    } else {
                        UIHelpers.hideView(attachments[i]);
                    }
                }
            } else {
                // Types without an attachment field hide the label and every view tagged
                // ui_attachments.
                UIHelpers.hideView(fragment.attachmentLabel);
                UIHelpers.hideViewsByTag(fragment.container, "ui_attachments");
            }

            // Link rows are built only when the type has a link field and isLinkDataJsonArray
            // accepts linkData.
            if (fragment.messageType.linkField && fragment.message.isLinkDataJsonArray()) {

                // Clears the rows from any earlier bind, so a rerun after onStart does not add
                // them twice.
                fragment.linkContainer.removeAllViews();

                String linkTitle;
                String pageType;

                try {
                    // A JSONException anywhere in the loop, including an external link with no
                    // url, stops building further rows; rows already added stay.
                    JSONArray linkArray = new JSONArray(fragment.message.linkData);

                    for (int i = 0; i < linkArray.length(); i++) {

                        JSONObject linkObject = linkArray.getJSONObject(i);

                        RelativeLayout link = (RelativeLayout) fragment.getActivity().getLayoutInflater().inflate(R.layout.ui_links, null);
                        // Each row is 45 dp high with 5 dp margins on every side, and its icon is
                        // 45 dp square with 10 dp padding.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelpers.dpToPixels(fragment.getContext(), 45));

                        layoutParams.setMargins(
                                UIHelpers.dpToPixels(fragment.getContext(), 5),
                                UIHelpers.dpToPixels(fragment.getContext(), 5),
                                UIHelpers.dpToPixels(fragment.getContext(), 5),
                                UIHelpers.dpToPixels(fragment.getContext(), 5)
                        );

                        link.setLayoutParams(layoutParams);

                        ImageView linkImage = link.findViewById(R.id.linkImage);
                        linkImage.setImageResource(R.drawable.link);
                        linkImage.getLayoutParams().height = UIHelpers.dpToPixels(fragment.getContext(), 45);
                        linkImage.getLayoutParams().width = UIHelpers.dpToPixels(fragment.getContext(), 45);
                        linkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int padding = UIHelpers.dpToPixels(fragment.getContext(), 10);
                        linkImage.setPadding(padding, padding, padding, padding);


                        // The tag carries the JSON object that linkClickListener reads; the view
                        // id is the row's index in the array.
                        link.setTag(linkObject);
                        link.setId(i);

                        TextView title = link.findViewById(R.id.linkTitle);
                        try {
                            linkTitle = linkObject.getString("title");
                        } catch (JSONException e) {
                            linkTitle = "";
                        }

                        // A row without displayModule counts as hidden: it is still added, but set
                        // to GONE.
                        boolean isDisplay;
                        try {
                            isDisplay = linkObject.getBoolean("displayModule");
                        } catch (JSONException e) {
                            isDisplay = false;
                        }

                        try {
                            pageType = linkObject.getString("type");
                        } catch (JSONException e) {
                            pageType = "";
                        }

                        // external links without a title show their url
                        if (pageType.equals("external")) {
                            String url = linkObject.getString("url");
                            if (linkTitle.equals("")) {
                                linkTitle = url;
                            }
                        }

                        // Adding at index i keeps the rows in array order.
                        fragment.linkContainer.addView(link, i);


                        // The label, container and linkLine separators are shown once any row is
                        // displayed; when none is, they keep their previous visibility.
                        if (isDisplay) {

                            UIHelpers.showView(fragment.linkLabel);
                            UIHelpers.showView(fragment.linkContainer);

                            title.setText(linkTitle);
                            link.setOnClickListener(fragment.linkClickListener);

                            UIHelpers.showViewsByTag(fragment.container, "linkLine");
                        } else {
                            link.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Links that are turned off or have unusable data hide the link label.
                UIHelpers.hideView(fragment.linkLabel);
            }

            // Runs only after every view has been filled, so subclasses can rely on the bound
            // state.
            fragment.onMessageBound();
        } else {
            // INVISIBLE rather than GONE, so the container keeps its layout space while showing
            // nothing.
            fragment.container.setVisibility(View.INVISIBLE);
        }
    }
}
