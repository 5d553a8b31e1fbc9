/*
 * Loads the cart screen's shared state and builds the outgoing order message. The constructor
 * fills an ECarrito with formatting helpers, the active user and profile, the profile's payment
 * forms and WhatsApp numbers, the theme resource, and the user's open cart order with its lines
 * read from the database. Later calls read that state: mValidarClienteActivo checks the user's
 * status and shows a message on the Carrito screen. mDescripcionPedido fills the profile's message
 * template, which mWhattsAppPedido and mOtraAppPedido send through an intent. The profile and user
 * must be loaded before anything reads their ids, which fixes the constructor's order.
 */
package top.selvizo.ui._06_carrito;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;

public class VMCarrito
{
    /**
     * Package-visible state shared with the views of this screen, such as the totals table.
     */
    ECarrito estado;

    private MPedido mPedido;
    private MPedidoDetalle mPedidoDetalle;

    public VMCarrito(Context context)
    {
        estado = new ECarrito();

        estado.formato = Formato.getInstance();
        estado.textoRecurso = TextoRecurso.getInstance(context);

        estado.oUsuarioActivo = UsuarioActivo.getInstance(context);
        estado.oPerfilActivo = PerfilActivo.getInstance(context);

        mCargarFormaPagos(context);
        mCargarWhatApp(context);

        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem);

        // The pedido managers are assigned before mCargarCarrito, which uses them at once.
        mPedido = MPedido.getInstance(context);
        mPedidoDetalle = MPedidoDetalle.getInstance(context);

        mCargarCarrito();

    }

    private void mCargarFormaPagos(Context context)
    {
        // A fresh list is made on each call, so reloading does not duplicate entries. Detalles of
        // every type-95 content are merged, and a null detalle list is skipped.
        estado.oPerfilActivo.lstFormasPagos = new ArrayList<>();

        // Contenidos de tipo 95: formas de pago del perfil
        ArrayList<ObjContenido> lstContenido = MContenido.getInstance(context).mConsultarPorTipo(estado.oPerfilActivo.oPerfil.iId, 95);
        ArrayList<ObjDetalle> lstDetalle;

        for (ObjContenido contenido : lstContenido)
        {
            lstDetalle = MDetalle.getInstance(context).mConsultarPorContenido(contenido.iId);

            if (lstDetalle != null)
            {
                estado.oPerfilActivo.lstFormasPagos.addAll(lstDetalle);
            }
        }
    }

    private void mCargarWhatApp(Context context)
    {
        // Every content of the profile is queried and its detalles loaded, but only type 91 adds
        // numbers. They are kept in query order, and the first one is the recipient used by
        // mWhattsAppPedido.
        estado.oPerfilActivo.lstWhatsApp = new ArrayList<>();

        ArrayList<ObjContenido> lstContenido = MContenido.getInstance(context).mConsultarPorPerfil(estado.oPerfilActivo.oPerfil.iId);
        ArrayList<ObjDetalle> lstDetalle;

        for (ObjContenido contenido : lstContenido)
        {
            lstDetalle = MDetalle.getInstance(context).mConsultarPorContenido(contenido.iId);

            // Contenidos de tipo 91: telefonos con WhatsApp en sComplemento2
            if (contenido.iTCo == 91)
            {
                for (ObjDetalle detalle : lstDetalle)
                {
                    if (detalle.sComplemento2 != null && !detalle.sComplemento2.isEmpty())
                    {
                        estado.oPerfilActivo.lstWhatsApp.add(detalle.sComplemento2);
                    }
                }
            }
        }
    }

    public void mCargarCarrito()
    {
        // The list is reset first so that, with no open order, the cart holds an empty list
        // instead of lines left from an earlier load.
        estado.oUsuarioActivo.oCarrito.lstPedidoDetalles = new ArrayList<>();

        estado.oUsuarioActivo.oCarrito.oPedido = mPedido.mConsultarPorUsuarioCarrito(estado.oUsuarioActivo.oUsuario.iId, estado.oPerfilActivo.oPerfil.iId);

        if (estado.oUsuarioActivo.oCarrito.oPedido != null)
        {
            estado.oUsuarioActivo.oCarrito.lstPedidoDetalles = mPedidoDetalle.mConsultarPorPedido(estado.oUsuarioActivo.oCarrito.oPedido.iId);
        }
    }

    /**
     * Status 2 still returns true but first shows the limited message. Statuses 0 and 3 return
     * false after their message, and a value outside 0 to 3 returns true with no message.
     */
    public boolean mValidarClienteActivo(Carrito carrito)
    {
        boolean isActivo = true;

        // 0 inactivo, 1 activo, 2 limitado, 3 suspendido; otros valores se aceptan
        switch (estado.oUsuarioActivo.oUsuario.iActivo)
        {
            case 1:
            case 2:
            {
                isActivo = true;
                if (estado.oUsuarioActivo.oUsuario.iActivo == 2)
                {
                    carrito.mMensajeExcepxion(carrito.getResources().getString(R.string.usuario_limitado));
                }
                break;
            }
            case 0:
            {
                isActivo = false;
                carrito.mMensajeExcepxion(carrito.getResources().getString(R.string.usuario_inactivo));
                break;
            }
            case 3:
            {
                isActivo = false;
                carrito.mMensajeExcepxion(carrito.getResources().getString(R.string.usuario_suspendido));
                break;
            }
        }
        return isActivo;
    }

    /**
     * The target activity receives iParametro under the extra key parametro.
     */
    public void mIrActivity(Context context, Class<?> clase, int iParametro)
    {
        Intent iActivity = new Intent(context, clase);
        iActivity.putExtra("parametro", iParametro);
        context.startActivity(iActivity);
    }

    public void mWhattsAppPedido(Context context)
    {
        String sMensaje = mDescripcionPedido();

        String sTelefono = estado.oPerfilActivo.lstWhatsApp.get(0); // Aqui se escribe el numero al cual enviarle el mensaje

        Intent iWhatsApp = new Intent(Intent.ACTION_VIEW);
        // The message is URI-encoded so its newlines, asterisks and ampersands reach WhatsApp as
        // text instead of breaking the query. setPackage limits the intent to the WhatsApp app;
        // when it is missing, the ActivityNotFoundException is caught and nothing is shown.
        Uri uri = Uri.parse("whatsapp://send?phone=" + sTelefono + "&text=" + Uri.encode(sMensaje));

        iWhatsApp.setData(uri);
        iWhatsApp.setPackage("com.whatsapp");

        try
        {
            context.startActivity(iWhatsApp);
        }
        catch (ActivityNotFoundException ex)
        {
        }
    }

    public void mOtraAppPedido(Context context)
    {
        String sMensaje = mDescripcionPedido();

        // Plain-text share that appends the app's store listing address, built from the package
        // name, after the order text; the chooser lets the user pick any app.
        Intent iOtraApp = new Intent(Intent.ACTION_SEND);
        iOtraApp.setType("text/plain");
        iOtraApp.putExtra(Intent.EXTRA_TEXT, sMensaje + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(iOtraApp, "Enviar pedido con"));
    }

    /**
     * Fills the placeholders of the profile's sMensaje template from the open order, so oPedido
     * must be non-null. Null names become the text null through String.valueOf.
     */
    public String mDescripcionPedido()
    {
        String sMensaje = estado.oPerfilActivo.oPerfil.sMensaje
                .replace("[num_pedido]", String.valueOf(estado.oUsuarioActivo.oCarrito.oPedido.iId))
                .replace("[nom_perfil]", String.valueOf(estado.oPerfilActivo.oPerfil.sNombre))
                .replace("[nom_usuario]", String.valueOf(estado.oUsuarioActivo.oUsuario.sNombre));

        String sProductos = "";
        String sProductosDescripcion = "";

        float fSubtotal = 0f;
        float fDescuento = 0f;
        float fCantidad = 0f;

        ObjPedidoDetalle objPedidoDetalle;
        for (int i = 0; i < estado.oUsuarioActivo.oCarrito.lstPedidoDetalles.size(); i++)
        {
            objPedidoDetalle = estado.oUsuarioActivo.oCarrito.lstPedidoDetalles.get(i);

            // Each line uses WhatsApp text styles: bold quantity and name, description in
            // monospace and comments in italics. ■ separators become commas and | becomes a dash,
            // so comments a■b give _[a, b]_.
            String sProducto = "\n*" + estado.formato.mNumero(objPedidoDetalle.fCantidad) + "  " + objPedidoDetalle.sNombre + "*";
            sProducto += objPedidoDetalle.sDescripcion.isEmpty() ? "" : " ```[" + objPedidoDetalle.sDescripcion + "]```";
            sProducto += objPedidoDetalle.sComentarios.isEmpty() ? "" : " _[" + objPedidoDetalle.sComentarios.replace("■", ", ").replace("|", "-") + "]_";
            sProductos += sProducto;

            // The priced variant adds the unit price on its own line and, when positive, the
            // line's stored discount in italics.
            sProductosDescripcion += sProducto
                    + (objPedidoDetalle.fPrecio > 0 ? "\n$" + estado.formato.mNumero(objPedidoDetalle.fPrecio) : "")
                    + (objPedidoDetalle.fDescuento > 0 ? " - _$" + estado.formato.mNumero(objPedidoDetalle.fDescuento) + "_" : "");

            // Unlike the totals table, the discount here sums each line's stored fDescuento. The
            // total below is subtotal minus discount, with no service or disposable cost.
            fSubtotal += objPedidoDetalle.fPrecio * objPedidoDetalle.fCantidad;
            fDescuento += objPedidoDetalle.fDescuento;
            fCantidad += objPedidoDetalle.fCantidad;
        }

        // [det_producto] cannot match inside [det_producto_precio] because of its closing bracket,
        // so the order of these two replacements does not matter; the same holds for [total] and
        // [total_cantidad].
        sMensaje = sMensaje.replace("[det_producto]", sProductos);
        sMensaje = sMensaje.replace("[det_producto_precio]", sProductosDescripcion);

        sMensaje = sMensaje.replace("[total_cantidad]", estado.formato.mNumero(fCantidad));
        sMensaje = sMensaje.replace("[subtotal]", estado.formato.mMoneda(fSubtotal));
        sMensaje = sMensaje.replace("[descuento]", "- " + estado.formato.mMoneda(fDescuento));
        sMensaje = sMensaje.replace("[total]", estado.formato.mMoneda(fSubtotal - fDescuento));

        String sFormaPago = estado.oUsuarioActivo.oCarrito.oPedido.sFormaPago;
        // When iTFP is 1 and fPagoCon is positive, the amount is appended as a raw float, so
        // payment X with 500 becomes X ($500.0).
        sFormaPago = estado.oUsuarioActivo.oCarrito.oPedido.iTFP == 1 && estado.oUsuarioActivo.oCarrito.oPedido.fPagoCon > 0 ? sFormaPago + " ($" + estado.oUsuarioActivo.oCarrito.oPedido.fPagoCon + ")" : sFormaPago;

        sMensaje = sMensaje.replace("[forma_pago]", sFormaPago);

        sMensaje = sMensaje.replace("[tipo_entrega]", estado.oUsuarioActivo.oCarrito.oPedido.sTipoEntrega);
        sMensaje = sMensaje.replace("[tipo_empaque]", estado.oUsuarioActivo.oCarrito.oPedido.sEmpaquetado);

        String sNota = estado.oUsuarioActivo.oCarrito.oPedido.sNota;
        // An empty note leaves the placeholder blank; otherwise the note gets a bold Notas prefix.
        sMensaje = sMensaje.replace("[nota]", sNota.isEmpty() ? sNota : "*Notas:* " + sNota);

        String sDirrecion = "";
        // The user's address is added on a new line only for delivery type 2, the same case in
        // which the totals table charges the service cost.
        if (estado.oUsuarioActivo.oCarrito.oPedido.iTEn == 2)
        {
            sDirrecion = "\n" + estado.oUsuarioActivo.oUsuario.sDireccion;
        }

        sMensaje = sMensaje.replace("[direccion]", sDirrecion);

        return sMensaje;
    }

}
