/*
 * Prepares the data for the content creator by filling an ECreador state from the preferences, the
 * active profile and user, and the database. The constructor must run first, because every loader
 * reads the active profile and user it stores. mCargarContenido either loads stored content with
 * its details or builds a new content for a publication, using mNuevo and mNuevoDetalle to create
 * blank records. mCargarPublicidades and mCargarUsuarios rebuild their lists, each starting with
 * an "add" entry.
 */
package top.selvizo.ui._04_creador;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPublicacion;
import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.data.source.basedatos.MPublicidad;
import top.selvizo.data.source.basedatos.MUsuario;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

public class VMCreador {
    private SPreferencesApp sPre;
    private Resources recurso;
    private MPublicidad mPublicidad;
    private MUsuario mUsuario;

    ///  Instancia de Estado y objetos globales y compartidos ------------------------------------
    ECreador estado = new ECreador();

    ///  Constructor -----------------------------------------------------------------------------
    public VMCreador(Context context){
        sPre = SPreferencesApp.getInstance(context);
        recurso = context.getResources();
        estado.textoRecurso = TextoRecurso.getInstance(context);
        estado.oPerfilActivo = PerfilActivo.getInstance(context);
        estado.oApp = sPre.getObjApp();
        estado.oUsuarioActivo = UsuarioActivo.getInstance(context);
        estado.oContenidoActivo = new ObjContenidoActivo();

        // The theme comes from the active profile's iTem rather than from the app settings.
        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem);
        mPublicidad = MPublicidad.getInstance(context);
        mUsuario = MUsuario.getInstance(context);
        mEtiquetas(context);
    }

    ///  Funciones de carga o consulta  ----------------------------------------------------------
    // carga los objetos a editar (contenido y detalle) necesarios al abrir el creador de contenido
    public void mCargarContenido(Context context, int iPCo, int iPPu) {
        // A positive content id means an existing record is edited; otherwise the publication id
        // iPPu decides what new content is built.
        if (iPCo > 0) {
            estado.oContenidoActivo.oContenido = MContenido.getInstance(context).mConsultar(iPCo);
            estado.oContenidoActivo.lstDetalles = MDetalle.getInstance(context).mConsultarPorContenido(iPCo);
        } else {
            ObjPublicacion oPublicacion = MPublicacion.getInstance(context).mConsultarPorId(iPPu);
            // Only types 6 and 0 are handled; any other type leaves the active content and its
            // details unchanged by this call.
            switch (oPublicacion.iTCo) {
                case 6:
                    estado.oContenidoActivo.oContenido = mNuevo(context, oPublicacion);
                    estado.oContenidoActivo.lstDetalles = new ArrayList<>();
                    break;
                case 0:
                    estado.oContenidoActivo.oContenido = mNuevo(context, oPublicacion);
                    estado.oContenidoActivo.lstDetalles = new ArrayList<>();

                    // copia la estructura de detalles del contenido de la publicación
                    ObjContenido oContenido = MContenido.getInstance(context).mConsultarParaEdicion(iPPu);

                    ArrayList<ObjDetalle> lstDetalles = MDetalle.getInstance(context).mConsultarPorContenido(oContenido.iId);
                    for (ObjDetalle o : lstDetalles)
                        estado.oContenidoActivo.lstDetalles.add(mNuevoDetalle(o));
                    break;
            }
        }
    }

    // crear un nuevo contenido
    private ObjContenido mNuevo(Context context, ObjPublicacion oPublicacion) {
        ObjContenido o = new ObjContenido();
        o.iId = 0;
        // The new content belongs to the active user and profile and takes its publication id and
        // type from the publication.
        o.iUsu = estado.oUsuarioActivo.oUsuario.iId;
        o.iPer = estado.oPerfilActivo.oPerfil.iId;
        o.iPPu = oPublicacion.iId;
        o.iTCo = oPublicacion.iTCo;
        o.iTPr = 1;
        o.sNombre = context.getResources().getString(R.string.nuevo);
        o.sDescripcion = context.getResources().getString(R.string.nuevo_descripcion);
        o.sComentarios = "";
        o.sCosto = "";
        o.sResponsable = "";
        o.sVigencia = "";
        o.sImagen = "";
        o.sHora = "";
        o.sLugar = "";
        o.iActivo = 1;
        o.setbActivo(true);
        return o;
    }

    // crea un nuevo detalle vacio a partir de uno guardado o predefinido
    private ObjDetalle mNuevoDetalle(ObjDetalle o) {
        ObjDetalle n = new ObjDetalle();
        n.iPCo = 0;
        // Only the three type ids are kept from the source; texts are blanked, the content link is
        // reset to 0 and the profile is set to the active one.
        n.iPCD = o.iPCD;
        n.iTDD = o.iTDD;
        n.iTCD = o.iTCD;
        n.sNombre = "";
        n.sDescripcion = "";
        n.sComentario = "";
        n.sValor = "";
        n.sImagen = "";
        n.sRecurso = "";
        n.sLink = "";
        n.iVisible = 1;
        n.iComplemento1 = 0;
        n.sComplemento2 = "";
        n.sComplemento3 = "";
        n.iActivo = 1;
        n.sActualizado = "";
        n.iPer = estado.oPerfilActivo.oPerfil.iId;
        return n;
    }

    public void mEtiquetas(Context context) {
        context.getResources();
    }

    // carga las publicidades creadas por el perfil
    public void mCargarPublicidades() {
        estado.lstPublicidades = new ArrayList<>();

        // The first entry, with iPbl 0, is the "add new" item, so the list always has at least one
        // element and stored advertisements start at index 1.
        ObjPublicidad oItem = new ObjPublicidad();
        oItem.iPbl = 0;
        oItem.sNombre = recurso.getString(R.string.agregar);
        oItem.sDescripcion = recurso.getString(R.string.nueva_publicidad);
        estado.lstPublicidades.add(oItem);

        // Only advertisements of the active profile are loaded, appended after the add item.
        ArrayList<ObjPublicidad> lst = mPublicidad.mConsultar(estado.oPerfilActivo.oPerfil.iId);
        estado.lstPublicidades.addAll(lst);
    }

    // carga los usuarios que pueden adminsitrar un perfil
    public void mCargarUsuarios() {
        estado.lstUsuarios = new ArrayList<>();
        // Only editor users (type 1 or 5) get the "add new user" entry; for others the list stays
        // empty, and in both cases it holds at most that one item.
        if (estado.oUsuarioActivo.oUsuario.iTUs == 1 || estado.oUsuarioActivo.oUsuario.iTUs == 5) {
            ObjUsuario oItem = new ObjUsuario();
            oItem.iId = 0;
            oItem.sNombre = recurso.getString(R.string.agrear_nuevo_usuario);
            estado.lstUsuarios.add(oItem);
        }
    }

}
