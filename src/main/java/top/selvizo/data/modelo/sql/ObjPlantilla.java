/*
 * Row of the plantilla table, whose only column is its key iId.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjPlantilla {

    public int iId;

}
