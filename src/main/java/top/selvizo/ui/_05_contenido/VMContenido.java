/*
 * Builds and holds the state of a profile's content screen in the shared estado object. The
 * constructor reads the app, tutorial, profile, user and settings from preferences, looks up the
 * account and cart, and then calls mCargarPestanas, which turns the profile's publications into
 * tabs and sub-tabs and sends position-9 publications to mConfiguraciones to fill the contact
 * lists. The filter and search setters store flags in estado and copy them onto every sub-tab;
 * mBuscarEnPestana and mFiltrar then mark each content's iActivo and count matches in
 * iTotalBusqueda. The remaining methods log, launch intents, save tutorial and search history, and
 * set night mode.
 */
package top.selvizo.ui._05_contenido;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.hilo.HiloRegistro;
import top.selvizo.data.modelo.obj.ObjPestanaContenido;
import top.selvizo.data.modelo.obj.ObjRegistro;
import top.selvizo.data.modelo.obj.ObjSubPestana;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPublicacion;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MCuenta;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

public class VMContenido {
    //NOTE:---------------|Variables|--------------------
    public EContenido estado = new EContenido();

    /**
     * Value of oUsuario.iActivo that isUsuarioActivo treats as an active user.
     */
    private static final int USUARIO_ACTIVO = 1;

    //NOTE:---------------|Modelos|----------------------
    private final MLog mLog;
    /**
     * Kept as a field because mAgregarHistorico writes the updated settings back through it.
     */
    private final SPreferencesApp SPre;

    //NOTE:---------------|Control|----------------------
    public VMContenido(Context pContexto) {
        //Modelos
        mLog = MLog.getInstance(pContexto);
        SPre = SPreferencesApp.getInstance(pContexto);
        //App
        estado.oApp = SPre.getObjApp();
        //Tutorial
        estado.oTutorial = SPre.getObjTutorial();
        //Recurso
        estado.textoRecurso = TextoRecurso.getInstance(pContexto);
        //Perfil activo
        estado.oPerfilActivo = PerfilActivo.getInstance(pContexto);
        // mConfiguraciones only appends to the contact lists below, so they are reset to empty
        // here before mCargarPestanas runs at the end of the constructor.
        estado.oPerfilActivo.oPerfil = SPre.getObjPerfil();//Perfil
        estado.oPerfilActivo.lstTelefono = new ArrayList<>();//Telefonos
        estado.oPerfilActivo.lstCorreo = new ArrayList<>();//Correos
        estado.oPerfilActivo.lstWhatsApp = new ArrayList<>();//WhatsApps
        estado.oPerfilActivo.lstRedes = new ArrayList<>();//Redes Sociales
        estado.oPerfilActivo.lstTiendas = new ArrayList<>();//Tiendas online
        estado.oPerfilActivo.lstHorarios = new ArrayList<>();//Horarios
        estado.oPerfilActivo.lstDonar = new ArrayList<>();//Donar
        // The profile's iTem value picks the theme resource that the screen uses.
        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem);//TemaPerfil
        // Boolean.parseBoolean returns true only for the text "true", ignoring case, so any other
        // resource value leaves bPruebas false.
        estado.bPruebas = Boolean.parseBoolean(pContexto.getResources().getString(R.string.app_pruebas));
        //Usuario activo
        estado.oUsuarioActivo = UsuarioActivo.getInstance(pContexto);
        estado.oUsuarioActivo.oUsuario = SPre.getObjUsuario();//Usuario
        // The account is matched by both user id and profile id; mAplicarTema checks it for null
        // before reading its theme.
        estado.oUsuarioActivo.oCuenta = MCuenta.getInstance(pContexto).mConsultarPorUsuarioPerfil(estado.oUsuarioActivo.oUsuario.iId,estado.oPerfilActivo.oPerfil.iId);//Cuenta
        // A new cart object, which mActualizarCarrito fills with its detail list and, for sale
        // profiles (known before the cart loads), the open order.
        estado.oUsuarioActivo.oCarrito = new ObjPedidoActivo();//Carrito
        // This must be set before the next line, because mActualizarCarrito loads the open order
        // only when bTipoVenta is true.
        estado.bTipoVenta = MContenido.getInstance(pContexto).isTipoVenta(estado.oPerfilActivo.oPerfil.iId);
        mActualizarCarrito(pContexto);//Carrito de compras
        //Contenido
        estado.lstPestanas = new ArrayList<>();
        // El perfil siempre debe iniciar en false
        estado.bHayContacto = false;
        // Total de contenidos general
        estado.iTotalConenido = 0;
        //Ajuste
        estado.oAjuste = SPre.getObjAjuste();
        // The placeholder goes first so it becomes entry 0. Example: history "pan§cafe" splits
        // into the placeholder, "pan" and "cafe". An empty history gives "placeholder§", and split
        // drops the trailing empty piece, so only the placeholder is left.
        String sHistorico = "-- Elegir una opción --§" + estado.oAjuste.sHistoricoBusqueda;
        estado.arrayHistorico = sHistorico.split("§");
        //Pestañas
        mCargarPestanas(pContexto);
    }//-----------------------------------------------

    //NOTE:---------------|Functions|--------------------
    private void mCargarPestanas(Context pContexto) {
        // The list is walked twice. The first pass creates every tab before the second pass
        // attaches sub-tabs, so a sub-tab that comes before its tab in the list still finds it.
        ArrayList<ObjPublicacion> lstPubPestanas = MPublicacion.getInstance(pContexto).mConsultarPorPerfil(estado.oPerfilActivo.oPerfil.iId);
        //Se recorren las publicaciones
        for (ObjPublicacion oPubPestana : lstPubPestanas) {
            // Publicaciones de configuraciones
            if (oPubPestana.iPosicion == 9) {
                // Establecer configuraciones
                mConfiguraciones(oPubPestana, pContexto);
            } //IF
            else {
                //Agregar pestañas
                if (oPubPestana.iApartado == 0) {
                    // Tabs are keyed by iPosicion, which sub-tab publications point to through
                    // iApartado.
                    ObjPestanaContenido pestanaContenido = new ObjPestanaContenido();
                    pestanaContenido.iPosicion = oPubPestana.iPosicion;
                    pestanaContenido.sTitulo = oPubPestana.sNombre;
                    pestanaContenido.sImagen = oPubPestana.sImagen;
                    pestanaContenido.lstSubPestanas = new ArrayList<>();
                    //Agregar a la lista
                    estado.lstPestanas.add(pestanaContenido);
                } //IF
            } //ELSE
        } //FOR P

        //Agregar contenidos a las pestañas
        for (ObjPublicacion oPubPestana : lstPubPestanas) {
            //Validar
            if (oPubPestana.iApartado > 0 && oPubPestana.iApartado < 9) {
                // Recorrer pestañas
                for (ObjPestanaContenido pestanaContenido : estado.lstPestanas) {
                    // Only iApartado values 1 to 8 are tried. A sub-tab whose iApartado matches no
                    // tab's position is not added anywhere.
                    if (oPubPestana.iApartado == pestanaContenido.iPosicion) {
                        // Counts toward iTotalConenido leave out the leading "new" entry, which
                        // editable publications and content creators get. Example: a sub-tab with
                        // 1 + 4 entries adds 4.
                        ObjSubPestana subPestana = new ObjSubPestana();
                        //Publicacion
                        subPestana.oPublicacion = oPubPestana;
                        //Tipo Contenido nuevo y Contenidos
                        subPestana.lstContenidos = mSubPestanaContenido(pContexto, subPestana);
                        //Total de contenidos, sin el nuevo de las publicaciones editables
                        estado.iTotalConenido += oPubPestana.iEditable == 1 || isGeneradorContenido() ? subPestana.lstContenidos.size() - 1 : subPestana.lstContenidos.size();
                        //Agregar a la lista
                        pestanaContenido.lstSubPestanas.add(subPestana);
                        // The break stops the search at the first matching tab, so a sub-tab
                        // attaches once even if two tabs share a position.
                        break;
                    }//IF
                }//FOR
            }//IF
        }//FOR
        // Quitar pestañas vacias
        for (int i = 0; i < estado.lstPestanas.size(); i++) {
            // Removing shifts later tabs down, so i is stepped back to check the tab that moved
            // into slot i. Example: with tabs A and B empty and C full, A is removed, i returns to
            // 0, B is removed, and C stays.
            if (estado.lstPestanas.get(i).lstSubPestanas.isEmpty()) {
                estado.lstPestanas.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns the optional "new" placeholder followed by the stored contents for this publication,
     * queried with the publication id, its profile and the current user id.
     */
    public ArrayList<ObjContenido> mSubPestanaContenido(Context pContexto, ObjSubPestana pSubPestana) {
        ArrayList<ObjContenido> lstContenidos = new ArrayList<>();
        //Tipo nuevo
        if (pSubPestana.oPublicacion.iEditable == 1 || isGeneradorContenido()) {
            // The placeholder is always added first, at index 0, which is the entry the size minus
            // 1 in mCargarPestanas leaves out.
            lstContenidos.add(mNuevo(pContexto, pSubPestana.oPublicacion.iId));
        }
        //Contenidos
        lstContenidos.addAll(MContenido.getInstance(pContexto).mConsultarPorPublicacion(pSubPestana.oPublicacion.iId, pSubPestana.oPublicacion.iPer, estado.oUsuarioActivo.oUsuario.iId));
        return lstContenidos;
    }

    private void mConfiguraciones(ObjPublicacion oPubConfiguraciones, Context pContexto) {
        // Obtener configuraciones del perfil
        ArrayList<ObjContenido> lstConConfiguraciones = MContenido.getInstance(pContexto).mConsultarPorPerfil(oPubConfiguraciones.iPer);
        ArrayList<ObjDetalle> lstDetalle;
        for (ObjContenido oConConfiguraciones : lstConConfiguraciones) {
            lstDetalle = MDetalle.getInstance(pContexto).mConsultarPorContenido(oConConfiguraciones.iId);
            switch (oConConfiguraciones.iTCo) {
                case 91: //Contactos
                    // Set as soon as a contact-type content exists, even if it has no details.
                    estado.bHayContacto = true;
                    // One detail row can add to up to three lists: a formatted phone from sValor,
                    // a WhatsApp from sComplemento2 and an email from sComplemento3. Each is
                    // skipped when null or empty.
                    for (ObjDetalle oDetalleConfiguraciones : lstDetalle) {
                        //Telefono, Whatsapp y correo electronico
                        if (oDetalleConfiguraciones.sValor != null && !oDetalleConfiguraciones.sValor.isEmpty()) {
                            estado.oPerfilActivo.lstTelefono.add(Formato.getInstance().mTelefono(oDetalleConfiguraciones.sValor));
                        }
                        // Dato adiciona
                        if (oDetalleConfiguraciones.sComplemento2 != null && !oDetalleConfiguraciones.sComplemento2.isEmpty()) {
                            estado.oPerfilActivo.lstWhatsApp.add(oDetalleConfiguraciones.sComplemento2);
                        }
                        // Dato adiciona
                        if (oDetalleConfiguraciones.sComplemento3 != null && !oDetalleConfiguraciones.sComplemento3.isEmpty()) {
                            estado.oPerfilActivo.lstCorreo.add(oDetalleConfiguraciones.sComplemento3);
                        }
                    }
                    break;
                case 92: //Redes Sociales
                    //Agregar
                    estado.oPerfilActivo.lstRedes.addAll(lstDetalle);
                    break;
                case 93: //Tiendas online
                    //Agregar
                    estado.oPerfilActivo.lstTiendas.addAll(lstDetalle);
                    break;
                case 94: //Horarios
                    //Agregar
                    estado.oPerfilActivo.lstHorarios.addAll(lstDetalle);
                    break;
                case 99: //WhatsApp
                    for (ObjDetalle oDetalleConfiguraciones : lstDetalle) {

                        // Unlike the contact case, sValor is added here without a null or empty
                        // check.
                        estado.oPerfilActivo.lstWhatsApp.add(oDetalleConfiguraciones.sValor);
                    }
                    break;
            } //SWITCH
        } //FOR
    }//-----------------------------------------------

    /**
     * The detail list is reset on every call. A non-sale profile therefore shows an empty cart,
     * and for a sale profile oPedido takes the query result, which is null-checked before its
     * details are loaded.
     */
    public void mActualizarCarrito(Context pContexto) {
        estado.oUsuarioActivo.oCarrito.lstPedidoDetalles = new ArrayList<>();//Carrito de compras
        if (estado.bTipoVenta) {
            // Obtener pedido en carrito
            estado.oUsuarioActivo.oCarrito.oPedido = MPedido.getInstance(pContexto).mConsultarPorUsuarioCarrito(estado.oUsuarioActivo.oUsuario.iId, estado.oPerfilActivo.oPerfil.iId);
            // Si tiene item
            if (estado.oUsuarioActivo.oCarrito.oPedido != null) {
                // Obtener carrito de compras
                estado.oUsuarioActivo.oCarrito.lstPedidoDetalles = MPedidoDetalle.getInstance(pContexto).mConsultarPorPedido(estado.oUsuarioActivo.oCarrito.oPedido.iId);
            } //IF
        } //IF
    }

    // Nuevo contenido
    private ObjContenido mNuevo(Context pContexto, int iPPu) {
        //Agregar tipo contenido nuevo
        ObjContenido oConNuevo = new ObjContenido();
        // iId 0 marks the placeholder, and iPPu ties it to its publication.
        oConNuevo.iId = 0;
        oConNuevo.iPPu = iPPu;
        oConNuevo.sNombre = pContexto.getResources().getString(R.string.nuevo);
        oConNuevo.sDescripcion = pContexto.getResources().getString(R.string.nuevo_descripcion);
        // Empty strings instead of unset fields let mFiltrar call sComentarios.isEmpty() and let
        // search read sNombre and sDescripcion on the placeholder like on any stored content.
        oConNuevo.sComentarios = "";
        oConNuevo.sCosto = "";
        oConNuevo.sResponsable = "";
        oConNuevo.sVigencia = "";
        oConNuevo.sImagen = "";
        oConNuevo.sHora = "";
        oConNuevo.sLugar = "";
        oConNuevo.sFondo = "1001";
        oConNuevo.sMarco = "2001";
        oConNuevo.sDecoracion = "3001";
        // iActivo is the flag that search and filtering rewrite; setbActivo is set to true
        // alongside it.
        oConNuevo.iActivo = 1;
        oConNuevo.setbActivo(true);
        return oConNuevo;
    }//-----------------------------------------------------

    public void mBuscarEnPestana(String pBuscar) {
        Formato formato = Formato.getInstance();
        // The count starts again on every search. The "new" placeholder is counted too whenever it
        // passes the filters.
        estado.iTotalBusqueda = 0;
        // An empty or null query hides nothing by text, so every content depends only on the
        // filters.
        if (pBuscar == null || pBuscar.isEmpty()) {
            for (ObjPestanaContenido oPestanaContenido : estado.lstPestanas) {
                for (ObjSubPestana oSubPestana : oPestanaContenido.lstSubPestanas) {
                    for (ObjContenido oContenido : oSubPestana.lstContenidos) {
                        //Validar
                        mFiltrar(oContenido);
                    } //FOR
                } //FOR
            } //FOR
        } //IF
        else {
            // Both the query and each name and description go through mQuitarAcentos before
            // String.contains. contains compares exactly, so matching is only as loose as that
            // conversion makes it.
            pBuscar = formato.mQuitarAcentos(pBuscar);
            for (ObjPestanaContenido oPestanaContenido : estado.lstPestanas) {
                for (ObjSubPestana oSubPestana : oPestanaContenido.lstSubPestanas) {
                    for (ObjContenido oContenido : oSubPestana.lstContenidos) {
                        //Validar
                        String sNombre = formato.mQuitarAcentos(oContenido.sNombre);
                        String sDescripcion = formato.mQuitarAcentos(oContenido.sDescripcion);
                        // A text match still has to pass the filters in mFiltrar; a content that
                        // does not match is hidden straight away.
                        if (sNombre.contains(pBuscar) || sDescripcion.contains(pBuscar)) {
                            mFiltrar(oContenido);
                        } else {
                            oContenido.iActivo = 0;
                        }//ELSE
                    } //FOR
                } //FOR
            } //FOR
        } //ELSE
    }

    /**
     * Active filters are combined with OR and checked in a fixed order: comments, stars, likes,
     * favorites. The else-if chain counts a content at most once. Example: with the comments and
     * likes filters on, a content with no comments and 3 likes is shown and adds 1.
     */
    private void mFiltrar(ObjContenido oContenido) {
        if (isSinFiltros()) {
            oContenido.iActivo = 1;
            estado.iTotalBusqueda++;
        }//IF
        else {
            //Validar filtros
            if (estado.bFiltroComentarios && !oContenido.sComentarios.isEmpty()) {
                oContenido.iActivo = 1;
                estado.iTotalBusqueda++;
            } //IF
            else if (estado.bFiltroEstrellas && oContenido.fEstrellas > 0) {
                oContenido.iActivo = 1;
                estado.iTotalBusqueda++;
            } //IF
            else if (estado.bFiltroMeGusta && oContenido.iMeGusta > 0) {
                oContenido.iActivo = 1;
                estado.iTotalBusqueda++;
            } //IF
            else if (estado.bFiltroFavorito && oContenido.iFavorito > 0) {
                oContenido.iActivo = 1;
                estado.iTotalBusqueda++;
            }//IF
            else {
                oContenido.iActivo = 0;
            }//ELSE
        } //ELSE
    }

    /**
     * True only when none of the four filter flags is set, in which case mFiltrar shows every
     * content it receives.
     */
    public boolean isSinFiltros() {
        return !estado.bFiltroComentarios && !estado.bFiltroFavorito && !estado.bFiltroMeGusta && !estado.bFiltroEstrellas;
    }//-----------------------------------------------------

    // BUSCAR
    public void mRegistroBuscar(Contenido contenidoActivity) {
        // Builds a record of type 3, a search, for the current user, app and profile, and hands it
        // to HiloRegistro to run.
        ObjRegistro oRegistro = new ObjRegistro();
        oRegistro.iUsu = estado.oUsuarioActivo.oUsuario.iId;
        oRegistro.iApl = estado.oApp.iId;
        oRegistro.iPer = estado.oPerfilActivo.oPerfil.iId;
        oRegistro.iTRe = 3; //Busqueda
        // sBuscar holds the trimmed, accent-processed text stored by setBuscar, not the raw input.
        oRegistro.sDescripcion = estado.sBuscar;
        oRegistro.sVersionApp = contenidoActivity.getResources().getString(R.string.app_version);
        //Hilo registro
        HiloRegistro hiloRegistro = new HiloRegistro(contenidoActivity, oRegistro);
        hiloRegistro.execute();
    }


    /**
     * Without an account the night mode is left unchanged.
     */
    public void mAplicarTema() {
        //Cuenta
        if (estado.oUsuarioActivo.oCuenta != null) {
            //Temas
            switch (estado.oUsuarioActivo.oCuenta.iTema) {
                case 1: //Claro
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                case 2: //Oscuro
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                // Any theme value other than 1 or 2, including 0, follows battery saver: dark
                // while it is on.
                default: //Predeterminado
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            } //SWITCH
        } //IF
    }

    // Agrega valor a la variable historico
    public void mAgregarHistorico(String pHistorico) {
        // An empty term leaves the history and the stored settings untouched.
        if (!pHistorico.isEmpty()) {
            String sHistorico = pHistorico + "§" + estado.oAjuste.sHistoricoBusqueda;
            String[] arrayHistorico = sHistorico.split("§");
            // The new term plus the old history is capped at 50 entries, and the display array
            // gets one extra slot for the placeholder.
            int limite = Math.min(arrayHistorico.length, 50);
            estado.arrayHistorico = new String[limite + 1];
            estado.arrayHistorico[0] = "-- Elegir una opción --";
            StringBuilder nuevoHistorico = new StringBuilder();
            // Limpiar repetidos
            for (int i = 0; i < limite; i++) {
                // Later copies of the new term are left out of the stored string, but the display
                // array below is filled from the full split. Example: adding "pan" to "cafe§pan"
                // stores "pan§cafe" while the display shows the placeholder, pan, cafe and pan.
                if(i > 0 && !arrayHistorico[i].equals(pHistorico)) {
                    nuevoHistorico.append("§").append(arrayHistorico[i]);
                }else if (i == 0){
                    nuevoHistorico.append(arrayHistorico[i]);
                }
                estado.arrayHistorico[i + 1] = arrayHistorico[i];
            }
            estado.oAjuste.sHistoricoBusqueda = nuevoHistorico.toString();
            // The changed settings object is written back so the history survives the next load in
            // the constructor.
            SPre.setObjAjuste(estado.oAjuste);
        }
    }

    // Agregar configuracion
    public void setVerAntiguo(boolean pVerAntiguos) {
        // Only the sub-tabs keep this flag; estado has no copy of it.
        for (ObjPestanaContenido oPes : estado.lstPestanas) {
            for (ObjSubPestana oSPes : oPes.lstSubPestanas) {
                oSPes.bVerAntiguos = pVerAntiguos;
            }
        }
    }

    // Agregar configuracion
    public void setFiltroComentarios(boolean pFiltroComentarios) {
        // The flag is kept in estado for mFiltrar and copied to each sub-tab, so both read the
        // same value.
        estado.bFiltroComentarios = pFiltroComentarios;
        for (ObjPestanaContenido oPes : estado.lstPestanas) {
            for (ObjSubPestana oSPes : oPes.lstSubPestanas) {
                oSPes.bFiltroComentarios = estado.bFiltroComentarios;
            }
        }
    }

    // Agregar configuracion
    public void setFiltroFavorito(boolean pFiltroFavorito) {
        estado.bFiltroFavorito = pFiltroFavorito;
        for (ObjPestanaContenido oPes : estado.lstPestanas) {
            for (ObjSubPestana oSPes : oPes.lstSubPestanas) {
                oSPes.bFiltroFavorito = estado.bFiltroFavorito;
            }
        }
    }

    // Agregar configuracion
    public void setFiltroMeGusta(boolean pFiltroMeGusta) {
        estado.bFiltroMeGusta = pFiltroMeGusta;
        for (ObjPestanaContenido oPes : estado.lstPestanas) {
            for (ObjSubPestana oSPes : oPes.lstSubPestanas) {
                oSPes.bFiltroMeGusta = estado.bFiltroMeGusta;
            }
        }
    }

    // Agregar configuracion
    public void setFiltroEstrellas(boolean pFiltroEstrellas) {
        estado.bFiltroEstrellas = pFiltroEstrellas;
        for (ObjPestanaContenido oPes : estado.lstPestanas) {
            for (ObjSubPestana oSPes : oPes.lstSubPestanas) {
                oSPes.bFiltroEstrellas = estado.bFiltroEstrellas;
            }
        }
    }

    // Agregar configuracion
    public void setBuscar(String pBuscar) {
        // pBuscar must not be null, because trim is called on it.
        estado.sBuscar = Formato.getInstance().mQuitarAcentos(pBuscar.trim());
        for (ObjPestanaContenido oPes : estado.lstPestanas) {
            for (ObjSubPestana oSPes : oPes.lstSubPestanas) {
                oSPes.sBuscar = estado.sBuscar;
            }
        }
    }

    // Revizar usuario activo
    public boolean isUsuarioActivo() {
        // The user counts as active only when iActivo equals USUARIO_ACTIVO.
        return estado.oUsuarioActivo.oUsuario.iActivo == USUARIO_ACTIVO;
    }

    // Guardar tutorial
    public void mGuardarTutorial(Context pContexto, ObjTutorial pTutorial) {
        // Saves the tutorial that is passed in. mActualizarTutorial changes only estado.oTutorial
        // in memory, so its flags are kept only when they are passed here.
        SPreferencesApp.getInstance(pContexto).setObjTutorial(pTutorial);
    }

    // Guardar en log
    public void mLog(String pClase, String pMensaje) {
        // The two unused log fields are sent as empty strings.
        mLog.mGuardar(pClase, "", pMensaje, "");
    }

    // Guardar en log
    public void mLogExcepcion(String pClase, String pMensaje) {
        mLog.mGuardarExcepcion(pClase, "", pMensaje, "");
    }

    // Ver sitio web
    public void mVerSitioWeb(Context pContexto, String pUrl) {
        // A null or empty URL is logged instead of opened. Because pUrl is joined into the
        // message, a null URL is logged as the text "null".
        try {
            if (pUrl == null) {
                mLogExcepcion(getClass().getSimpleName(), pUrl + ": No debe ser null");
            } //IF
            else if (pUrl.isEmpty()) {
                mLogExcepcion(getClass().getSimpleName(), pUrl + ": No debe ser vacio");
            } //ELSE
            else {
                Intent goWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
                // Any exception from parsing or from startActivity, such as an
                // ActivityNotFoundException when no app handles the link, is caught below and
                // logged.
                pContexto.startActivity(goWeb);
            } //IF
        } catch (Exception e) {
            mLogExcepcion(getClass().getSimpleName(), pUrl + ": " + e.getMessage());
        }
    }

    // Compartir contenido como texto
    public void mCompartir(Context pContexto, String pDescripcion) {
        // Shares plain text through the system chooser, so the user picks the receiving app each
        // time.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, pDescripcion);
        sendIntent.setType("text/plain");
        pContexto.startActivity(Intent.createChooser(sendIntent, "Compartir con"));
    }

    // Ir a activity
    public void mIrActivity(Context context, Class<?> destino, int parametro) {
        Intent intent = new Intent(context, destino);
        // The destination activity must read the value under the key "parametro".
        intent.putExtra("parametro", parametro);
        context.startActivity(intent);
    }

    // Actualizar tutorial
    public void mActualizarTutorial(boolean pTutorial) {
        //Perfil
        estado.oTutorial.bPerfil = pTutorial;
        //Contenido
        estado.oTutorial.bContenido = pTutorial;
        //Detalle
        estado.oTutorial.bDetalle = pTutorial;
        //Edicion
        estado.oTutorial.bEdicion = pTutorial;
        //Tienda
        estado.oTutorial.bTienda = pTutorial;
        //Pedido
        estado.oTutorial.bPedido = pTutorial;
        //Juego
        estado.oTutorial.bJuego = pTutorial;
        //Grupo
        estado.oTutorial.bGrupo = pTutorial;
    }

    //Metodo para revizar si hay un juego en el perfil.
    public boolean isJuego(Context pContexto) {
        // Obtener contenido
        ArrayList<ObjContenido> lstCon = MContenido.getInstance(pContexto).mConsultarPorPerfil(estado.oPerfilActivo.oPerfil.iId);
        //Recorrer
        for (ObjContenido oCon : lstCon) {
            // The profile's contents are queried again on every call, and the loop stops at the
            // first content of type 12.
            if (oCon.iTCo == 12) { //Juego
                //Retornar
                return true;
            } //IF
        } //FOR
        return false;
    } //-----------------------------------------------

    // Revizar si el usuario administra el perfil
    public boolean isAdministrador() {
        // Only iTPr 1 counts as administrator.
        return estado.oUsuarioActivo.oUsuario.iTPr == 1;
    }

    // Revizar si el usuario puede crear contenidos
    public boolean isGeneradorContenido() {
        // iTPr 1 to 4 may create content, so an administrator is also a creator. This grants the
        // "new" placeholder in every sub-tab.
        return estado.oUsuarioActivo.oUsuario.iTPr == 1 || estado.oUsuarioActivo.oUsuario.iTPr == 2 || estado.oUsuarioActivo.oUsuario.iTPr == 3 || estado.oUsuarioActivo.oUsuario.iTPr == 4;
    }
}//---------------------------------------------------
