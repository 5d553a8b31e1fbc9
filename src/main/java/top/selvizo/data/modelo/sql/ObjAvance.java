/*
 * Row of the avance table; all four fields together form its primary key.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjAvance {

    public int iPer, iUsu, iTJu, iPCo;

}
