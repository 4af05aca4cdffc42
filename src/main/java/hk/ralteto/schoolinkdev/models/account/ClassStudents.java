/*
 * A plain object, not a table, whose getName picks a name for the current locale through
 * AppUser.localised.
 */
package hk.ralteto.schoolinkdev.models.account;

import hk.ralteto.schoolinkdev.models.AppUser;

/** A student of a class (/api/getClassStudents). */
public class ClassStudents {
    public int userID;
    public String nameEng, nameChi, nameSChi, classNumber;

    public String getName() {
        return AppUser.localised(nameEng, nameChi, nameSChi);
    }
}
