/*
 * Row of the usuario table keyed by iId, the element type that ObjWSUsuario lists.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjUsuario {

    public int iId, iActivo, iTUs, iTPr;
    public String sNombre, sImagen, sTelefono, sDireccion;

}
