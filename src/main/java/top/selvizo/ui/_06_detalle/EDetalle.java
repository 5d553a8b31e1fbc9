/*
 * Package-visible fields that VMDetalle fills and Detalle reads while drawing. They hold the
 * texts, the app data, the active user and profile, the shown content with its details, the ad and
 * audio objects, and the theme.
 */
package top.selvizo.ui._06_detalle;

import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.ObjAudio;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;
import top.selvizo.ui.publicidad.ObjAnuncio;

/**
 * State of the detail screen, filled by VMDetalle.
 */
public class EDetalle {
    TextoRecurso textoRecurso;
    ObjApp oApp;
    UsuarioActivo oUsuarioActivo;
    ObjAnuncio oAnuncio;
    ObjAudio oAudio;
    ObjContenidoActivo oContenidoActivo;
    PerfilActivo oPerfilActivo;
    int iResTema;
    /**
     * bEditor is one of the conditions Detalle checks before showing the edit item.
     */
    boolean bPruebas, bEditor;
}
