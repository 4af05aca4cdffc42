/*
 * A plain serializable holder of a class's id and name.
 */
package hk.ralteto.schoolinkdev.models.account;

import java.io.Serializable;

/** A class a teacher teaches (/api/getClasses). */
public class Classes implements Serializable {
    public int classID;
    public String className;
}
