/*
 * Sums the lines of the active order into quantity, subtotal, discount, shipping and total, and
 * writes them into the totals table of the order detail screen. The constructor only binds the
 * views and sets their text size. Figures appear only once mCargarDatos or mActualizar runs. Money
 * rows are shown only when some line has a positive price. Otherwise only the quantity is written,
 * as a plain number. The four float fields are accumulators shared across calls and reset at the
 * start of each load.
 */
package top.selvizo.ui._07_pedidodetalle;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjPedidoActivo;

public class PDetalleTotal {

    private Formato formato;
    private EPedidoDetalle estado;

    private TableLayout tlPedidoDetalleTotal;

    private TextView lblCantidad;
    private TextView lblSurtido;
    private TextView lblSubTotal;
    private TextView lblDescuento;
    private TextView lblServicio;
    private TextView lblTotal;

    private TextView etiCantidad;
    private TextView etiSurtido;
    private TextView etiSubTotal;
    private TextView etiDescuento;
    private TextView etiServicio;
    private TextView etiTotal;

    private TableRow trSurtido;

    /**
     * Running sums for one load. mCargarDatos zeroes them first, so repeated refreshes do not add
     * onto earlier totals.
     */
    private float fCantidad = 0;
    private float fSubtotal = 0;
    private float fDescuento = 0;
    private float fServicio = 0;

    public PDetalleTotal(Activity activity, EPedidoDetalle estado) {
        this.estado = estado;
        formato = Formato.getInstance();
        tlPedidoDetalleTotal = activity.findViewById(R.id.tlPedidoDetalleTotal);
        addComponenetes();
        mTamLetra();
    }

    private void addComponenetes() {
        trSurtido = tlPedidoDetalleTotal.findViewById(R.id.trSurtido);

        etiSubTotal = tlPedidoDetalleTotal.findViewById(R.id.etiSubTotal);
        etiDescuento = tlPedidoDetalleTotal.findViewById(R.id.etiDescuento);
        etiServicio = tlPedidoDetalleTotal.findViewById(R.id.etiServicio);
        etiTotal = tlPedidoDetalleTotal.findViewById(R.id.etiTotal);
        etiCantidad = tlPedidoDetalleTotal.findViewById(R.id.etiCantidad);
        etiSurtido = tlPedidoDetalleTotal.findViewById(R.id.etiSurtido);

        lblSubTotal = tlPedidoDetalleTotal.findViewById(R.id.lblSubTotal);
        lblDescuento = tlPedidoDetalleTotal.findViewById(R.id.lblDescuento);
        lblServicio = tlPedidoDetalleTotal.findViewById(R.id.lblServicio);
        lblTotal = tlPedidoDetalleTotal.findViewById(R.id.lblTotal);
        lblCantidad = tlPedidoDetalleTotal.findViewById(R.id.lblCantidad);
        lblSurtido = tlPedidoDetalleTotal.findViewById(R.id.lblSurtido);
    }

    private void mTamLetra() {
        etiCantidad.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiSurtido.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiSubTotal.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiDescuento.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiServicio.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiTotal.setTextSize(estado.oUsuarioActivo.getiLetraD());

        lblCantidad.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblSurtido.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblSubTotal.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblDescuento.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblServicio.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblTotal.setTextSize(estado.oUsuarioActivo.getiLetraD());
    }

    public void mCargarDatos() {
        // The surtido row is hidden on every load, and nothing in this class shows it again.
        trSurtido.setVisibility(View.GONE);
        fCantidad = 0;
        fSubtotal = 0;
        fDescuento = 0;
        fServicio = 0;
        boolean bConPrecio = isConPrecio(estado.oPedidoActivo);
        // The money rows show only with a priced line; set on every call, as an earlier call may
        // have hidden them.
        int iImportes = bConPrecio ? View.VISIBLE : View.GONE;
        etiSubTotal.setVisibility(iImportes);
        etiDescuento.setVisibility(iImportes);
        etiServicio.setVisibility(iImportes);
        etiTotal.setVisibility(iImportes);
        lblSubTotal.setVisibility(iImportes);
        lblDescuento.setVisibility(iImportes);
        lblServicio.setVisibility(iImportes);
        lblTotal.setVisibility(iImportes);
        if (bConPrecio) {
            try {
                if (estado.oPedidoActivo.oPedido != null) {
                    // Shipping comes from the order itself, while subtotal, discount and quantity
                    // are summed over its lines, which must be a non-null list.
                    fServicio = estado.oPedidoActivo.oPedido.fCostoEnvio;
                    for (ObjPedidoDetalle oPedidoDetalle: estado.oPedidoActivo.lstPedidoDetalles) {
                        fSubtotal += oPedidoDetalle.fPrecio * oPedidoDetalle.fCantidad;
                        fDescuento += oPedidoDetalle.fDescuento;
                        fCantidad += oPedidoDetalle.fCantidad;
                    }
                }
                // Example: lines priced 10 x 2 and 5 x 3 with discounts 1 and 0, plus shipping 4,
                // give subtotal 35, discount 1, quantity 5 and total 35 - 1 + 4 = 38.
                float fTotal = fSubtotal - fDescuento + fServicio ;

                lblSubTotal.setText(formato.mMoneda(fSubtotal));
                // Discount and shipping are passed as the argument of the formato_menos and
                // formato_mas string resources, which wrap the formatted amount.
                lblDescuento.setText(getsFormatoMenos(formato.mMoneda(fDescuento)));
                lblServicio.setText(getsFormatoMas(formato.mMoneda(fServicio)));
                lblTotal.setText(formato.mMoneda(fTotal));

                lblCantidad.setText(formato.mNumero(fCantidad));

            } catch (Exception e) {
            }
        } else {
            // No priced line exists, so only the quantity is summed.
            if (estado.oPedidoActivo.oPedido != null) {
                for (ObjPedidoDetalle oPedidoDetalle: estado.oPedidoActivo.lstPedidoDetalles) {
                    fCantidad += oPedidoDetalle.fCantidad;
                }
            }
            // This branch writes the quantity with String.valueOf, so 5 shows as "5.0", unlike the
            // Formato output used in the priced branch.
            lblCantidad.setText(String.valueOf(fCantidad));
        }
    }

    /**
     * Returns true at the first line whose price is above zero. A null order, or lines that are
     * all zero or negative, give false. The line list must be non-null.
     */
    private boolean isConPrecio(ObjPedidoActivo oPedido) {
        if (oPedido != null) {
            for (ObjPedidoDetalle oPedidoDetalle: oPedido.lstPedidoDetalles) {
                if (oPedidoDetalle.fPrecio > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setVisibility(int iValor) {
        tlPedidoDetalleTotal.setVisibility(iValor);
    }

    public void mActualizar() {
        mCargarDatos();
    }

    /**
     * Formats the value through the formato_menos resource, using this table's context for the
     * resources.
     */
    public String getsFormatoMenos(String sValor) { return tlPedidoDetalleTotal.getContext().getResources().getString(R.string.formato_menos, sValor); }

    /**
     * Same as the method above, using the formato_mas resource.
     */
    public String getsFormatoMas(String sValor) { return tlPedidoDetalleTotal.getContext().getResources().getString(R.string.formato_mas, sValor); }
}
