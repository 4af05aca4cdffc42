/*
 * An ActiveAndroid row for one menu entry, with names in three languages and a sort key. Login
 * replaces all rows.
 */
package hk.ralteto.schoolinkdev.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** A module on the school's menu. */
@Table(name = "AppMenuItems")
public class AppMenuItems extends Model {
    @Column public String module, nameEng, nameChi, nameSChi;
    @Column public int sortOrder;
}
