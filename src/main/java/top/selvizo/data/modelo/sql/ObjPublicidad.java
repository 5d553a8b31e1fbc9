/*
 * Row of the publicidad table, whose primary key is iPbl rather than iId.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjPublicidad {

    public int iPbl, iPer, iTPA, iTPu;
    public String sNombre, sDescripcion, sImagen, sLink;

}
