/*
 * An ActiveAndroid row for a chat group, holding its id and name, with a lookup by groupID.
 */
package hk.ralteto.schoolinkdev.models.chat;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;

@Table(name = "ChatGroups")
public class ChatGroups extends Model implements Serializable {
    @Column public int groupID;
    @Column public String groupName;

    public static ChatGroups getGroup(int groupID) {
        // Returns the first row with that groupID, or null when none is stored.
        return new Select().from(ChatGroups.class).where("groupID = ?", groupID).executeSingle();
    }
}
