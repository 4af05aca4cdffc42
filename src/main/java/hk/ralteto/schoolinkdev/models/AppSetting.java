/*
 * A single ActiveAndroid row of display settings that login writes from the "setting" object and
 * that defaultSetting reads back.
 */
package hk.ralteto.schoolinkdev.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/** The school's look: colours ("#RRGGBB") and the watermark. */
@Table(name = "AppSetting")
public class AppSetting extends Model {
    @Column public String titleBarTextColor, titleBarColor, arrowColor;
    @Column public boolean showWatermarkInApp;
    /** Where the watermark shows, a comma list: "message_detail,message_list". */
    @Column public String watermarkLocation;

    public static AppSetting defaultSetting() {
        // executeSingle returns the first row, or null before any sign-in has stored one.
        return new Select().from(AppSetting.class).executeSingle();
    }
}
