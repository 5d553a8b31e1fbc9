/*
 * Package-visible fields with no behaviour: app data, settings, database version text and the
 * theme resource id.
 */
package top.selvizo.ui._02_actualizar;

import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjApp;

/**
 * State of the update screen.
 */
public class EActualizar {
    ObjApp oApp;
    ObjAjuste oAjuste;
    String sVersionBD;
    int iResTema;
}
