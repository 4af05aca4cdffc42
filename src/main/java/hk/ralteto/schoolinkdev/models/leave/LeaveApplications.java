/*
 * ActiveAndroid row of table LeaveApplications whose only declared column is the userID it belongs
 * to.
 */
package hk.ralteto.schoolinkdev.models.leave;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/** Stored with the user's data; wiped at sign-out. */
@Table(name = "LeaveApplications")
public class LeaveApplications extends Model {
    @Column public int userID;
}
