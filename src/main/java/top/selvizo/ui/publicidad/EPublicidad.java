/*
 * Plain state shared by VMPublicidad and ComPublicidad: app settings, profile, ad manager and the
 * chosen own ad.
 */
package top.selvizo.ui.publicidad;

import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjPublicidad;

public class EPublicidad {

    ObjAnuncio oAnuncio;
    ObjApp oApp;
    ObjPerfil oPerfil;
    ObjPublicidad oPublicidad;

    public EPublicidad() {

    }
}
