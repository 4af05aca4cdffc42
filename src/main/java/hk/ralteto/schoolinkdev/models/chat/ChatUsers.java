/*
 * ActiveAndroid row linking a user ID to a chat group ID, with the member's display name.
 */
package hk.ralteto.schoolinkdev.models.chat;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A member of a chat group. */
@Table(name = "ChatUsers")
public class ChatUsers extends Model {
    @Column public int userID, groupID;
    @Column public String name;
}
