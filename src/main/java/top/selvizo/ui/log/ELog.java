/*
 * Holds the log screen's profile, theme and texts, filled by VMLog.
 */
package top.selvizo.ui.log;

import top.selvizo.data.modelo.sql.ObjPerfil;

public class ELog {
    ObjPerfil oPerfil;
    int iResTema;
    String sTitulo;
    String sBorrarLog;
}
