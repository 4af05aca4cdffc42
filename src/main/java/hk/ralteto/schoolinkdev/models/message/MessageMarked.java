/*
 * Stores message bookmarks per user in the ActiveAndroid table MessageMarked. It queries them by
 * message and user, by message type and user, or by message type across several users.
 */
package hk.ralteto.schoolinkdev.models.message;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/** A bookmark the user set on a message, kept on the device. */
@Table(name = "MessageMarked")
public class MessageMarked extends Model {
    @Column public int messageID, messageTypeID, userID;

    public static List<MessageMarked> getMessageMarked(int messageID, int userID) {
        return new Select().from(MessageMarked.class).where("messageID = ? AND userID = ?", messageID, userID).execute();
    }

    public static MessageMarked saveMarked(int messageID, int messageTypeID, int userID) {
        MessageMarked marked = new MessageMarked();
        marked.messageID = messageID;
        marked.messageTypeID = messageTypeID;
        marked.userID = userID;
        // save returns the new row's ID; a non-positive one means the insert failed, and null is
        // returned. No existing row is checked, so marking a message twice stores two rows.
        return marked.save() > 0 ? marked : null;
    }

    /** userIds: "5,7,9". */
    public static List<MessageMarked> getAllListDisplayMessageMarked(int messageTypeID, String userIds) {
        // groupBy collapses rows of the same message, so a message marked twice, or by two of the
        // listed users, comes back once.
        return new Select().from(MessageMarked.class).where("messageTypeID = ?", messageTypeID)
                .where(Messages.in("userID", userIds)).groupBy("messageID").execute();
    }

    public static List<MessageMarked> getAllMessageMarked(int messageTypeID, int userID) {
        return new Select().from(MessageMarked.class).where("messageTypeID = ? AND userID = ?", messageTypeID, userID).execute();
    }
}
