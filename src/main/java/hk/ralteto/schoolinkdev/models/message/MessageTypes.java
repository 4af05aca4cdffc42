/*
 * Caches message categories in the ActiveAndroid table MessageTypes, with flags that decide what
 * message screens show. findMessageType looks one up by its server ID and returns null when none
 * is stored.
 */
package hk.ralteto.schoolinkdev.models.message;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import hk.ralteto.schoolinkdev.models.AppUser;

@Table(name = "MessageTypes")
public class MessageTypes extends Model {
    @Column public int messageTypeID;
    @Column public String nameEng, nameChi, nameSChi, simpleReplyName;
    @Column public boolean showGroups, showSenderName, attachmentField, linkField, replyField, enablePasswordValidation;

    public static MessageTypes findMessageType(int messageTypeID) {
        return new Select().from(MessageTypes.class).where("messageTypeID = ?", messageTypeID).executeSingle();
    }

    public String getName() {
        return AppUser.localised(nameEng, nameChi, nameSChi);
    }

    /** The label of the one-tap reply button. */
    public String getSimpleReplyName() {
        return simpleReplyName;
    }
}
