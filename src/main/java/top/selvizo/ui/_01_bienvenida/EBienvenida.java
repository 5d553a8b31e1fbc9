/*
 * Holds the values the welcome screen reads from VMBienbenida's estado. The background and icon
 * start with the app's own drawables, so they hold unless replaced.
 */
package top.selvizo.ui._01_bienvenida;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjApp;

/**
 * State of the welcome screen. Without a known author the app's own background and logo show.
 */
public class EBienvenida {
    ObjApp oApp;
    ObjAjuste oAjuste;
    int iResTema;
    boolean bPruebas;
    int iResFondo = R.drawable.autor_selvizo_fondo;
    int iResIcono = R.drawable.ic_launcher_foreground;
}
