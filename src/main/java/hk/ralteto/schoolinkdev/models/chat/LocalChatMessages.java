/*
 * ActiveAndroid row of table LocalChatMessages whose only declared column is the userID it belongs
 * to.
 */
package hk.ralteto.schoolinkdev.models.chat;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** Stored with the user's data; wiped at sign-out. */
@Table(name = "LocalChatMessages")
public class LocalChatMessages extends Model {
    @Column public int userID;
}
