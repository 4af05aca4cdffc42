/*
 * An ActiveAndroid row for one chat message, with a count of the rows still unread.
 */
package hk.ralteto.schoolinkdev.models.chat;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "ChatMessages")
public class ChatMessages extends Model {
    @Column public int chatMessageID, groupID, userID;
    @Column public String message, imageUrl, sentTime;
    @Column public boolean isRead;

    public static int countAllUnread() {
        // Counts unread rows across all groups and users by loading every one of them and taking
        // the list size.
        return new Select().from(ChatMessages.class).where("isRead = 0").execute().size();
    }
}
