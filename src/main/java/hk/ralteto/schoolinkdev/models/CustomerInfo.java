/*
 * An ActiveAndroid row for a school, fetched by AppManager.fetchCustomer. The chosen school's id
 * lives in shared preferences and getDefaultCustomer looks the row up by it. Module checks search
 * the comma list in modules.
 */
package hk.ralteto.schoolinkdev.models;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import hk.ralteto.schoolinkdev.helpers.PreferenceHelper;

/** A school, with its settings; the chosen one's id is kept under "customerID". */
@Table(name = "CustomerInfo")
public class CustomerInfo extends Model {
    @Column public int customerID;
    @Column public String nameEng, nameChi, nameSChi, calendarType;
    /** The modules the school uses, a comma list: "chat,groupMessage,sendMessage,…". */
    @Column public String modules = "";
    @Column public int contactModuleType;
    @Column public boolean albumShowFoldersInApp, socialSharing, replyMessageConfirm, appMessageListDisplay, defaultLandingPage;

    public static CustomerInfo getDefaultCustomer(Context context) {
        int id = PreferenceHelper.getSharedPreferences(context).getInt("customerID", 0);
        // A stored id of 0 means no school has been chosen and returns null without a query; null
        // also comes back when no row has that id.
        return id == 0 ? null : new Select().from(CustomerInfo.class).where("customerID = ?", id).executeSingle();
    }

    /** 0 forgets the chosen school. */
    public static void setDefaultCustomerID(Context context, int customerID) {
        PreferenceHelper.getSharedPreferences(context).edit().putInt("customerID", customerID).apply();
    }

    public String getName() {
        return AppUser.localised(nameEng, nameChi, nameSChi);
    }

    public boolean hasChatModule() {
        return hasModule("chat");
    }

    public boolean hasGroupMessageModule() {
        return hasModule("groupMessage");
    }

    public boolean hasSendMessageModule() {
        return hasModule("sendMessage");
    }

    /** MainFragment, not the menu grid, is the landing page. */
    public boolean isDefaultLandingPage() {
        return defaultLandingPage;
    }

    public boolean hasModule(String module) {
        // Wrapping both strings in commas makes only whole entries match. With modules
        // "chat,groupMessage", "chat" matches but "group" does not. Nothing is trimmed, so "chat,
        // groupMessage" does not match "groupMessage".
        return ("," + modules + ",").contains("," + module + ",");
    }
}
