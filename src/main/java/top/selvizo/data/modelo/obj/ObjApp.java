/*
 * Field-only holder for one app in ObjWSAplicacion's list, with int codes and text fields and no
 * behaviour.
 */
package top.selvizo.data.modelo.obj;

@SuppressWarnings("CanBeFinal")
public class ObjApp {

    public int iId, iTem, iTAu, iActivo, iTPA, iClicPublicidad;
    public String sNombre, sDescripcion, sIcono, sLink, sLogo, sMiWeb, sAutor, sAutorDescripcion;
    public String sCPrimario, sCSecundario;
    public String sIntersticial, sBanner, sBonificado;

}
