/*
 * ActiveAndroid rows for the users in the login answer. Static finders look them up by isDefault
 * or userID. Instance checks read the permission flags and the comma lists, and localised picks a
 * name for the default locale; CustomerInfo and ClassStudents reuse it.
 */
package hk.ralteto.schoolinkdev.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The signed-in user (isDefault) and the users related to it, such as a parent's children.
 * Message-type permissions are comma lists of messageTypeIDs, as the server sends them.
 */
@Table(name = "AppUser")
public class AppUser extends Model implements Serializable {
    @Column public int userID;
    @Column public String username, nameEng, nameChi, nameSChi, userType;
    @Column public boolean isDefault;
    @Column public String replyMessageTypes = "", viewStatusMessageTypes = "";
    @Column public boolean chatMessage, groupMessage, replyConfirm, makePayment, viewClassPayment;
    @Column public int newGroupMessages;

    public AppUser() {
    }

    public static AppUser getDefaultUser() {
        return new Select().from(AppUser.class).where("isDefault = 1").executeSingle();
    }

    public static AppUser findUser(int userID) {
        return new Select().from(AppUser.class).where("userID = ?", userID).executeSingle();
    }

    /** users: the ids, "5,7". */
    public static List<AppUser> findUsers(String users) {
        List<AppUser> found = new ArrayList<>();
        for (String id : users.split(",")) {
            // Blank or non-numeric pieces and unknown ids are skipped. For "5, x,7" the result
            // holds users 5 and 7 if they are stored. A digit string too long for an int makes
            // parseInt throw NumberFormatException.
            AppUser user = id.trim().matches("\\d+") ? findUser(Integer.parseInt(id.trim())) : null;
            if (user != null) found.add(user);
        }
        return found;
    }

    public static List<AppUser> getRelatedUsers() {
        // Ordered by userID, so the list keeps a fixed order between calls.
        return new Select().from(AppUser.class).where("isDefault = 0").orderBy("userID").execute();
    }

    /** New announcements for the signed-in user. */
    public static int checkNewGroupMessage() {
        AppUser user = getDefaultUser();
        // Returns 0 when nobody is signed in, rather than failing.
        return user == null ? 0 : user.newGroupMessages;
    }

    /** The name in the app's language (SystemHelper.setLanguage sets the default locale). */
    public String getName() {
        return localised(nameEng, nameChi, nameSChi);
    }

    public static String localised(String eng, String chi, String sChi) {
        Locale locale = Locale.getDefault();
        // Language "zh" with country "CN" picks sChi, any other "zh" picks chi, anything else
        // picks eng. For example, zh_TW with chi "" falls back to eng.
        String name = !locale.getLanguage().equals("zh") ? eng : locale.getCountry().equals("CN") ? sChi : chi;
        return name == null || name.isEmpty() ? eng : name;
    }

    public boolean canReplyMessage(int messageTypeID) {
        return listed(replyMessageTypes, messageTypeID);
    }

    public boolean canViewStatus(int messageTypeID) {
        return listed(viewStatusMessageTypes, messageTypeID);
    }

    public boolean canChatMessage() {
        return chatMessage;
    }

    public boolean canGroupMessage() {
        return groupMessage;
    }

    /** A reply needs the user's password. */
    public boolean isReplyConfirm() {
        return replyConfirm;
    }

    public boolean canMakePayment() {
        return makePayment;
    }

    public boolean canViewClassPayment() {
        return viewClassPayment;
    }

    private static boolean listed(String ids, int id) {
        // A null list counts as empty. Each piece is trimmed and compared as text, so "3, 12"
        // matches id 12 but not 1, and "" matches nothing.
        for (String s : (ids == null ? "" : ids).split(",")) {
            if (s.trim().equals(String.valueOf(id))) return true;
        }
        return false;
    }
}
