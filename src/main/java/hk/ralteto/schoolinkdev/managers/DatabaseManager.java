/*
 * Builds the ActiveAndroid Configuration for the app's database: the file name, schema version 1,
 * and the model classes that are given tables. Every class stored with save() or read with Select
 * elsewhere, such as AppUser, Messages or the chat tables, appears in this list. A new Model class
 * needs to be added here to get a table.
 */
package hk.ralteto.schoolinkdev.managers;

import android.content.Context;

import com.activeandroid.Configuration;

import hk.ralteto.schoolinkdev.models.AppMenuItems;
import hk.ralteto.schoolinkdev.models.AppSetting;
import hk.ralteto.schoolinkdev.models.AppUser;
import hk.ralteto.schoolinkdev.models.CustomerInfo;
import hk.ralteto.schoolinkdev.models.chat.ChatGroups;
import hk.ralteto.schoolinkdev.models.chat.ChatMessages;
import hk.ralteto.schoolinkdev.models.chat.ChatUsers;
import hk.ralteto.schoolinkdev.models.chat.LocalChatMessages;
import hk.ralteto.schoolinkdev.models.leave.LeaveApplications;
import hk.ralteto.schoolinkdev.models.message.MessageMarked;
import hk.ralteto.schoolinkdev.models.message.MessageTypes;
import hk.ralteto.schoolinkdev.models.message.Messages;
import hk.ralteto.schoolinkdev.models.sticker.StickerCache;

public class DatabaseManager {
    public static Configuration getConfiguration(Context context) {
        return new Configuration(context, "schoolink.db", 1, AppUser.class, CustomerInfo.class, AppSetting.class,
                AppMenuItems.class, Messages.class, MessageTypes.class, MessageMarked.class, ChatGroups.class,
                ChatUsers.class, ChatMessages.class, LocalChatMessages.class, LeaveApplications.class, StickerCache.class);
    }
}
