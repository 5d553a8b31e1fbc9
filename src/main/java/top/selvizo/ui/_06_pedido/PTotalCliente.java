/*
 * Fills the totals panel of the orders screen from an ObjPedidoActivo in one of three modes: the
 * open cart, a placed order or a service. The constructor binds every row, spinner and button
 * inside the llContenido view of the Pedido activity and sets some text sizes from the active
 * user's getiLetraC value. A caller then picks one loader. The loader sums the detail lines into
 * the shared float fields, formats the sums into the labels and hides rows that do not apply.
 * Separate status calls relabel btnEstatus and toggle the envío edit icon or the assignment
 * spinner. Errors raised while summing are shown through the message method of the activity stored
 * in the session.
 */
package top.selvizo.ui._06_pedido;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.modelo.sql.ObjServicio;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MDetalle;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.Modelo;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjContenidoActivo;
import top.selvizo.ui.objeto.ObjPedidoActivo;
import top.selvizo.ui.objeto.ObjSesion;

public class PTotalCliente implements View.OnClickListener {

    /**
     * The eti* views are shown and hidden together with the matching lbl* views, and only the lbl*
     * views receive the formatted numbers.
     */
    private TextView
            etiSubTotal,
            etiDescuento,
            etiServicio,
            etiTotal,
            etiCantidad,
            etiSurtido,
            etiFormaPago,
            etiEstatusPedido,
            etiEstatusEnvio,
            etiCliente,
            etiAsignado,
            lblSubTotal,
            lblDescuento,
            lblServicio,
            lblTotal,
            lblCantidad,
            lblSurtido,
            lblFormaPago,
            lblEstatusActual,
            lblEstatusEnvio
                    ;

    public Button
            btnEstatus;
    public ImageView
            btnEditarEnvio;
    private Spinner
            cbxCliente,
            cbxAsignado
                    ;

    private final ObjSesion oSesion = ObjSesion.getInstance();
    private LinearLayout llContenido;
    /**
     * Shared state from the view model; this class reads only oUsuarioActivo from it, for text
     * sizes.
     */
    private EPedido estado;
    private Formato formato;
    /**
     * Each loader zeroes the sums it adds to before adding, so a reload starts from scratch.
     */
    private float
            fCantidad      = 0,
            fSubtotal      = 0,
            fDescuento     = 0,
            fSurtido       = 0,
            fServicio       = 0
                    ;

    /**
     * Order matters: llContenido must be found first because every lookup in addComponenetes
     * searches inside it, and mTamLetra dereferences the fields bound there.
     */
    public PTotalCliente(Pedido compPerfilPedido, EPedido eEstado) {
        estado = eEstado;
        formato = Formato.getInstance();

        llContenido = compPerfilPedido.findViewById(R.id.llContenido);
        addComponenetes();
        mTamLetra();
    }

    private void addComponenetes() {

        etiSubTotal = llContenido.findViewById(R.id.etiSubTotal);
        etiDescuento = llContenido.findViewById(R.id.etiDescuento);
        etiServicio = llContenido.findViewById(R.id.etiServicio);
        etiTotal = llContenido.findViewById(R.id.etiTotal);
        etiCantidad = llContenido.findViewById(R.id.etiCantidad);
        etiSurtido = llContenido.findViewById(R.id.etiSurtido);
        etiFormaPago = llContenido.findViewById(R.id.etiFormaPago);
        etiEstatusPedido = llContenido.findViewById(R.id.etiEstatusPedido);
        etiEstatusEnvio = llContenido.findViewById(R.id.etiEstatusEnvio);
        etiCliente = llContenido.findViewById(R.id.etiCliente);
        etiAsignado = llContenido.findViewById(R.id.etiAsignado);

        lblSubTotal = llContenido.findViewById(R.id.lblSubTotal);
        lblDescuento = llContenido.findViewById(R.id.lblDescuento);
        lblServicio = llContenido.findViewById(R.id.lblServicio);
        lblTotal = llContenido.findViewById(R.id.lblTotal);
        lblCantidad = llContenido.findViewById(R.id.lblCantidad);
        lblSurtido = llContenido.findViewById(R.id.lblSurtido);
        lblFormaPago = llContenido.findViewById(R.id.lblFormaPago);
        lblEstatusActual = llContenido.findViewById(R.id.lblEstatusActual);
        lblEstatusEnvio = llContenido.findViewById(R.id.lblEstatusEnvio);

        cbxCliente = llContenido.findViewById(R.id.cbxCliente);
        cbxAsignado = llContenido.findViewById(R.id.cbxAsignado);

        btnEditarEnvio = llContenido.findViewById(R.id.btnEditarEnvio);
        btnEstatus = llContenido.findViewById(R.id.btnEstatus);
    }

    /**
     * Only the payment, quantity and filled rows take the user's getiLetraC size; the money rows
     * keep their layout size. The one-argument setTextSize reads the value as scaled pixels.
     */
    private void mTamLetra() {
        etiFormaPago.setTextSize(estado.oUsuarioActivo.getiLetraC());
        etiCantidad.setTextSize(estado.oUsuarioActivo.getiLetraC());
        etiSurtido.setTextSize(estado.oUsuarioActivo.getiLetraC());

        lblFormaPago.setTextSize(estado.oUsuarioActivo.getiLetraC());
        lblCantidad.setTextSize(estado.oUsuarioActivo.getiLetraC());
        lblSurtido.setTextSize(estado.oUsuarioActivo.getiLetraC());
    }

    //region Pedido

    public void mCargarTotalCarrito(ObjPedidoActivo oPedidoActivo) {
        // el boton solo se muestra si el carrito tiene detalles
        int iVisibilidadBoton = View.GONE;

        // Cart mode hides every status, payment, filled, client and assignment row and the envío
        // edit icon, so only the money rows and the quantity can remain.
        etiSurtido.setVisibility(View.GONE);
        etiFormaPago.setVisibility(View.GONE);
        etiEstatusEnvio.setVisibility(View.GONE);
        etiEstatusPedido.setVisibility(View.GONE);
        etiAsignado.setVisibility(View.GONE);
        etiCliente.setVisibility(View.GONE);

        lblSurtido.setVisibility(View.GONE);
        lblFormaPago.setVisibility(View.GONE);
        lblEstatusActual.setVisibility(View.GONE);
        lblEstatusEnvio.setVisibility(View.GONE);

        cbxAsignado.setVisibility(View.GONE);
        cbxCliente.setVisibility(View.GONE);

        btnEditarEnvio.setVisibility(View.GONE);

        // fSurtido is left alone here because the cart never shows the filled row.
        fCantidad = 0;
        fSubtotal = 0;
        fDescuento = 0;
        fServicio = 0;
        // If at least one line has fPrecio above zero, the money rows are filled; otherwise only
        // the quantity is shown. isConPrecio runs outside the try, so lstPedidoDetalles must be
        // non-null here.
        if (isConPrecio(oPedidoActivo)) {
            try {
                fServicio = oPedidoActivo.oPedido.fCostoEnvio;

                for (ObjPedidoDetalle oDetalle : oPedidoActivo.lstPedidoDetalles) {
                    // Subtotal is price times quantity per line; for example, lines of 2×10.0 and
                    // 1×5.0 give 25.0.
                    fSubtotal = fSubtotal + (oDetalle.fPrecio * oDetalle.fCantidad);
                    ObjContenidoActivo oContenido = new ObjContenidoActivo();
                    // The cart holds no stored discount. For each line, the content and its detail
                    // records are loaded by iPCo, and the value Modelo.mMejorDescuento returns for
                    // that content and quantity is added to fDescuento. That means two database
                    // lookups per line.
                    oContenido.oContenido = MContenido.getInstance(llContenido.getContext()).mConsultar(oDetalle.iPCo);
                    oContenido.lstDetalles = MDetalle.getInstance(llContenido.getContext()).mConsultarPorContenido(oDetalle.iPCo);
                    fDescuento = fDescuento + new Modelo(llContenido.getContext()).mMejorDescuento(oContenido, oDetalle.fCantidad);
                    fCantidad = fCantidad + oDetalle.fCantidad;
                    iVisibilidadBoton = View.VISIBLE;
                }

                // The total subtracts the discount and adds the shipping cost; for example,
                // subtotal 25.0, discount 3.0 and fCostoEnvio 4.0 give 26.0.
                float fTotal = fSubtotal - fDescuento + fServicio;

                lblSubTotal.setText(formato.mMoneda(fSubtotal));
                lblDescuento.setText(getsFormatoMenos(formato.mMoneda(fDescuento)));
                lblServicio.setText(getsFormatoMas(formato.mMoneda(fServicio)));
                lblTotal.setText(formato.mMoneda(fTotal));
                lblCantidad.setText(formato.mNumero(fCantidad));

                btnEstatus.setText(R.string.pedir);
                btnEstatus.setVisibility(iVisibilidadBoton);
            } catch (Exception ex) {
                oSesion.getoActivity().mMensajeExcepxion(ex.getMessage());
            }
        } else {
            // Without prices the quantity is still summed. With an empty list it stays 0 and the
            // button stays GONE.
            for (ObjPedidoDetalle oDetalle : oPedidoActivo.lstPedidoDetalles) {
                fCantidad = fCantidad + oDetalle.fCantidad;
                iVisibilidadBoton = View.VISIBLE;
            }

            // String.valueOf prints the raw float, so 3 units show as 3.0 here, unlike the
            // formato.mNumero text in the priced branch.
            lblCantidad.setText(String.valueOf(fCantidad));

            etiSubTotal.setVisibility(View.GONE);
            etiDescuento.setVisibility(View.GONE);
            etiServicio.setVisibility(View.GONE);
            etiTotal.setVisibility(View.GONE);
            lblSubTotal.setVisibility(View.GONE);
            lblDescuento.setVisibility(View.GONE);
            lblServicio.setVisibility(View.GONE);
            lblTotal.setVisibility(View.GONE);

            btnEstatus.setText(R.string.pedir);
            btnEstatus.setVisibility(iVisibilidadBoton);
        }
    }

    /**
     * Placed-order mode adds up the discount stored on each line instead of recomputing it. It
     * also sums the filled amount and keeps the client spinner visible but disabled. It ends by
     * applying the order's status to the buttons.
     */
    public void mCargarTotalPedido(ObjPedidoActivo oPedidoActivo) {

        etiAsignado.setVisibility(View.GONE);
        cbxAsignado.setVisibility(View.GONE);

        cbxCliente.setEnabled(false);

        fCantidad = fSubtotal = fDescuento = fSurtido = fServicio = 0;
        if (isConPrecio(oPedidoActivo)) {
            try {
                fServicio = oPedidoActivo.oPedido.fCostoEnvio;

                for (ObjPedidoDetalle oDetalle : oPedidoActivo.lstPedidoDetalles) {
                    fSubtotal = fSubtotal + (oDetalle.fPrecio * oDetalle.fCantidad);
                    // Using the saved per-line discount makes the total match what was stored with
                    // the order, even if discount rules change later.
                    fDescuento = fDescuento + oDetalle.fDescuento;
                    fCantidad = fCantidad + oDetalle.fCantidad;
                    fSurtido = fSurtido + oDetalle.fSurtido;
                }

                float fTotal = fSubtotal - fDescuento + fServicio;

                lblSubTotal.setText(formato.mMoneda(fSubtotal));
                lblDescuento.setText(getsFormatoMenos(formato.mMoneda(fDescuento)));
                lblServicio.setText(getsFormatoMas(formato.mMoneda(fServicio)));
                lblTotal.setText(formato.mMoneda(fTotal));
                lblCantidad.setText(formato.mNumero(fCantidad));
                lblSurtido.setText(formato.mNumero(fSurtido));
            } catch (Exception ex) {
                oSesion.getoActivity().mMensajeExcepxion(ex.getMessage());
            }
        } else {
            for (ObjPedidoDetalle oDetalle : oPedidoActivo.lstPedidoDetalles) {
                fCantidad = fCantidad + oDetalle.fCantidad;
            }

            lblCantidad.setText(String.valueOf(fCantidad));

            etiSubTotal.setVisibility(View.GONE);
            etiDescuento.setVisibility(View.GONE);
            etiServicio.setVisibility(View.GONE);
            etiTotal.setVisibility(View.GONE);
            lblSubTotal.setVisibility(View.GONE);
            lblDescuento.setVisibility(View.GONE);
            lblServicio.setVisibility(View.GONE);
            lblTotal.setVisibility(View.GONE);
        }

        // This call runs after both branches and outside the try, so the button text and the envío
        // icon follow iEstatus even when summing failed. oPedido must be non-null here.
        mActualizarEstatusPedido(oPedidoActivo.oPedido.iEstatus);
    }

    /**
     * Service mode fills the money rows without checking prices, prepares the assignment spinner
     * and decides which rows show from the sums.
     */
    public void mCargarTotalServicio(ObjPedidoActivo oPedido) {
        mCargarComboAsignado(oSesion.getoServicio());
        cbxCliente.setEnabled(false);

        btnEditarEnvio.setVisibility(View.GONE);

        // fServicio is skipped here because it is assigned from fCostoEnvio at the start of the
        // try.
        fCantidad = fSubtotal = fDescuento = fSurtido = 0;
        try {

            fServicio = oPedido.oPedido.fCostoEnvio;

            for (ObjPedidoDetalle oDetalle : oPedido.lstPedidoDetalles) {
                fSubtotal = fSubtotal + (oDetalle.fPrecio * oDetalle.fCantidad);
                fCantidad = fCantidad + oDetalle.fCantidad;
                fSurtido = fSurtido + oDetalle.fSurtido;
            }

            // No discount is summed in this mode, so the total has none.
            float fTotal = fSubtotal - fDescuento + fServicio;

            lblSubTotal.setText(formato.mMoneda(fSubtotal));
            lblDescuento.setText(getsFormatoMenos(formato.mMoneda(fDescuento)));
            lblServicio.setText(getsFormatoMas(formato.mMoneda(fServicio)));
            lblTotal.setText(formato.mMoneda(fTotal));
            lblCantidad.setText(formato.mNumero(fCantidad));
            lblSurtido.setText(formato.mNumero(fSurtido));

            // Statuses 8 and 9 paint the status label red and disable btnEstatus further down.
            // Nothing here resets the color for other statuses.
            if (oPedido.oPedido.iEstatus == 8 || oPedido.oPedido.iEstatus == 9) {
                lblEstatusActual.setTextColor(Color.RED);
            }

            // fDescuento stays 0 in this mode, so these two views always end up GONE.
            etiDescuento.setVisibility(fDescuento > 0 ? View.VISIBLE : View.GONE);
            lblDescuento.setVisibility(fDescuento > 0 ? View.VISIBLE : View.GONE);
            // The subtotal row shows only when it is below the total, which here means a shipping
            // cost above zero. Subtotal 25.0 with fServicio 4.0 gives 29.0 and the row shows; with
            // fServicio 0 both are 25.0 and the row is hidden.
            etiSubTotal.setVisibility(fSubtotal < fTotal ? View.VISIBLE : View.GONE);
            lblSubTotal.setVisibility(fSubtotal < fTotal ? View.VISIBLE : View.GONE);


            btnEstatus.setEnabled(oPedido.oPedido.iEstatus != 8 && oPedido.oPedido.iEstatus != 9);
        } catch (Exception ex) {
            oSesion.getoActivity().mMensajeExcepxion(ex.getMessage());
        }
    }

    /**
     * Stops at the first line with fPrecio above zero. An empty list, or a list where every price
     * is zero or less, gives false.
     */
    private boolean isConPrecio(ObjPedidoActivo oPedidoActivo) {
        boolean bAux = false;
        for (ObjPedidoDetalle oDetalle : oPedidoActivo.lstPedidoDetalles) {
            if (oDetalle.fPrecio > 0) {
                bAux = true;
                break;
            }
        }
        return bAux;
    }

    private void mCargarComboCliente(ObjPedido oPedido) {
    }

    /**
     * The button text defaults to aceptar and changes only for 3 (surtido) and 4 (entregado), so
     * any other status, such as 2, keeps aceptar.
     */
    public void mActualizarEstatusPedido(int iEstatus) {
        //segun sea el estatus le cambiamos el estilo al boton
        btnEditarEnvio.setVisibility(iEstatus == 3 || iEstatus == 4 ? View.VISIBLE :View.GONE);
        btnEstatus.setText(R.string.aceptar);

        switch (iEstatus) {
            case 0:
            case 1:
                btnEstatus.setText(R.string.aceptar);
                break;

            case 3:
                btnEstatus.setText(R.string.surtido);
                break;

            case 4:
                btnEstatus.setText(R.string.entregado);
                break;

            // Status 12 hides btnEstatus. No branch makes it visible again, so a later call on the
            // same panel with another status leaves it hidden.
            case 12:
                btnEstatus.setVisibility(View.GONE);
                break;
        }
    }
    //endregion

    //region Servicio

    public void mActualizarEstatusServicio(int iEstatus) {

        // The assignment spinner can be changed only in statuses 0, 1 and 3. The text defaults to
        // aceptar; 3 shows recolectado, 17 shows entregado, and 12 hides the button, with nothing
        // here showing it again.
        cbxAsignado.setEnabled(iEstatus == 1 || iEstatus == 0 || iEstatus == 3);
        btnEstatus.setText(R.string.aceptar);

        switch (iEstatus) {
            case 3:
                btnEstatus.setText(R.string.recolectado);
                break;

            case 17:
                btnEstatus.setText(R.string.entregado);
                break;

            case 12:
                btnEstatus.setVisibility(View.GONE);
                break;
        }
    }

    private void mCargarComboAsignado(ObjServicio oServicio) {
        try {
            ArrayList<ObjUsuario> lstUsuarios = new ArrayList<>();

            // Reads the user stored in preferences, not estado. For iTUs 8, the assignment spinner
            // and its label are hidden and the spinner is disabled.
            if (SPreferencesApp.getInstance(llContenido.getContext()).getObjUsuario().iTUs == 8) {
                cbxAsignado.setEnabled(false);
                cbxAsignado.setVisibility(View.GONE);
                etiAsignado.setVisibility(View.GONE);
            }

            String[] nombres = new String[lstUsuarios.size()];
            for (int i = 0; i < lstUsuarios.size(); i++) {
                nombres[i] = lstUsuarios.get(i).sNombre;
            }

            cbxAsignado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ex) {
            oSesion.getoActivity().mMensajeExcepxion(ex.getMessage());
        }
    }
    //endregion

    public void setVisibility(int iVisibilidad) {
        // Shows or hides the whole panel, because every view this class touches lives inside
        // llContenido.
        llContenido.setVisibility(iVisibilidad);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fills the formato_menos string resource with an already formatted amount; the loaders use it
     * for the discount row.
     */
    public String getsFormatoMenos(String sTexto) {
        return llContenido.getContext().getResources().getString(R.string.formato_menos, sTexto);
    }

    /**
     * Same as getsFormatoMenos but with formato_mas; the loaders use it for the shipping row.
     */
    public String getsFormatoMas(String sTexto) {
        return llContenido.getContext().getResources().getString(R.string.formato_mas, sTexto);
    }
}
