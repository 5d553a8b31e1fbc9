/*
 * A view model that loads everything the game screen shows for the active profile and user, and
 * keeps it in one shared EJuego state object. The constructor reads preferences, the account,
 * audio, publications, three content lists picked by type codes, and ads. It then builds the tab
 * tree and selects the first game, so later calls can read tabs, the selected game and its unlock
 * status from that state. The remaining methods re-query the account or tabs, check unlock
 * progress, save settings and the tutorial, and start activities.
 */
package top.selvizo.ui._05_juego;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjPestanaContenido;
import top.selvizo.data.modelo.obj.ObjSubPestana;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjAvance;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPublicacion;
import top.selvizo.data.modelo.sql.ObjTipoJuego;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MAvance;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MCuenta;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.data.source.basedatos.MPublicidad;
import top.selvizo.data.source.basedatos.MTipoJuego;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjAudio;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.ObjJuegoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;
import top.selvizo.ui.publicidad.ObjAnuncio;

public class VMJuego {
    /**
     * Matched against a tab's iPosicion by getCatalago and getTienda, not used as list indexes.
     */
    private static final int INDICE_CATALAGO = 3;
    private static final int INDICE_TIENDA = 4;

    /**
     * Matched against a content item's iTCo in mConfiguraciones; any other iTCo value is ignored
     * there.
     */
    public static final int TIPO_CONTENIDO_CONTACTOS = 91;
    public static final int TIPO_CONTENIDO_REDES = 92;
    public static final int TIPO_CONTENIDO_WHATSAPP = 99;

    /**
     * The only store of screen state: every method reads or replaces fields here instead of
     * returning fresh objects, so the screen sees changes through this reference.
     */
    EJuego estado = new EJuego();
    SPreferencesApp sPre;

    MContenido mContenido;

    /**
     * The order of steps matters: the active profile and user must be loaded before the account
     * query, the account before audio, and lstJuegos plus the account before mCargarJuego(0). That
     * call also needs at least one game in the list, or get(0) throws.
     */
    public VMJuego(Context context) {
        sPre = SPreferencesApp.getInstance(context);
        estado.textoRecurso = TextoRecurso.getInstance(context);

        mContenido = MContenido.getInstance(context);

        estado.oApp = sPre.getObjApp();
        estado.oPerfilActivo = PerfilActivo.getInstance(context);
        estado.oUsuarioActivo = UsuarioActivo.getInstance(context);
        estado.oAjuste = sPre.getObjAjuste();
        estado.oTutorial = sPre.getObjTutorial();
        estado.oAnuncio = ObjAnuncio.getInstance(context);

        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem);

        // The account is keyed by both user id and profile id; mRecargarCuenta repeats this same
        // query later to refresh it.
        estado.oUsuarioActivo.oCuenta = MCuenta.getInstance(context).mConsultarPorUsuarioPerfil(estado.oUsuarioActivo.oUsuario.iId, estado.oPerfilActivo.oPerfil.iId);

        estado.oAudio = ObjAudio.getInstance(context, estado.oUsuarioActivo.oCuenta.iAudio, estado.oUsuarioActivo.oCuenta.iSonido);
        estado.lstPublicaciones = MPublicacion.getInstance(context).mConsultarPorPerfil(estado.oPerfilActivo.oPerfil.iId);
        estado.lstPiezas = mContenido.mConsultarPorTipo(estado.oPerfilActivo.oPerfil.iId, 12);
        estado.lstJuegos = mContenido.mConsultarPorTipo(estado.oPerfilActivo.oPerfil.iId, 10);
        estado.lstTienda = mContenido.mConsultarPorTipo(estado.oPerfilActivo.oPerfil.iId, 13);
        estado.iUltimaAventura = MDetalle.getInstance(context).mConsultarUltimaAventura(estado.oPerfilActivo.oPerfil.iId);
        estado.lstPublicidades = MPublicidad.getInstance(context).mConsultar(estado.oPerfilActivo.oPerfil.iId, estado.oApp.iTPA);
        mRecargarPestanas(context);
        mCargarJuego(context, 0);

    }

    /**
     * Builds tabs in two passes so a sub-tab is attached even when it comes before its parent tab
     * in the query result. Pass one makes a top-level tab for each publication with iApartado 0,
     * unless its iPosicion is 9. Pass two attaches each publication with iApartado 1 to 8 to the
     * first tab with the matching iPosicion.
     */
    public void mRecargarPestanas(Context context){
        // The tab list is replaced rather than cleared, so a reload never keeps entries from an
        // earlier call.
        estado.lstPestanas = new ArrayList<>();
        // mConfiguraciones only appends, so the lists start empty: the content screen's model may
        // have filled them with the same profile's entries already.
        estado.oPerfilActivo.lstTelefono = new ArrayList<>();
        estado.oPerfilActivo.lstCorreo = new ArrayList<>();
        estado.oPerfilActivo.lstWhatsApp = new ArrayList<>();
        estado.oPerfilActivo.lstRedes = new ArrayList<>();
        ArrayList<ObjPublicacion> lstTemp = MPublicacion.getInstance(context).mConsultarPorPerfil(estado.oPerfilActivo.oPerfil.iId);
        for (ObjPublicacion oPublicacion : lstTemp) {
            // The iPosicion 9 check runs first, so a publication at position 9 feeds the contact
            // lists and never becomes a tab, even with iApartado 0.
            if (oPublicacion.iPosicion == 9) {
                mConfiguraciones(oPublicacion, context);
            } else if (oPublicacion.iApartado == 0) {
                ObjPestanaContenido oPestanaContenido = new ObjPestanaContenido();
                oPestanaContenido.iPosicion = oPublicacion.iPosicion;
                oPestanaContenido.sTitulo = oPublicacion.sNombre;
                oPestanaContenido.sImagen = oPublicacion.sImagen;
                oPestanaContenido.lstSubPestanas = new ArrayList<>();
                estado.lstPestanas.add(oPestanaContenido);
            }
        }
        for (ObjPublicacion oPublicacion : lstTemp) {
            // A publication whose iApartado matches no tab's iPosicion is dropped without error;
            // for example, iApartado 5 with tabs only at positions 3 and 4 adds nothing.
            if (oPublicacion.iApartado > 0 && oPublicacion.iApartado < 9) {
                for (ObjPestanaContenido oPestanaContenido : estado.lstPestanas) {
                    if (oPublicacion.iApartado == oPestanaContenido.iPosicion) {
                        ObjSubPestana oSubPestana = new ObjSubPestana();
                        oSubPestana.oPublicacion = oPublicacion;
                        oSubPestana.lstContenidos = new ArrayList<>();
                        // Each sub-tab's contents are queried at once, so one query runs per
                        // attached publication.
                        oSubPestana.lstContenidos.addAll(MContenido.getInstance(context).mConsultarPorPublicacion(oPublicacion.iId, oPublicacion.iPer, estado.oUsuarioActivo.oUsuario.iId));
                        oPestanaContenido.lstSubPestanas.add(oSubPestana);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Loads every content item of the publication's profile and that item's details, one detail
     * query per item, and sorts them into the active profile's contact lists by iTCo.
     */
    private void mConfiguraciones(ObjPublicacion oPublicacion, Context context) {
        ArrayList<ObjContenido> lstContenidos = MContenido.getInstance(context).mConsultarPorPerfil(oPublicacion.iPer);
        for (ObjContenido oObjeto : lstContenidos) {
            ArrayList<ObjDetalle> lstDetalles = MDetalle.getInstance(context).mConsultarPorContenido(oObjeto.iId);
            switch (oObjeto.iTCo) {
                case TIPO_CONTENIDO_CONTACTOS:
                    estado.bHayContacto = true;
                    // One detail can add a formatted phone from sValor, a WhatsApp entry from
                    // sComplemento2 and an email from sComplemento3. Null or empty fields are skipped.
                    for (ObjDetalle oDetalle : lstDetalles) {
                        if (oDetalle.sValor != null && !oDetalle.sValor.isEmpty()) {
                            estado.oPerfilActivo.lstTelefono.add(Formato.getInstance().mTelefono(oDetalle.sValor));
                        }
                        if (oDetalle.sComplemento2 != null && !oDetalle.sComplemento2.isEmpty()) {
                            estado.oPerfilActivo.lstWhatsApp.add(oDetalle.sComplemento2);
                        }
                        if (oDetalle.sComplemento3 != null && !oDetalle.sComplemento3.isEmpty()) {
                            estado.oPerfilActivo.lstCorreo.add(oDetalle.sComplemento3);
                        }
                    }
                    break;
                case TIPO_CONTENIDO_REDES:
                    // Adds whole detail objects here, while the other two cases add strings.
                    estado.oPerfilActivo.lstRedes.addAll(lstDetalles);
                    break;
                case TIPO_CONTENIDO_WHATSAPP:
                    for (ObjDetalle oDetalle : lstDetalles) {
                        // Adds sValor with no null or empty check, unlike the contacts case above.
                        estado.oPerfilActivo.lstWhatsApp.add(oDetalle.sValor);
                    }
                    break;
            }
        }
    }

    /**
     * Selects the game at iIndice, which must be a valid index into lstJuegos. It resolves its
     * game type and unlock status. For type 0 it also fills in the name, description and image of
     * the next adventure. The ObjContenido is the same object held in lstJuegos, so the overwrites
     * at the end change the list entry too.
     */
    public void mCargarJuego(Context context, int iIndice) {
        estado.iIndice = iIndice;
        estado.oContenidoActivo = new ObjContenidoActivo();
        estado.oContenidoActivo.oContenido = estado.lstJuegos.get(estado.iIndice);
        ObjTipoJuego oTipoJuego = getTipoJuego(context, estado.oContenidoActivo.oContenido.iId);
        estado.oContenidoActivo.iTipoJuego = oTipoJuego.iId;
        estado.oContenidoActivo.bDesbloqueado = isDesbloqueado(context, estado.oContenidoActivo.iTipoJuego);
        // Type 0 counts as an adventure and is always unlocked in isDesbloqueado.
        estado.oContenidoActivo.bAventura = estado.oContenidoActivo.iTipoJuego == 0;

        if (estado.oContenidoActivo.bAventura) {
            String sTema = "";
            String sTitulo = "";
            String sImagen = "";

            ObjContenido oObjeto = null;
            // Looks up the adventure after the last one on the account; for example, iAventura 4
            // queries adventure 5.
            ObjDetalle oDetalle = MDetalle.getInstance(context).mConsultarPorIdAventura(estado.oUsuarioActivo.oCuenta.iAventura + 1);
            if (oDetalle != null) {
                oObjeto = MContenido.getInstance(context).mConsultarPorId(oDetalle.iPCo);
                sImagen = oDetalle.sImagen;
                sTitulo = oDetalle.sNombre;
                sTema = oDetalle.sDescripcion;
                // An empty sComplemento2 counts as difficulty 0. Otherwise the parsed number
                // indexes the a_dificultad string array, so "2" picks that array's element 2.
                int iDificultad = Integer.parseInt(oDetalle.sComplemento2.isEmpty() ? "0" : oDetalle.sComplemento2);
                estado.oContenidoActivo.sDificultad = context.getResources().getStringArray(R.array.a_dificultad)[iDificultad];
            }
            // Each field uses the adventure detail's value and falls back to the parent content's
            // value only when the detail's is empty.
            if (oObjeto != null) {
                sImagen = sImagen.isEmpty() ? oObjeto.sImagen : sImagen;
                sTitulo = sTitulo.isEmpty() ? oObjeto.sNombre : sTitulo;
                sTema = sTema.isEmpty() ? oObjeto.sDescripcion : sTema;
            }
            // Reached when no adventure detail was found, or neither source had a title or theme.
            // The profile name and the finished-adventure text are then shown instead.
            if (sTitulo.isEmpty() && sTema.isEmpty()) {
                sTitulo = estado.oPerfilActivo.oPerfil.sNombre;
                sTema = estado.textoRecurso.sAventuraTerminada;
            }
            estado.oContenidoActivo.oContenido.sNombre = sTitulo;
            estado.oContenidoActivo.oContenido.sDescripcion = sTema;
            estado.oContenidoActivo.oContenido.sImagen = sImagen;
        }
    }

    /**
     * Has no break, so if several tabs share the position the last one wins. With no match it
     * returns a new, empty ObjPestanaContenido rather than null.
     */
    public ObjPestanaContenido getCatalago() {
        ObjPestanaContenido oCatalogo = new ObjPestanaContenido();

        for (ObjPestanaContenido oTemp : estado.lstPestanas) {
            if (oTemp.iPosicion == INDICE_CATALAGO) {
                oCatalogo = oTemp;
            }
        }
        return oCatalogo;
    }

    /**
     * Works like getCatalago: the last tab at INDICE_TIENDA wins, and an empty object is returned
     * when none matches.
     */
    public ObjPestanaContenido getTienda() {
        ObjPestanaContenido oTienda = new ObjPestanaContenido();

        for (ObjPestanaContenido oTemp : estado.lstPestanas) {
            if (oTemp.iPosicion == INDICE_TIENDA) {
                oTienda = oTemp;
            }
        }
        return oTienda;
    }

    @Deprecated
    public void mCargarJuegoActivo(Context context, int iIndice) {
        ObjContenido oGenero = estado.lstJuegos.get(iIndice);
        ArrayList<ObjDetalle> lstDetalles = MDetalle.getInstance(context).mConsultarPorContenido(oGenero.iId);
        ObjDetalle oDetalle = lstDetalles.get(0);
        new ObjJuegoActivo().mCargarJuegoActivo(context, oDetalle.iComplemento1);
    }

    /**
     * A type is unlocked when it is 0, or when it is 1 and the first game's iId is 1, or when its
     * progress query returns 7 or more records. Types 11 to 18 all count every progress record of
     * the profile, and any unlisted type keeps the empty list. For example, type 3 with 5 image
     * records gives false, and type 19 gives false.
     */
    public boolean isDesbloqueado(Context context, int iTipoJuego) {
        ArrayList<ObjAvance> lstAvances = new ArrayList<>();
        MAvance mAvance = MAvance.getInstance(context);
        switch (iTipoJuego) {
            case 1:// aventura comun
                lstAvances = mAvance.mConsultarAventura(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 2:
                lstAvances = mAvance.mConsultarSombra(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 3:// escoger imagen
                lstAvances = mAvance.mConsultarImagen(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 4:// escoger texto
                lstAvances = mAvance.mConsultarPregunta(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 5:// arrastrar y soltar
                lstAvances = mAvance.mConsultarArrastarSoltar(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 6:
                lstAvances = mAvance.mConsultarCiertoFalso(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 7:
                lstAvances = mAvance.mConsultarMezclado(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 8:
                lstAvances = mAvance.mConsultarAcompletar(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 9:
                lstAvances = mAvance.mConsultarDescubreme(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 10:
                lstAvances = mAvance.mConsultarEscuchame(estado.oPerfilActivo.oPerfil.iId, estado.oUsuarioActivo.oUsuario.iId);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                lstAvances = mAvance.mConsultarPorPerfil(estado.oPerfilActivo.oPerfil.iId);
                break;
        }
        return iTipoJuego == 0 || (iTipoJuego == 1 && estado.lstJuegos.get(0).iId == 1) || lstAvances.size() >= 7;// valida 7
    }

    /**
     * Persists the given tutorial object. It does not take estado.oTutorial unless the caller
     * passes it in.
     */
    public void mGuardarTutorial(Context context, ObjTutorial oTutorial) {
        SPreferencesApp.getInstance(context).setObjTutorial(oTutorial);
    }

    /**
     * Both ints go straight into the formato_diagonal string resource as format arguments.
     */
    public String getsFormato(Context context, int iPrimero,int iSegundo){
        return context.getString(R.string.formato_diagonal, iPrimero, iSegundo);
    }

    public void mIrActivity(Context context, Class<?> clase) {
        context.startActivity(new Intent(context, clase));
    }

    /**
     * The receiving activity reads the int under the extra key "parametro".
     */
    public void mIrActivity(Context context, Class<?> clase, int iParametro) {
        Intent intent = new Intent(context, clase);
        intent.putExtra("parametro", iParametro);
        context.startActivity(intent);
    }

    /**
     * Writes back the settings object the constructor loaded into estado.oAjuste, including any
     * changes made to it since.
     */
    public void mGuardarAjuste() {
        sPre.setObjAjuste(estado.oAjuste);
    }

    /**
     * Reads the stored user fresh from preferences. It needs both a positive iId and iActivo equal
     * to 1; for example, iId 7 with iActivo 0 gives false.
     */
    public boolean mClienteConSesion(Context context) {
        ObjUsuario oUsuario = SPreferencesApp.getInstance(context).getObjUsuario();
        return oUsuario.iId > 0 && oUsuario.iActivo == 1;
    }

    /**
     * Re-reads iTPA from preferences rather than the cached estado.oApp, so ads follow the current
     * stored value. Zero or negative shows nothing.
     */
    public void mMuestraPublicidad(Activity activity) {
        if (sPre.getObjApp().iTPA > 0) {
            estado.oAnuncio.mMuestraPublicidad(activity);
        }
    }

    public void mRecargarCuenta(Context context) {
        estado.oUsuarioActivo.oCuenta = MCuenta.getInstance(context).mConsultarPorUsuarioPerfil(estado.oUsuarioActivo.oUsuario.iId, estado.oPerfilActivo.oPerfil.iId);
    }

    public ObjContenido getJuego(int iIndice) {
        return estado.lstJuegos.get(iIndice);
    }

    /**
     * Uses only the first detail of the content, whose iComplemento1 holds the game type id. A
     * content with no details makes get(0) throw.
     */
    public ObjTipoJuego getTipoJuego(Context context, int iContenido) {
        ObjDetalle oDetalle = MDetalle.getInstance(context).mConsultarPorContenido(iContenido).get(0);
        return MTipoJuego.getInstance(context).mConsultarPorId(oDetalle.iComplemento1);
    }

    /**
     * Sets every tutorial flag to the same value, changing only the in-memory estado.oTutorial;
     * nothing is saved to preferences here.
     */
    public void mActualizarTutorial(boolean bMostrarTutorial) {
        estado.oTutorial.bPerfil = bMostrarTutorial;
        estado.oTutorial.bContenido = bMostrarTutorial;
        estado.oTutorial.bDetalle = bMostrarTutorial;
        estado.oTutorial.bEdicion = bMostrarTutorial;
        estado.oTutorial.bTienda = bMostrarTutorial;
        estado.oTutorial.bPedido = bMostrarTutorial;
        estado.oTutorial.bJuego = bMostrarTutorial;
        estado.oTutorial.bGrupo = bMostrarTutorial;
    }
}
