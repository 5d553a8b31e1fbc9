/*
 * Loads what the editor screens show into the shared EEditor state: the content being edited with
 * its details, the cart order with its lines, the profile's advertising list and the user list.
 * Content comes either from an existing record or, for a publication, as a new unsaved record.
 * That new record can carry blank details that copy the structure of a template. The order is
 * taken from the session, or looked up or created, then stored back into the session so other
 * screens work on the same one.
 */
package top.selvizo.ui._06_editor;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPublicacion;
import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.data.source.basedatos.MPublicidad;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * Editor state holder. Preferences, resources and the active-profile and user singletons are read
 * once, at construction. estado is public so the screens of the editor can read it.
 */
public class VMEditor {

    public EEditor estado = new EEditor();
    private SPreferencesApp sPre;
    private Resources recurso;
    private MPublicidad mPublicidad;


    public VMEditor(Context context) {
        sPre = SPreferencesApp.getInstance(context);
        recurso = context.getResources();
        // Each estado field set here is read later; mNuevo, mNuevoDetalle and mNuevoPedido take
        // the user, profile and app ids from these objects.
        estado.textoRecurso = TextoRecurso.getInstance(context);
        estado.oPerfilActivo = PerfilActivo.getInstance(context);
        estado.oApp = sPre.getObjApp();
        estado.oUsuarioActivo = UsuarioActivo.getInstance(context);
        estado.oContenidoActivo = new ObjContenidoActivo();

        // The theme resource is chosen once, from the active profile's theme number.
        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem);
        mPublicidad = MPublicidad.getInstance(context);
        mEtiquetas(context);


    }


    /**
     * An iContenido above 0 loads that stored content and its details; otherwise iPublicacion
     * selects a publication whose content type decides what new content to build.
     */
    public void mCargarContenido(Context context, int iContenido, int iPublicacion) {

        if (iContenido > 0) {
            MContenido mContenido = MContenido.getInstance(context);
            estado.oContenidoActivo.oContenido = mContenido.mConsultar(iContenido);
            MDetalle mDetalle = MDetalle.getInstance(context);
            estado.oContenidoActivo.lstDetalles = mDetalle.mConsultarPorContenido(iContenido);
        } else {
            MPublicacion mPublicacion = MPublicacion.getInstance(context);
            ObjPublicacion oPublicacion = mPublicacion.mConsultarPorId(iPublicacion);
            // Types other than 0 and 6 assign nothing, so whatever content the state held before
            // stays in place.
            switch (oPublicacion.iTCo) {
                case 0:

                    estado.oContenidoActivo.oContenido = mNuevo(context, oPublicacion);
                    estado.oContenidoActivo.lstDetalles = new ArrayList<>();

                    // Copy the detail structure of the existing content as empty details
                    MContenido mContenido = MContenido.getInstance(context);
                    // The publication's content for editing serves as the template; only the
                    // structure of its details is reused, not their values.
                    ObjContenido oContenido = mContenido.mConsultarParaEdicion(iPublicacion);


                    MDetalle mDetalle = MDetalle.getInstance(context);
                    ArrayList<ObjDetalle> lstDetalles = mDetalle.mConsultarPorContenido(oContenido.iId);

                    for (ObjDetalle oDetalle : lstDetalles) {
                        estado.oContenidoActivo.lstDetalles.add(mNuevoDetalle(oDetalle));
                    }

                    break;
                case 6:
                    // Type 6 starts with no details at all.
                    estado.oContenidoActivo.oContenido = mNuevo(context, oPublicacion);
                    estado.oContenidoActivo.lstDetalles = new ArrayList<>();
                    break;

            }

        }
    }


    private ObjContenido mNuevo(Context context, ObjPublicacion oPublicacion) {
        ObjContenido oContenido = new ObjContenido();
        // Id 0 marks content that is not stored yet; user, profile and publication ids link it to
        // the active session.
        oContenido.iId = 0;
        oContenido.iUsu = estado.oUsuarioActivo.oUsuario.iId;
        oContenido.iPer = estado.oPerfilActivo.oPerfil.iId;
        oContenido.iPPu = oPublicacion.iId;
        oContenido.iTCo = oPublicacion.iTCo;
        oContenido.iTPr = 1;
        oContenido.sNombre = context.getResources().getString(R.string.nuevo);
        oContenido.sDescripcion = context.getResources().getString(R.string.nuevo_descripcion);
        // Text fields start as empty strings, not null.
        oContenido.sComentarios = "";
        oContenido.sCosto = "";
        oContenido.sResponsable = "";
        oContenido.sVigencia = "";
        oContenido.sImagen = "";
        oContenido.sHora = "";
        oContenido.sLugar = "";
        oContenido.iActivo = 1;
        oContenido.setbActivo(true);
        return oContenido;
    }

    private ObjDetalle mNuevoDetalle(ObjDetalle oDetalle) {
        ObjDetalle oDetalleNuevo = new ObjDetalle();
        // The detail is not linked to any content yet; the three structure fields below are the
        // only values kept from the template.
        oDetalleNuevo.iPCo = 0;
        oDetalleNuevo.iPCD = oDetalle.iPCD;
        oDetalleNuevo.iTDD = oDetalle.iTDD;
        oDetalleNuevo.iTCD = oDetalle.iTCD;
        oDetalleNuevo.sNombre = "";
        oDetalleNuevo.sDescripcion = "";
        oDetalleNuevo.sComentario = "";
        oDetalleNuevo.sValor = "";
        oDetalleNuevo.sImagen = "";
        oDetalleNuevo.sRecurso = "";
        oDetalleNuevo.sLink = "";
        // New details start visible and active, and belong to the active profile.
        oDetalleNuevo.iVisible = 1;
        oDetalleNuevo.iComplemento1 = 0;
        oDetalleNuevo.sComplemento2 = "";
        oDetalleNuevo.sComplemento3 = "";
        oDetalleNuevo.iActivo = 1;
        oDetalleNuevo.sActualizado = "";
        oDetalleNuevo.iPer = estado.oPerfilActivo.oPerfil.iId;
        return oDetalleNuevo;
    }


    /**
     * The order the editor takes is the session's; while the session holds none that is stored, it
     * is the user's open order of the profile (the one the detail's add-to-cart fills), or else an
     * empty order of the profile and the user. Its lines are the stored ones.
     */
    public void mCargarPedido(Context context, ObjSesion oSesion) {
        // The check covers iId as well, so while the session holds an unsaved order each call
        // queries the database again and may swap in a stored open order.
        if (oSesion.getoPedidoCarrito() == null || oSesion.getoPedidoCarrito().iId == 0) {
            ObjPedido oPedido = MPedido.getInstance(context).mConsultarPorUsuarioCarrito(estado.oUsuarioActivo.oUsuario.iId, estado.oPerfilActivo.oPerfil.iId);
            oSesion.setoPedidoCarrito(oPedido != null ? oPedido : mNuevoPedido());
        }
        // A new holder is built on each call, so the lines are always read fresh for the current
        // order.
        estado.oPedidoActivo = new ObjPedidoActivo();
        estado.oPedidoActivo.oPedido = oSesion.getoPedidoCarrito();
        estado.oPedidoActivo.lstPedidoDetalles = MPedidoDetalle.getInstance(context).mConsultarPorPedido(estado.oPedidoActivo.oPedido.iId);
    }

    /**
     * Only the app, profile and user are set; every other field keeps the ObjPedido default.
     */
    public ObjPedido mNuevoPedido() {
        ObjPedido oPedido = new ObjPedido();
        oPedido.iApl = estado.oApp.iId;
        oPedido.iPer = estado.oPerfilActivo.oPerfil.iId;
        oPedido.iUsu = estado.oUsuarioActivo.oUsuario.iId;
        return oPedido;
    }

    public void mEtiquetas(Context context) {

    }

    public void mCargarPublicidades() {
        // The list is rebuilt on each call, with a synthetic add entry (iPbl 0) always at index 0,
        // ahead of the profile's stored ads.
        estado.lstPublicidades = new ArrayList<>();
        ObjPublicidad oPublicidad = new ObjPublicidad();
        oPublicidad.iPbl = 0;
        oPublicidad.sNombre = recurso.getString(R.string.agregar);
        oPublicidad.sDescripcion = recurso.getString(R.string.nueva_publicidad);
        estado.lstPublicidades.add(oPublicidad);
        estado.lstPublicidades.addAll(mPublicidad.mConsultar(estado.oPerfilActivo.oPerfil.iId));


    }

    public void mCargarUsuarios() {
        estado.lstUsuarios = new ArrayList<>();
        // Only user types 1 and 5 get the add-new-user entry, which carries id 0; for other types
        // the list stays empty, and no stored users are added here.
        if (estado.oUsuarioActivo.oUsuario.iTUs == 1 || estado.oUsuarioActivo.oUsuario.iTUs == 5) {
            ObjUsuario oUsuario = new ObjUsuario();
            oUsuario.iId = 0;
            oUsuario.sNombre = recurso.getString(R.string.agrear_nuevo_usuario);
            estado.lstUsuarios.add(oUsuario);
        }
    }

}
