/*
 * Loads a fixed set of string resources into public fields once per application context, so
 * screens can read them without a Context. getInstance builds the holder, and the constructor
 * fills every field. After that the fields stay as read, until the application context changes.
 */
package top.selvizo.data.source.recurso;

import android.content.Context;

import top.selvizo.activity.R;

/**
 * Texts of the screens, read once from the string resources.
 */
@SuppressWarnings("CanBeFinal")
public class TextoRecurso {

    private static TextoRecurso app;
    private final Context context;

    /**
     * Public and mutable. Each field holds the text of the string resource with the matching
     * snake_case name, as filled by the constructor.
     */
    public String sAcerca, sActualizarCuentaPregunta, sAjustes, sAventuraTerminada, sBuscar,
            sCarrito, sDatosRequeridos, sEliminar, sEtiBuscar, sGuardarExito, sLogin, sMiCuenta,
            sOtraApp, sPagar, sPedido, sPedidoEnviado, sPedidoPregunta, sPedidos, sPedir,
            sPedirPorWhattsApp, sPerfiles, sProductoEliminado, sSalir, sSalirPregunta,
            sSeleccioneCliente, sServicios, sUsuarioNoLogueado, sVerificarPagoEntrega, sWhatsApp;

    /**
     * Every field is read here and nowhere else, so a text changed in the resources after
     * construction is not seen while the same application context lives.
     */
    private TextoRecurso(Context context) {
        this.context = context;
        sAcerca = context.getString(R.string.acerca);
        sActualizarCuentaPregunta = context.getString(R.string.actualizar_cuenta_pregunta);
        sAjustes = context.getString(R.string.ajustes);
        sAventuraTerminada = context.getString(R.string.aventura_terminada);
        sBuscar = context.getString(R.string.buscar);
        sCarrito = context.getString(R.string.carrito);
        sDatosRequeridos = context.getString(R.string.datos_requeridos);
        sEliminar = context.getString(R.string.eliminar);
        sEtiBuscar = context.getString(R.string.eti_buscar);
        sGuardarExito = context.getString(R.string.guardar_exito);
        sLogin = context.getString(R.string.login);
        sMiCuenta = context.getString(R.string.mi_cuenta);
        sOtraApp = context.getString(R.string.otra_app);
        sPagar = context.getString(R.string.pagar);
        sPedido = context.getString(R.string.pedido);
        sPedidoEnviado = context.getString(R.string.pedido_enviado);
        sPedidoPregunta = context.getString(R.string.pedido_pregunta);
        sPedidos = context.getString(R.string.pedidos);
        sPedir = context.getString(R.string.pedir);
        sPedirPorWhattsApp = context.getString(R.string.pedir_por_whatsapp);
        sPerfiles = context.getString(R.string.perfiles);
        sProductoEliminado = context.getString(R.string.producto_eliminado);
        sSalir = context.getString(R.string.salir);
        sSalirPregunta = context.getString(R.string.salir_pregunta);
        sSeleccioneCliente = context.getString(R.string.seleccione_cliente);
        sServicios = context.getString(R.string.servicios);
        sUsuarioNoLogueado = context.getString(R.string.usuario_no_logueado);
        sVerificarPagoEntrega = context.getString(R.string.verificar_pago_entrega);
        sWhatsApp = context.getString(R.string.whatsapp);
    }

    public static TextoRecurso getInstance(Context context) {
        // Rebuilt, and all texts re-read, only when the application context differs from the kept
        // one.
        if (app == null || app.context != context.getApplicationContext())
            app = new TextoRecurso(context.getApplicationContext());
        return app;
    }
}
