/*
 * Fills the client block of the order detail screen from the shared EPedidoDetalle state: client
 * name, address, payment form and delivery type, all at the active user's text size. The
 * constructor order matters. Views are looked up first, then sized, then filled, because the later
 * two steps use the fields set by addComponenetes. mActualizar refills only the texts and row
 * visibility and keeps the sizes already set.
 */
package top.selvizo.ui._07_pedidodetalle;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import top.selvizo.activity.R;

public class PDetalleCliente {

    private EPedidoDetalle estado;

    private TableLayout tlPedidoDetalleCliente;
    private TableRow trCliente, trDireccion;
    private TextView etiCliente, etiFormaPago, etiTipoEntrega, etiDireccion;
    private TextView lblCliente, lblFormaPago, lblTipoEntrega, lblDireccion;

    public PDetalleCliente(Activity activity, EPedidoDetalle estado) {
        tlPedidoDetalleCliente = activity.findViewById(R.id.tlPedidoDetalleCliente);
        this.estado = estado;
        addComponenetes();
        mTamanoLetra();
        mCargarDatos();
    }

    private void addComponenetes() {
        trCliente = tlPedidoDetalleCliente.findViewById(R.id.trCliente);
        trDireccion = tlPedidoDetalleCliente.findViewById(R.id.trDireccion);

        etiCliente = tlPedidoDetalleCliente.findViewById(R.id.etiCliente);
        etiFormaPago = tlPedidoDetalleCliente.findViewById(R.id.etiFormaPago);
        etiTipoEntrega = tlPedidoDetalleCliente.findViewById(R.id.etiTipoEntrega);
        etiDireccion = tlPedidoDetalleCliente.findViewById(R.id.etiDireccion);

        lblCliente = tlPedidoDetalleCliente.findViewById(R.id.lblCliente);
        lblFormaPago = tlPedidoDetalleCliente.findViewById(R.id.lblFormaPago);
        lblTipoEntrega = tlPedidoDetalleCliente.findViewById(R.id.lblTipoEntrega);
        lblDireccion = tlPedidoDetalleCliente.findViewById(R.id.lblDireccion);
    }

    private void mTamanoLetra() {
        etiCliente.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiFormaPago.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiTipoEntrega.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiDireccion.setTextSize(estado.oUsuarioActivo.getiLetraD());

        lblCliente.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblFormaPago.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblTipoEntrega.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblDireccion.setTextSize(estado.oUsuarioActivo.getiLetraD());
    }

    private void mCargarDatos() {
        lblCliente.setText(estado.oUsuarioActivo.getNombreCompleto());
        lblDireccion.setText(estado.oUsuarioActivo.oUsuario.sDireccion);

        // One extra slot puts a placeholder at index 0, so iTFP indexes the array directly: with
        // two payment forms, 1 shows the first, 2 the second and 0 the placeholder. iTFP must
        // therefore lie between 0 and the list size.
        String[] asFormasPagos = new String[estado.oPerfilActivo.lstFormasPagos.size() + 1];
        asFormasPagos[0] = "-- Elegir una opci\u00f3n --";
        for (int i = 0; i < estado.oPerfilActivo.lstFormasPagos.size(); i++) {
            asFormasPagos[i+1] =  estado.oPerfilActivo.lstFormasPagos.get(i).sNombre;
        }
        lblFormaPago.setText(asFormasPagos[estado.oPedidoActivo.oPedido.iTFP]);

        // iTEn indexes the a_tipo_entrega resource array directly, so it must stay within that
        // array's bounds.
        String[] asTipoEntrega = lblTipoEntrega.getResources().getStringArray(R.array.a_tipo_entrega);
        lblTipoEntrega.setText(asTipoEntrega[estado.oPedidoActivo.oPedido.iTEn]);

        // The address row appears only for delivery type 2.
        trDireccion.setVisibility(estado.oPedidoActivo.oPedido.iTEn == 2 ? View.VISIBLE : View.GONE);

        // Both branches set the visibility, since mActualizar reruns this on views whose state an
        // earlier call already changed.
        if (estado.oUsuarioActivo.oUsuario.iTUs == 2) {
            trCliente.setVisibility(View.VISIBLE);
        } else {
            trCliente.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the given View visibility constant to the whole client table.
     */
    public void setVisibility(int iValor) {
        tlPedidoDetalleCliente.setVisibility(iValor);
    }

    public void mActualizar() {
        mCargarDatos();
    }
}
