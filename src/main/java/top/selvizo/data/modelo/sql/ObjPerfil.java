/*
 * Row of the perfil table keyed by iId; also the element type of the ObjWSPerfil and
 * ObjPestanaPerfil lists.
 */
package top.selvizo.data.modelo.sql;

@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public class ObjPerfil {

    public int iId, iTPe, iTem, iActivo, iTNP, iServicio;
    public float fCostoDesechable, fCostoServicio;
    public String sNombre, sDescripcion, sImagen, sCPrimario, sCSecundario, sCIcono, sTipo, sMensaje;

}
