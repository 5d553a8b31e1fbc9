package top.selvizo.ui._06_carrito;

import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONObject;

import retrofit2.Call;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.modelo.ws.ObjWSRespuesta;
import top.selvizo.data.network.IAplicacionWS;
import top.selvizo.data.network.RetrofitInstancia;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.ui.App;

/**
 * Como su nombre lo indica este hilo actualiza el detalle del carrito de compra en la nube.
 */
public class HiloActualizarCarritoDetalle extends AsyncTask<Void, Integer, Boolean> {
    private App activity;
    private IAplicacionWS service;
    private String sMensaje="";
    private ObjPedidoDetalle oPedidoDetalle;

    public HiloActualizarCarritoDetalle(App activity,ObjPedidoDetalle oPedidoDetalle) {
        this.activity= activity;
        this.oPedidoDetalle=oPedidoDetalle;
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
        sCuerpoBase64=mBase64(mJSon(oPedidoDetalle));
        Call<ObjWSRespuesta> call = service.getWSActualizarPedidoDetalle(sCuerpoBase64);
        try {
            publishProgress(10, 0);
            // A non-success HTTP status yields a null body, so the result stays false and sMensaje
            // is left unchanged.
            ObjWSRespuesta objRespuestaWs = call.execute().body();
            if (objRespuestaWs != null) {
                if (objRespuestaWs.getiEstado() > 0) {
                    bEjecutado = true;
                    // The line is stored locally only after the service accepted it, so a rejected
                    // update leaves the stored detail untouched.
                    MPedidoDetalle.getInstance(activity).mGuardar(oPedidoDetalle);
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
     * Escapa el texto para incluirlo dentro de una cadena JSON; null se mantiene.
     */
    private String mEscaparJSon(String sTexto) {
        if (sTexto == null) return null;
        String sCitado = JSONObject.quote(sTexto);
        // quote() adds surrounding quotes, which are stripped because mJSon writes its own.
        return sCitado.substring(1, sCitado.length() - 1);
    }

    /**
     * Método para construir el cuerpo JSON del detalle que se envía al servicio web.
     */
    private String mJSon(ObjPedidoDetalle oDetalle) {
        String sJSon;
        // Unlike the order body, the float fields here are sent as quoted strings, for example
        // "fPrecio":"12.5".
        sJSon = "{\"iUPe\":"+oDetalle.iUPe+",\"iUPD\":"+oDetalle.iUPD+
                ", \"iPCo\":"+oDetalle.iPCo+ ", \"sComentarios\":\""+mEscaparJSon(oDetalle.sComentarios)+"\""+
                ", \"fPrecio\":\""+oDetalle.fPrecio+"\", \"fDescuento\":\""+oDetalle.fDescuento+"\""+
                ", \"fCantidad\":\""+oDetalle.fCantidad+"\", \"fSurtido\":\""+oDetalle.fSurtido+"\""+
                ", \"fDevolucion\":\""+oDetalle.fDevolucion+"\""+
                ", \"iEstatus\":"+oDetalle.iEstatus+
                ", \"sVerApp\":\""+activity.getResources().getString(R.string.app_version)+"\"}";
        return sJSon;
    }

    @Override
    protected void onPostExecute(Boolean bResultado) {
        if (bResultado) {
            activity.mActualizar();
        } else {
            activity.mMensaje(sMensaje);
        }
    }
}
