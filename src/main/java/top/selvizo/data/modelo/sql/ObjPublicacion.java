/*
 * Row of the publicacion table; iEditable 1 limits the MContenido publication listing to the
 * user's own contents.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjPublicacion {

    public int iId, iPer, iPosicion, iApartado, iEditable, iTCo;
    public String sNombre, sImagen;

}
