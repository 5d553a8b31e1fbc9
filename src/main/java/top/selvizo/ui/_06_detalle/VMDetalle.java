/*
 * Builds the state for one content's detail screen and then serves the screen's actions from that
 * state. The constructor loads the content by id and its details, adds "Aparece en" entries,
 * resets and fills the active profile's phone, mail, WhatsApp, network, store and schedule lists,
 * re-reads the user's account for that profile and reads the environment flags, all into the
 * public EDetalle. Later calls read that state to build cart order lines, check the user, open
 * links, download a URL into the cache and offer it through FileProvider, and open the edit
 * screen. Every public method assumes the constructor has finished.
 */
package top.selvizo.ui._06_detalle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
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
import top.selvizo.ui._07_edicion.Edicion;
import top.selvizo.ui._07_edicion_lista.EdicionLista;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.LogroActivo;
import top.selvizo.ui.objeto.ObjAudio;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;
import top.selvizo.ui.publicidad.ObjAnuncio;

/**
 * Keeps all screen data in estado; the only other field is the log store fetched once in the
 * constructor.
 */
public class VMDetalle {
    private final MLog mLog;
    /**
     * Public so the screen reads and changes the same object these methods use.
     */
    public EDetalle estado;

    /**
     * iPCo is the id of the content shown; it drives both the content query and the detail lists.
     */
    public VMDetalle(Context contexto, int iPCo) {
        estado=new EDetalle();
        mLog = MLog.getInstance(contexto);

        estado.textoRecurso = TextoRecurso.getInstance(contexto);
        estado.oApp = SPreferencesApp.getInstance(contexto).getObjApp();

        estado.oUsuarioActivo = UsuarioActivo.getInstance(contexto);
        estado.oAnuncio = ObjAnuncio.getInstance(contexto);
        // Audio is set up from the account the user holds at this point, before that account is
        // replaced by the profile-specific one further down.
        estado.oAudio = ObjAudio.getInstance(contexto, estado.oUsuarioActivo.oCuenta.iAudio, estado.oUsuarioActivo.oCuenta.iSonido);
        //CONTENIDO ACTIVO
        estado.oContenidoActivo= new ObjContenidoActivo();

        // The content must be loaded before mLlenarDetalles so both use the same iPCo and
        // oContenido is ready for the order builders.
        estado.oContenidoActivo.oContenido = MContenido.getInstance(contexto).mConsultar(iPCo);
        mLlenarDetalles(contexto, iPCo);
        //Perfil Activo
        estado.oPerfilActivo = PerfilActivo.getInstance(contexto);
        // The lists are replaced before mConfiguraciones fills them; if getInstance hands back the
        // same object as on an earlier screen, its old entries would otherwise be added again.
        estado.oPerfilActivo.lstTelefono=new ArrayList<>();
        estado.oPerfilActivo.lstCorreo=new ArrayList<>();
        estado.oPerfilActivo.lstWhatsApp=new ArrayList<>();
        estado.oPerfilActivo.lstRedes=new ArrayList<>();
        estado.oPerfilActivo.lstTiendas=new ArrayList<>();
        estado.oPerfilActivo.lstHorarios = new ArrayList<>();
        estado.oPerfilActivo.lstDonar = new ArrayList<>();
        // The theme resource follows the active profile's iTem value.
        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem);
        //ENTORNO
        estado.bPruebas = Boolean.parseBoolean(contexto.getResources().getString(R.string.app_pruebas));
        estado.bEditor = Boolean.parseBoolean(contexto.getResources().getString(R.string.app_editor));

        // Needs the profile id, so it must come after the profile is fetched; the account found
        // here is what mValidarLogroCompartir later counts on.
        estado.oUsuarioActivo.oCuenta = MCuenta.getInstance(contexto).mConsultarPorUsuarioPerfil(estado.oUsuarioActivo.oUsuario.iId, estado.oPerfilActivo.oPerfil.iId);
        mConfiguraciones(contexto, estado.oPerfilActivo.oPerfil.iId);

        // Runs last, once user, account and profile are in place.
        LogroActivo.getInstance(contexto).mValidarLogroVer();
    }

    /**
     * Adds one to the share count, saves the account, then checks the share achievement with the
     * new count, so a count of 4 becomes 5 before the check.
     */
    public void mValidarLogroCompartir(Context contexto)
    {
        estado.oUsuarioActivo.oCuenta.iCompartido=estado.oUsuarioActivo.oCuenta.iCompartido+1;
        MCuenta.getInstance(contexto).mGuardar(estado.oUsuarioActivo.oCuenta);
        LogroActivo.getInstance(contexto).mValidarLogro(LogroActivo.COMPARTIR, estado.oUsuarioActivo.oCuenta.iCompartido);
    }

    /**
     * Own details come first, then, only if the content appears in others, a header and one entry
     * per containing content.
     */
    private void mLlenarDetalles(Context contexto, int iPCo) {
        //Agregar los detalles propios
        estado.oContenidoActivo.lstDetalles= new ArrayList<>();
        estado.oContenidoActivo.lstDetalles.addAll(MDetalle.getInstance(contexto).mConsultarPorContenido(iPCo));


        estado.oContenidoActivo.lstApareceEn= new ArrayList<>();
        estado.oContenidoActivo.lstApareceEn.addAll(MContenido.getInstance(contexto).mConsultarApareceEn(iPCo));

        if(!estado.oContenidoActivo.lstApareceEn.isEmpty()) {
            // Synthetic entries get ids from 10000 up: with two containing contents the header is
            // 10000 and the entries 10001 and 10002.
            int iPCD = 10000;
            // The header uses type 20 and subtype 15; the entries below use 31 and 9 and carry the
            // containing content's id in iComplemento1.
            estado.oContenidoActivo.lstDetalles.add(mCrearDetalle(iPCo, iPCD, 20, 15,"Aparece en", 0, ""));
            for (ObjContenido oPC : estado.oContenidoActivo.lstApareceEn) {
                iPCD++;
                ObjDetalle oD = mCrearDetalle(iPCo, iPCD, 31, 9,oPC.sNombre, oPC.iId, "");
                estado.oContenidoActivo.lstDetalles.add(oD);
            }
        }
    }

    /**
     * Fills every text field not passed in with "" and marks the detail active (iActivo 1), so
     * screens reading these built details find no null strings.
     */
    private ObjDetalle mCrearDetalle(int iPCo, int iPCD, int iTCD, int iTDD, String sNombre, int iComplemento1, String sComplemento2) {
        ObjDetalle oD=new ObjDetalle();
        oD.iPCo=iPCo;
        oD.iPCD=iPCD;
        oD.iTCD=iTCD;
        oD.iTDD=iTDD;
        oD.sNombre = sNombre;
        oD.sDescripcion = "";
        oD.sComentario = "";
        oD.sValor = "";
        oD.sImagen = "";
        oD.sRecurso = "";
        oD.sLink = "";
        oD.iComplemento1 = iComplemento1;
        oD.sComplemento2 = sComplemento2;
        oD.sComplemento3 = "";
        oD.iActivo=1;
        return oD;
    }

    private void mConfiguraciones(Context contexto, int iPPe)
    {
        // Walks every content of the profile and sorts its details by the content type code; types
        // not listed in the switch add nothing.
        for(ObjContenido oPC : MContenido.getInstance(contexto).mConsultarPorPerfil(iPPe))
        {
            ArrayList<ObjDetalle> lstD= MDetalle.getInstance(contexto).mConsultarPorContenido(oPC.iId);
            switch (oPC.iTCo)
            {
                case 91://Telefono
                    for(ObjDetalle oD : lstD)
                    {
                        // Each detail can feed three lists at once: a formatted phone from sValor,
                        // a WhatsApp number from sComplemento2 and a mail from sComplemento3, each
                        // skipped when null or empty.
                        if(oD.sValor!=null && !oD.sValor.isEmpty())
                        {
                            estado.oPerfilActivo.lstTelefono.add(Formato.getInstance().mTelefono(oD.sValor));
                        }
                        if(oD.sComplemento2!=null && !oD.sComplemento2.isEmpty())
                        {
                            estado.oPerfilActivo.lstWhatsApp.add(oD.sComplemento2);
                        }
                        if(oD.sComplemento3!=null && !oD.sComplemento3.isEmpty())
                        {
                            estado.oPerfilActivo.lstCorreo.add(oD.sComplemento3);
                        }
                    }
                    break;

                case 99://WhatsApp
                    for(ObjDetalle oD : lstD)
                    {
                        // Unlike the phone case, sValor is added without a null or empty check.
                        estado.oPerfilActivo.lstWhatsApp.add(oD.sValor);
                    }
                    break;

                case 92://Redes
                    // Networks, stores and schedules keep whole detail objects rather than single
                    // strings.
                    estado.oPerfilActivo.lstRedes.addAll(lstD);
                    break;

                case 93://Tiendas
                    estado.oPerfilActivo.lstTiendas.addAll(lstD);
                    break;

                case 94://Horarios
                    estado.oPerfilActivo.lstHorarios.addAll(lstD);
                    break;
            }
        }
    }

    public ObjPedido mConsultarPedidoCarrito(Context contexto)
    {
        // Looks up the cart order of the current user for the current profile.
        return MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(estado.oUsuarioActivo.oUsuario.iId, estado.oPerfilActivo.oPerfil.iId);
    }

    //CREAR PEDIDOS
    public ObjPedidoActivo mCrearPedidoActivo(float fCantidad, ArrayList<ObjDetalle> lstDetalles)
    {
        // Builds an unsaved order for this content alone, with one line, from the user, app,
        // profile and the chosen options.
        ObjPedidoActivo oPedidoActivo= new ObjPedidoActivo();
        oPedidoActivo.oPedido= new ObjPedido();
        oPedidoActivo.oPedido.iUsu=estado.oUsuarioActivo.oUsuario.iId;
        oPedidoActivo.oPedido.iApl=estado.oApp.iId;
        oPedidoActivo.oPedido.iPer=estado.oPerfilActivo.oPerfil.iId;
        oPedidoActivo.oPedido.sComentarios= estado.textoRecurso.sCarrito;
        // The profile's service cost becomes the order's shipping cost.
        oPedidoActivo.oPedido.fCostoEnvio= estado.oPerfilActivo.oPerfil.fCostoServicio;


        oPedidoActivo.lstPedidoDetalles=new ArrayList<>();
        ObjPedidoDetalle oPedidoDetalle= new ObjPedidoDetalle();
        // The single line of a new order is numbered 1; iUPe is left unset because the order has
        // no id yet.
        oPedidoDetalle.iUPD=1;

        oPedidoDetalle.iPCo=estado.oContenidoActivo.oContenido.iId;

        oPedidoDetalle.sNombre=estado.oContenidoActivo.oContenido.sNombre;
        oPedidoDetalle.sDescripcion=estado.oContenidoActivo.oContenido.sDescripcion;
        oPedidoDetalle.sComentarios=mComentario(lstDetalles);
        oPedidoDetalle.fCantidad=fCantidad;
        // An empty cost string counts as "0"; otherwise the text is parsed, so "12.5" gives 12.5
        // and non-numeric text throws NumberFormatException, which is not caught here.
        oPedidoDetalle.fPrecio=Float.parseFloat(estado.oContenidoActivo.oContenido.sCosto.isEmpty()?"0":estado.oContenidoActivo.oContenido.sCosto);
        oPedidoDetalle.fDescuento=Float.parseFloat(estado.oContenidoActivo.oContenido.sDescuento.isEmpty()?"0":estado.oContenidoActivo.oContenido.sDescuento);
        oPedidoActivo.lstPedidoDetalles.add(oPedidoDetalle);
        return oPedidoActivo;
    }

    public ObjPedidoDetalle mCrearPedidoDetalle(Context contexto, float fCantidad, ArrayList<ObjDetalle> lstDetalles)
    {
        // Builds one more line for the existing cart order instead of a new order; the order and
        // its lines are read from the database each call.
        ObjPedidoActivo oPedidoActivo= new ObjPedidoActivo();
        oPedidoActivo.oPedido = MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(estado.oUsuarioActivo.oUsuario.iId, estado.oPerfilActivo.oPerfil.iId);
        oPedidoActivo.lstPedidoDetalles = MPedidoDetalle.getInstance(contexto).mConsultarPorPedido(oPedidoActivo.oPedido.iId);

        ObjPedidoDetalle oPedidoDetalle= new ObjPedidoDetalle();
        oPedidoDetalle.iUPe= oPedidoActivo.oPedido.iId;//UNIVERSAL DEL PEDIDO
        // Numbering continues after the cart's last detail (deleted ones are not in the list), so a
        // cart whose last detail is 3 gives 4. The new detail is returned, not added to lstPedidoDetalles.
        oPedidoDetalle.iUPD=oPedidoActivo.lstPedidoDetalles.isEmpty()?1:oPedidoActivo.lstPedidoDetalles.get(oPedidoActivo.lstPedidoDetalles.size()-1).iUPD+1;//UNIVERSAL DEL DETALLE

        oPedidoDetalle.iPCo=estado.oContenidoActivo.oContenido.iId;
        oPedidoDetalle.sNombre=estado.oContenidoActivo.oContenido.sNombre;
        oPedidoDetalle.sDescripcion=estado.oContenidoActivo.oContenido.sDescripcion;
        oPedidoDetalle.sComentarios=mComentario(lstDetalles);
        oPedidoDetalle.fCantidad=fCantidad;
        oPedidoDetalle.fPrecio=Float.parseFloat(estado.oContenidoActivo.oContenido.sCosto.isEmpty()?"0":estado.oContenidoActivo.oContenido.sCosto);
        oPedidoDetalle.fDescuento=Float.parseFloat(estado.oContenidoActivo.oContenido.sDescuento.isEmpty()?"0":estado.oContenidoActivo.oContenido.sDescuento);
        return oPedidoDetalle;
    }

    /**
     * Joins the answers of the selectable details (type 19) with "■"; answers "Grande" and "Rojo"
     * give "Grande■Rojo".
     */
    private String mComentario(ArrayList<ObjDetalle> lstDetalles)
    {
        StringBuilder sComentario = new StringBuilder();
        for(ObjDetalle oD : lstDetalles)
        {
            if(oD.iTCD==19)//Si el tipo detalle es seleccionable
            {
                // The separator is added only when text is already present, so with answers "" and
                // "Rojo" the result is "Rojo" with no leading separator.
                sComentario.append(sComentario.toString().isEmpty()?"":"■");
                sComentario.append(oD.sRespuesta);
            }
        }
        return sComentario.toString();
    }



    public void mIrActivity(Context contexto, Class<?> oClase)
    {
        contexto.startActivity(new Intent(contexto, oClase));
    }

    /**
     * The target screen reads the value under the key "parametro".
     */
    public void mIrActivity(Context contexto, Class<?> oClase, int iPa1)
    {
        Intent oIntent=new Intent(contexto, oClase);
        oIntent.putExtra("parametro", iPa1);
        contexto.startActivity(oIntent);
    }

    /**
     * Second value goes under "parametro2"; mIrEdicion passes the publication id first and the
     * content id second.
     */
    public void mIrActivity(Context contexto, Class<?> oClase, int iPa1, int iPa2)
    {
        Intent oIntent=new Intent(contexto, oClase);
        oIntent.putExtra("parametro", iPa1);
        oIntent.putExtra("parametro2", iPa2);
        contexto.startActivity(oIntent);
    }

    public boolean isUsuarioConSesion()
    {
        // Signed in means a positive user id and iActivo equal to 1.
        return estado.oUsuarioActivo.oUsuario.iId > 0 && estado.oUsuarioActivo.oUsuario.iActivo == 1;//Logueado con sesion
    }

    public boolean isUsuarioValido()
    {
        // The user type check is tried first; only when it fails does the active-state check
        // decide.
        boolean bValido = mValidarUsuarioPerfil();
        if(!bValido) bValido = mValidarClienteActivo();
        return bValido;
    }

    public boolean mValidarUsuarioPerfil()
    {
        // User types 3 and 7, or a missing user, fail this check.
        return estado.oUsuarioActivo.oUsuario != null && estado.oUsuarioActivo.oUsuario.iTUs != 3 && estado.oUsuarioActivo.oUsuario.iTUs != 7;
    }

    public boolean mValidarClienteActivo()
    {
        //Solo los estados 0 y 3 no son validos
        boolean bValido = true;
        // Any iActivo value other than 0 to 3 keeps the default and is valid.
        switch (estado.oUsuarioActivo.oUsuario.iActivo)
        {
            case 0:
                bValido = false;
                break;
            case 1:
                bValido = true;
                break;
            case 2:
                bValido = true;
                break;
            case 3:
                bValido = false;
                break;
        }
        return bValido;
    }

    /**
     * Null or empty links are only logged; any failure to start the view, such as no app for the
     * link, is logged instead of thrown.
     */
    public void mVerSitioWeb(Context contexto, String sLink)
    {
        try {
            if(sLink==null)
            {
                mLogExcepcion(contexto, this.getClass().getSimpleName(), sLink + ": No debe ser null");
            }
            else if(sLink.isEmpty())
            {
                mLogExcepcion(contexto, this.getClass().getSimpleName(), sLink + ": No debe ser vacio");
            }
            else
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sLink));
                contexto.startActivity(intent);
            }
        }catch (Exception ex)
        {
            mLogExcepcion(contexto, this.getClass().getSimpleName(), sLink + ": " + ex.getMessage());
        }
    }

    /**
     * Unlike the two-argument overload, this fetches the log store from the given context on each
     * call.
     */
    public void mLogExcepcion(Context contexto, String sClase, String sMensaje){
        MLog.getInstance(contexto).mGuardarExcepcion(sClase, "", sMensaje, "");
    }

    /**
     * Downloads the file, then offers it to other apps with a one-time read grant; any failure
     * along the way is logged and nothing opens.
     */
    public void mAbrirCon(Context contexto, String sUrl)
    {
        try {
            Uri uri = mGuardarEnProvider(contexto, sUrl);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // setFlags replaces all flags, so it must come before addFlags or the read grant would
            // be wiped.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);//La activity no queda en el historial
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContentResolver cR = contexto.getContentResolver();
            // The MIME type comes from the provider for the saved file, so the chooser only lists
            // apps for that type.
            String sMime = cR.getType(uri);
            intent.setDataAndType(uri, sMime);
            contexto.startActivity(Intent.createChooser(intent, "Abrir con"));

        } catch (Exception e) {
            mLogExcepcion(this.getClass().getSimpleName(), ":( Error inesperado: " +e.getMessage());
        }
    }

    /**
     * Returns a content Uri for the downloaded copy, or null if any step fails; a file of the same
     * name in the cache folder is overwritten.
     */
    public Uri mGuardarEnProvider(Context contexto, String sUrl)
    {

        Uri uri = null;
        try
        {
            //NOMBRE DEL ARCHIVO A CREAR
            String sArchivo= Uri.parse(sUrl).getLastPathSegment();
            //CONEXION CON LA URL
            URL url = new URL(sUrl);
            URLConnection urlConnection = url.openConnection();

            //DIRECTORIO TEMPORAL Y CREACION DE DIRECTORIOS
            File fTemp= new File(contexto.getCacheDir(), "archivos");
            fTemp.mkdirs();
            File fArchivo = new File(fTemp, sArchivo);
            // The canonical path must stay inside cache/archivos; a last segment such as "../x"
            // resolves outside it and is rejected.
            if (!fArchivo.getCanonicalPath().startsWith(fTemp.getCanonicalPath() + File.separator))
            {
                throw new IOException("Nombre de archivo no valido: " + sArchivo);
            }
            // Both streams are closed however the copy ends.
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(fArchivo))
            {
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop; the 1024-byte buffer
                // never yields 0.
                while ((size = inputStream.read(buffer)) > 0)
                {
                    fileOutputStream.write(buffer, 0, size);
                }
                fileOutputStream.flush();
            }
            // The Uri is built from the name alone, so mObtenerUri must use the same folder as
            // above.
            uri = mObtenerUri(contexto, sArchivo);

        } catch (Exception e) {
            mLogExcepcion(this.getClass().getSimpleName(), ":( Error inesperado: " +e.getMessage());
        }
        return uri;
    }

    public Uri mObtenerUri(Context contexto, String sArchivo)
    {
        File fTemp= new File(contexto.getCacheDir(), "archivos");
        File fArchivo = new File(fTemp, sArchivo);
        // The authority is the package name plus ".providers.FileProvider";
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with that
        // authority is configured to share this cache folder.
        String sPackage = contexto.getApplicationContext().getPackageName() + ".providers.FileProvider";
        return FileProvider.getUriForFile(contexto.getApplicationContext(), sPackage, fArchivo );
    }

    /**
     * Uses the log store fetched in the constructor.
     */
    public void mLog(String sClase, String sMensaje)
    {
        mLog.mGuardar(sClase, "", sMensaje, "");
    }

    public void mLogExcepcion(String sClase, String sMensaje)
    {
        mLog.mGuardarExcepcion(sClase, "", sMensaje, "");
    }

    public void mIrEdicion(Context contexto)
    {
        // The edit screen is chosen by the type of the publication the content belongs to (iPPu),
        // not the content's own type.
        int iTCo=MPublicacion.getInstance(contexto).mConsultarPorId(estado.oContenidoActivo.oContenido.iPPu).iTCo;
        switch (iTCo)
        {
            // Type 6 opens the list editor; every other type opens the general editor, both with
            // the publication and content ids.
            case 6://Lista
                mIrActivity(contexto, EdicionLista.class, estado.oContenidoActivo.oContenido.iPPu, estado.oContenidoActivo.oContenido.iId);
                break;

            default:
                mIrActivity(contexto, Edicion.class, estado.oContenidoActivo.oContenido.iPPu, estado.oContenidoActivo.oContenido.iId);
                break;
        }
    }

    public boolean isTutorial(Context contexto)
    {
        // Reads the saved tutorial flag for this screen each time it is asked.
        return SPreferencesApp.getInstance(contexto).getObjTutorial().bDetalle;
    }
}
