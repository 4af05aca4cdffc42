/*
 * Keeps received messages in the ActiveAndroid table Messages and builds the queries the message
 * lists run. handleMultipleMessages stores server JSON per user. The getBy… methods start a query
 * for a message type, and each getMessagesFrom… method adds a filter and an optional text search
 * to that same From before the caller executes it. Instance methods format the server times, test
 * reply state and deadlines, and count recipients among the signed-in and related users.
 */
package hk.ralteto.schoolinkdev.models.message;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import hk.ralteto.schoolinkdev.models.AppUser;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A message as one user received it: one row per messageID and userID. Times are "yyyy-MM-dd HH:mm:ss". */
@Table(name = "Messages")
public class Messages extends Model implements Serializable {
    private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";
    /** Waits for a reply: legacy reply fields, flexible questions or a one-tap reply. */
    private static final String TAKES_REPLY = "(replyType != '' OR hasQuestions = 1 OR isSimpleReply = 1)";

    @Column public int messageID, userID, statusID, messageTypeID;
    @Column public String title, content, senderName, sentTime, replyTime, expiryDate, actualExpiryDate;
    @Column public boolean isRead, isDraft, isHomework, isFlexibleReply, isSimpleReply, hasQuestions, enableViewReplies,
            isPayment, modifyBeforeDeadline;
    @Column public String sentToGroups, referenceNumber, linkData, shareLink;
    @Column public String filePath1, filePath2, filePath3, filePath4, filePath5, filePath6, filePath7, filePath8, filePath9,
            filePath10, filePath11, filePath12, filePath13, filePath14, filePath15, filePath16, filePath17, filePath18,
            filePath19, filePath20;
    @Column public String originalFileName1, originalFileName2, originalFileName3, originalFileName4, originalFileName5,
            originalFileName6, originalFileName7, originalFileName8, originalFileName9, originalFileName10,
            originalFileName11, originalFileName12, originalFileName13, originalFileName14, originalFileName15,
            originalFileName16, originalFileName17, originalFileName18, originalFileName19, originalFileName20;
    /**
     * Reply-type and option columns start as "", so a message built without them has no reply
     * field. JSON can still set them to null, which the hasReplyField checks allow for.
     */
    @Column public String replyType = "";
    @Column public String replyTitle, replyOption1 = "", replyOption2 = "", replyOption3 = "", replyOption4 = "", replyOption5 = "";
    @Column public int replyNumberStart, replyNumberEnd;
    @Column public String reply2Title, reply2Type = "", reply2Option1 = "", reply2Option2 = "", reply2Option3 = "", reply2Option4 = "", reply2Option5 = "";
    @Column public int reply2NumberStart, reply2NumberEnd;
    @Column public String reply3Title, reply3Type = "", reply3Option1 = "", reply3Option2 = "", reply3Option3 = "", reply3Option4 = "", reply3Option5 = "";
    @Column public int reply3NumberStart, reply3NumberEnd;
    @Column public String reply4Title, reply4Type = "", reply4Option1 = "", reply4Option2 = "", reply4Option3 = "", reply4Option4 = "", reply4Option5 = "";
    @Column public int reply4NumberStart, reply4NumberEnd;
    @Column public String reply5Title, reply5Type = "", reply5Option1 = "", reply5Option2 = "", reply5Option3 = "", reply5Option4 = "", reply5Option5 = "";
    @Column public int reply5NumberStart, reply5NumberEnd;
    @Column public String userReply, userReply2, userReply3, userReply4, userReply5;

    public static Messages findMessage(int messageID, int userID) {
        return new Select().from(Messages.class).where("messageID = ? AND userID = ?", messageID, userID).executeSingle();
    }

    /** Stores the server's messages for the user: new ones inserted, known ones updated. */
    public static void handleMultipleMessages(int userID, JsonArray data) {
        Gson gson = new Gson();
        for (JsonElement element : data) {
            Messages message = gson.fromJson(element, Messages.class);
            // Overrides any userID in the JSON with the recipient's, because rows are keyed by
            // messageID and userID.
            message.userID = userID;
            Messages stored = findMessage(message.messageID, userID);
            // A known message is replaced whole: the stored row is deleted and the parsed one
            // saved as a new row. Local columns such as isRead therefore take the JSON's values or
            // the field defaults.
            if (stored != null) {
                stored.delete();
            }
            message.save();
        }
    }

    public static int countAllUnreadMessages() {
        // groupBy counts a message once even when several recipients on this device hold an unread
        // copy; the result is the size of the fetched list.
        return new Select().from(Messages.class).where("isRead = 0 AND isDraft = 0").groupBy("messageID").execute().size();
    }

    public static List<Messages> getUnreadMessage(int messageTypeID, String userIds) {
        return getByUserIDs(messageTypeID, userIds).where("isRead = 0").execute();
    }

    public static From<Messages> getByUserID(int messageTypeID, int userID) {
        return new Select().from(Messages.class).where("messageTypeID = ? AND userID = ?", messageTypeID, userID);
    }

    /** userIds: "5,7,9". */
    public static From<Messages> getByUserIDs(int messageTypeID, String userIds) {
        // in() reduces userIds to numbers only, so "5,7" gives "userID IN (5,7)".
        return new Select().from(Messages.class).where("messageTypeID = ?", messageTypeID).where(in("userID", userIds));
    }

    public static From<Messages> getMessagesFromMessageType(From<Messages> from, String searchKey) {
        // A null or empty searchKey leaves the query untouched. Otherwise the key is wrapped in %
        // to match anywhere in title, content or reference number, and passed as a bound argument;
        // a % or _ inside it still acts as a LIKE wildcard. The From is changed in place and
        // returned, so chained calls build one query.
        if (searchKey != null && !searchKey.isEmpty()) {
            String like = "%" + searchKey + "%";
            from.where("title LIKE ? OR content LIKE ? OR referenceNumber LIKE ?", like, like, like);
        }
        return from;
    }

    public static From<Messages> getMessagesFromRepliedMessage(From<Messages> from, String searchKey) {
        // A non-null replyTime marks a message the user has already replied to.
        return getMessagesFromMessageType(from.where("replyTime IS NOT NULL"), searchKey);
    }

    /** excludedIds: "12,15" or "". */
    public static From<Messages> getMessagesFromRepliedMessageNotIn(From<Messages> from, String searchKey, String excludedIds) {
        // An empty list is skipped, since in() would build "messageID IN ()"; for "12,15" the
        // clause is "NOT messageID IN (12,15)".
        if (!excludedIds.isEmpty()) from.where("NOT " + in("messageID", excludedIds));
        return getMessagesFromRepliedMessage(from, searchKey);
    }

    public static From<Messages> getMessagesFromNotRepliedMessage(From<Messages> from, String searchKey) {
        // Unreplied means no replyTime yet on a message that takes a reply by one of the
        // TAKES_REPLY routes.
        return getMessagesFromMessageType(from.where("replyTime IS NULL AND " + TAKES_REPLY), searchKey);
    }

    /** markedIds: "3, 8". */
    public static From<Messages> getMessagesFromMarkedMessage(From<Messages> from, String markedIds, String searchKey) {
        return getMessagesFromMessageType(from.where(in("messageID", markedIds)), searchKey);
    }

    public static From<Messages> getUnreadMessagesFromMessageTypes(From<Messages> from, String searchKey) {
        return getMessagesFromMessageType(from.where("isRead = 0"), searchKey);
    }

    /** column IN (ids), the ids read as numbers, so nothing but digits reaches the SQL. */
    static String in(String column, String ids) {
        StringBuilder sql = new StringBuilder(column + " IN (");
        String separator = "";
        // For ids "5, 7,,9" the pieces are trimmed, the empty one is skipped, and "userID IN
        // (5,7,9)" is built. A piece that is not a whole number makes Integer.parseInt throw
        // NumberFormatException.
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            sql.append(separator).append(Integer.parseInt(id.trim()));
            separator = ",";
        }
        return sql.append(")").toString();
    }

    public String getHTML() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getSentTime() {
        Date date = parse(sentTime);
        // Drops the seconds from the server time; a value that does not parse is returned as
        // received.
        return date == null ? sentTime : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    public String getSenderName() {
        return senderName;
    }

    public MessageTypes getMessageType() {
        return MessageTypes.findMessageType(messageTypeID);
    }

    public boolean isDraft() {
        return isDraft;
    }

    /** The attachment's name, or "None" for an empty slot. */
    public String getAttachment(String originalFileName) {
        return originalFileName == null || originalFileName.isEmpty() ? "None" : originalFileName;
    }

    public boolean isLinkDataJsonArray() {
        try {
            // A null linkData gives false; text that is not valid JSON makes the parser throw,
            // which is caught and reported as false.
            return linkData != null && JsonParser.parseString(linkData).isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public String getExpiryDate(String pattern) {
        Date date = parse(expiryDate);
        // pattern is applied in the device's locale, so month names follow the user's language; an
        // empty or unparsable expiryDate is returned as is.
        return date == null ? expiryDate : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public boolean hasReplyFields() {
        // True for a legacy first reply field, or for a flexible reply that has questions; reply
        // fields 2 to 5 are not checked here.
        return hasReplyField1() || (isFlexibleReply && hasQuestions);
    }

    public boolean hasReplyField1() {
        return replyType != null && !replyType.isEmpty();
    }

    public boolean hasReplyField2() {
        return reply2Type != null && !reply2Type.isEmpty();
    }

    public boolean hasReplyField3() {
        return reply3Type != null && !reply3Type.isEmpty();
    }

    public boolean hasReplyField4() {
        return reply4Type != null && !reply4Type.isEmpty();
    }

    public boolean hasReplyField5() {
        return reply5Type != null && !reply5Type.isEmpty();
    }

    public boolean hasUserReplies() {
        // A flexible reply leaves userReply empty, so for one that is not a one-tap reply, a
        // recorded replyTime counts as answered.
        return (userReply != null && !userReply.isEmpty()) || (isFlexibleReply && !isSimpleReply && replyTime != null);
    }

    public boolean hasSimpleReplied() {
        // A one-tap reply stores no answer text, so a replyTime alone shows it was sent.
        return isSimpleReply && replyTime != null;
    }

    /** Past the expiry date shown to the user. */
    public boolean isExpired() {
        return past(expiryDate);
    }

    /** Past the deadline the server keeps, which may be later than the expiry date shown. */
    public boolean isActualExpired() {
        // An empty or missing actualExpiryDate falls back to expiryDate.
        return past(actualExpiryDate != null && !actualExpiryDate.isEmpty() ? actualExpiryDate : expiryDate);
    }

    /** A reply that may still be changed. */
    public boolean isEditable() {
        return modifyBeforeDeadline && !isActualExpired();
    }

    /** Sent out, not a draft: it takes replies and has a reply status. */
    public boolean isCompleted() {
        return !isDraft;
    }

    /** The users, the signed-in one and the related ones, who received this message. */
    public int countRecipients() {
        StringBuilder ids = new StringBuilder();
        AppUser user = AppUser.getDefaultUser();
        if (user != null) ids.append(user.userID);
        // With no default user the list starts with a comma, as in ",7". in() skips the empty
        // piece and gives "userID IN (7)". With neither a user nor related users, the IN list is
        // empty.
        for (AppUser related : AppUser.getRelatedUsers()) ids.append(",").append(related.userID);
        // Counts this message's rows held by those users, one row per recipient.
        return new Select().from(Messages.class).where("messageID = ?", messageID).where(in("userID", ids.toString())).execute().size();
    }

    private static boolean past(String time) {
        Date date = parse(time);
        // A missing or unparsable time never counts as past, so such a message is never expired.
        return date != null && date.before(new Date());
    }

    private static Date parse(String time) {
        try {
            // SimpleDateFormat is not thread-safe, so one is made per call. Locale.US keeps the
            // digits parsing the same on every device.
            return time == null || time.isEmpty() ? null : new SimpleDateFormat(SERVER_TIME, Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
