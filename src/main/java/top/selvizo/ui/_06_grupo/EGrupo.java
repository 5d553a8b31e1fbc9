/*
 * Package-visible state that VMGrupo fills and Grupo reads: the texts, the app, the active user
 * and profile, the group with its contents, lists and members, an ad, the theme and two flags.
 */
package top.selvizo.ui._06_grupo;

import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.ui.objeto.GrupoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;
import top.selvizo.ui.publicidad.ObjAnuncio;

/**
 * State of the group screen, filled by VMGrupo.
 */
public class EGrupo {
    TextoRecurso textoRecurso;
    ObjApp oApp;
    UsuarioActivo oUsuarioActivo;
    ObjAnuncio oAnuncio;
    GrupoActivo oGrupoActivo;
    PerfilActivo oPerfilActivo;
    int iResTema;
    boolean bPruebas, bEditor;
}
