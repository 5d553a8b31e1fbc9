package top.selvizo.ui._06_carrito;

import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONObject;

import retrofit2.Call;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.ui.App;

/**
 * Como su nombre lo indica este hilo actualiza el registro en la nube.
 * Acción asíncrona (En segundo plano) para operaciones de entrada
 * y salida que se corresponde con el Interface IAplicacionWS.
 */
public class HiloActualizarCarrito extends AsyncTask<Void, Integer, Boolean> {
    private App activity;
    private IAplicacionWS service;
    private String sMensaje="";
    private final ObjPedido oPedido;

    public HiloActualizarCarrito(App activity, ObjPedido oPedido) {
        this.activity= activity;
        this.oPedido=oPedido;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean bResultado;
        try {
            service = RetrofitInstancia.getRetrofitInstance(activity).create(IAplicacionWS.class);
            bResultado=mEnviar();
        } catch(Exception e) {
            bResultado=false;
            sMensaje=e.getMessage();
        }
        return bResultado;
    }

    /**
     * Método para actualizar la información (Registro de la base de datos)
     * que usa la biblioteca Retrofit.2
     * Se llama al método que se corresponde en el servicio web y recibimos una respuesta.
     */
    private boolean mEnviar() {
        boolean bEjecutado=false;
        String sCuerpoBase64;
        // If encoding fails, mBase64 returns null and appends the error to sMensaje.
        sCuerpoBase64=mBase64(mJSon(oPedido));
        Call<ObjWSRespuesta> call = service.getWSActualizarPedido(sCuerpoBase64);
        try {
            publishProgress(10, 0);
            // Retrofit gives a null body for a non-success HTTP status. The result then stays
            // false and sMensaje is left unchanged.
            ObjWSRespuesta objRespuestaWs = call.execute().body();
            if (objRespuestaWs != null) {
                if (objRespuestaWs.getiEstado() > 0) {
                    // iTFP, iTEn and iTEm index the resource arrays directly. An out-of-range value
                    // throws, is caught below, and nothing is saved.
                    MPedido.getInstance(activity).mNombrar(oPedido);

                    bEjecutado = true;
                    // The order is stored locally only after the service accepted the change, so a
                    // rejected update leaves the stored order untouched.
                    MPedido.getInstance(activity).mGuardar(oPedido);
                } else {
                    sMensaje = objRespuestaWs.getsMensaje();
                }
            }
        } catch(Exception ex){
            sMensaje=ex.getMessage();
        }
        return bEjecutado;
    }

    public String mBase64(String sCadena) {
        String sResultado=null;
        try {
            sResultado=Base64.encodeToString(sCadena.getBytes(), Base64.DEFAULT);
            // Base64.DEFAULT inserts a line break every 76 characters; removing them keeps the
            // body on one line.
            sResultado=sResultado.replace("\n", "");
        } catch (Exception ex) {
            sMensaje+="\n mBase64:"+ex.getMessage();
        }
        return sResultado;
    }

    /**
     * Escapa el texto para incluirlo dentro de una cadena JSON; null se envía vacío.
     */
    private String mEscaparJSon(String sTexto) {
        if (sTexto == null) return "";
        String sCitado = JSONObject.quote(sTexto);
        // quote() adds surrounding quotes, which are stripped because mJSon writes its own.
        // Example: a"b becomes "a\"b" and then a\"b.
        return sCitado.substring(1, sCitado.length() - 1);
    }

    /**
     * Método para construir el cuerpo JSON del pedido que se envía al servicio web.
     */
    private String mJSon(ObjPedido oPedido){
        String sJSon;
        // Numbers are written bare and text fields go through mEscaparJSon. iUPe carries the
        // order's iId.
        sJSon = "{\"iUPe\":"+oPedido.iId+", \"iTFP\":"+oPedido.iTFP+", \"iTEn\":"+oPedido.iTEn+
                ", \"sComentarios\":\""+mEscaparJSon(oPedido.sComentarios)+"\", \"fCostoEnvio\":"+oPedido.fCostoEnvio+
                ", \"iSurtido\":"+oPedido.iSurtido+ ", \"iEntrega\":"+oPedido.iEntrega+
                ", \"iPago\":"+oPedido.iPago+", \"fPagoCon\":"+oPedido.fPagoCon+", \"iEstatus\":"+oPedido.iEstatus+
                ", \"iTEm\":"+oPedido.iTEm+", \"fCostoDesechable\":"+oPedido.fCostoDesechable+
                ", \"sNota\":\""+mEscaparJSon(oPedido.sNota)+"\", \"sVerApp\":\""+activity.getResources().getString(R.string.app_version)+"\"}";
        return sJSon;
    }

    /**
     * Se llama al terminar el proceso.
     * En caso de que no se pueda enviar el formulario nos muestra un mensaje del por qué
     * esto no sucede.
     */
    @Override
    protected void onPostExecute(Boolean bResultado) {
        if (bResultado) {
            // onPostExecute runs on the UI thread, so the screen can be refreshed directly.
            activity.mActualizar();
        } else {
            activity.mMensaje(sMensaje);
        }
    }
}
