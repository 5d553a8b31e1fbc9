/*
 * Drives the order totals panel held in the activity's llContenido view. The constructor looks up
 * its labels, spinners and buttons once; the cart, order and service loaders then show or hide
 * them and fill in the amounts. isConPrecio reads the order's stored lines from the database into
 * the shared float totals, which the loaders format as money or plain numbers. The service loader
 * reuses the totals left by the last such read. The two status methods change only the action
 * button's text and visibility and which controls are enabled.
 */
package top.selvizo.ui._06_editor;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjServicio;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.objeto.Formato;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

public class PTotalEditor implements View.OnClickListener {

    /**
     * Session singleton, used here only to reach the current activity for error messages.
     */
    private final ObjSesion oSesion = ObjSesion.getInstance();
    public ImageView btnEditarEnvio;
    public Button btnEstatus;
    private Spinner cbxAsignado;
    private Spinner cbxCliente;
    private TextView etiAsignado;
    private TextView etiCantidad;
    private TextView etiCliente;
    private TextView etiDescuento;
    private TextView etiEstatusEnvio;
    private TextView etiEstatusPedido;
    private TextView etiFormaPago;
    private TextView etiServicio;
    private TextView etiSubTotal;
    private TextView etiSurtido;
    private TextView etiTotal;
    private TextView lblCantidad;
    private TextView lblDescuento;
    private TextView lblEstatusActual;
    private TextView lblEstatusEnvio;
    private TextView lblFormaPago;
    private TextView lblServicio;
    private TextView lblSubTotal;
    private TextView lblSurtido;
    private TextView lblTotal;
    /**
     * Totals of the order's stored lines, summed by isConPrecio; mCargarTotalServicio shows the
     * values already held.
     */
    private float fCantidad = 0f;
    private float fSubtotal = 0f;
    private float fDescuento = 0f;
    private float fSurtido = 0f;
    private float fServicio = 0f;
    private Formato formato = Formato.getInstance();
    private LinearLayout llContenido;
    private UsuarioActivo oUsuarioActivo;
    private ObjPerfil oPerfil;

    /**
     * The activity must already have its layout set, with llContenido holding every id looked up
     * below, or the later setters run on null views.
     */
    public PTotalEditor(Activity activitiy) {
        llContenido = activitiy.findViewById(R.id.llContenido);
        oUsuarioActivo = UsuarioActivo.getInstance(activitiy);
        oPerfil = SPreferencesApp.getInstance(activitiy).getObjPerfil();
        addComponenetes();

    }

    /**
     * The eti and lbl views are looked up together because the loaders show and hide them in
     * matching pairs.
     */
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


        // Quantity, supplied and payment rows use the user's C font size; every other row keeps
        // the layout's size.
        etiFormaPago.setTextSize(oUsuarioActivo.getiLetraC());
        etiCantidad.setTextSize(oUsuarioActivo.getiLetraC());
        etiSurtido.setTextSize(oUsuarioActivo.getiLetraC());
        lblFormaPago.setTextSize(oUsuarioActivo.getiLetraC());
        lblCantidad.setTextSize(oUsuarioActivo.getiLetraC());
        lblSurtido.setTextSize(oUsuarioActivo.getiLetraC());

    }


    /**
     * Cart view: hides the supplied, payment, status, client, assignment and edit-shipping
     * widgets, then shows either priced totals with a pay button or only the quantity with an
     * order button.
     */
    public void mCargarTotalCarrito(ObjPedido oPedido) {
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

        fCantidad = 0f;
        fSubtotal = 0f;
        fDescuento = 0f;
        fServicio = 0f;

        // isConPrecio resets and sums the totals again from the stored lines, overwriting the
        // zeros set just above.
        if (isConPrecio(oPedido)) {
            try {
                // Shipping cost comes from the order row, not from its lines. Example: lines with
                // subtotal 100 and discount 10 plus shipping 20 give a total of 110.
                fServicio = oPedido.fCostoEnvio;
                float fTotal = fSubtotal - fDescuento + fServicio;
                lblSubTotal.setText(formato.mMoneda(fSubtotal));
                lblDescuento.setText(formato.mMoneda(fDescuento));
                lblServicio.setText(formato.mMoneda(fServicio));
                lblTotal.setText(formato.mMoneda(fTotal));
                lblCantidad.setText(formato.mNumero(fCantidad));
                btnEstatus.setText(R.string.pagar);
                // Made visible here, which undoes an earlier hide by status 12.
                btnEstatus.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                oSesion.getoActivity().mMensajeExcepxion(e.getMessage());
            }
        } else {
            // Unpriced carts show the raw float, so a quantity of 3 reads as 3.0 instead of going
            // through the number formatter.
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
            btnEstatus.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Order view.
     */
    public void mCargarTotalPedido(ObjPedido oPedido) {

        // The order view never shows assignment, and the client spinner is filled and then locked
        // read-only.
        etiAsignado.setVisibility(View.GONE);
        cbxAsignado.setVisibility(View.GONE);

        mCargarComboCliente(oPedido);
        cbxCliente.setEnabled(false);

        // The totals are recomputed from the stored lines; the priced branch also shows how much
        // has been supplied.
        if (isConPrecio(oPedido)) {
            try {
                fServicio = oPedido.fCostoEnvio;
                float fTotal = fSubtotal - fDescuento + fServicio;
                lblSubTotal.setText(formato.mMoneda(fSubtotal));
                lblTotal.setText(formato.mMoneda(fTotal));
                lblCantidad.setText(formato.mNumero(fCantidad));
                lblSurtido.setText(formato.mNumero(fSurtido));

            } catch (Exception e) {
                oSesion.getoActivity().mMensajeExcepxion(e.getMessage());
            }
        } else {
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

        // The button is set for the order's status after the totals, so status 12 hides it even in
        // a priced view.
        mActualizarEstatusPedido(oPedido.iEstatus);

    }

    /**
     * Service view: it does not read the lines, so call it after a loader that ran isConPrecio for
     * the same order, or the amounts belong to an earlier order.
     */
    public void mCargarTotalServicio(ObjPedido oPedido) {


        mCargarComboCliente(oPedido);
        cbxCliente.setEnabled(false);

        btnEditarEnvio.setVisibility(View.GONE);

        try {
            fServicio = oPedido.fCostoEnvio;
            // With subtotal 100, discount 10 and shipping 20 the total is 110, so the subtotal row
            // shows; with no shipping the total is 90 and the subtotal row hides.
            float fTotal = fSubtotal - fDescuento + fServicio;
            lblSubTotal.setText(formato.mMoneda(fSubtotal));
            lblTotal.setText(formato.mMoneda(fTotal));
            lblCantidad.setText(formato.mNumero(fCantidad));
            lblSurtido.setText(formato.mNumero(fSurtido));
            // Statuses 8 and 9 turn the status label red, and the same statuses disable the action
            // button below.
            if (oPedido.iEstatus == 8 || oPedido.iEstatus == 9) {
                lblEstatusActual.setTextColor(Color.RED);
            }
            // The discount row appears only when the summed discount is above zero.
            etiDescuento.setVisibility(fDescuento > 0 ? View.VISIBLE : View.GONE);
            lblDescuento.setVisibility(fDescuento > 0 ? View.VISIBLE : View.GONE);
            etiSubTotal.setVisibility(fSubtotal < fTotal ? View.VISIBLE : View.GONE);
            lblSubTotal.setVisibility(fSubtotal < fTotal ? View.VISIBLE : View.GONE);
            // Every status other than 8 and 9 enables the button again, so a reused panel does not
            // stay disabled.
            btnEstatus.setEnabled(!(oPedido.iEstatus == 8 || oPedido.iEstatus ==9));

        } catch (Exception e) {
            oSesion.getoActivity().mMensajeExcepxion(e.getMessage());
        }
    }

    /**
     * Sums the order's stored lines into the totals (the line discount once per line, as in
     * PDetalleTotal) and answers whether any line has a price.
     */
    private boolean isConPrecio(ObjPedido oPedido) {
        boolean bConPrecio = false;
        // Every total is reset first so a repeat call does not add onto the previous order's sums.
        fCantidad = fSubtotal = fDescuento = fSurtido = 0f;
        for (ObjPedidoDetalle o : MPedidoDetalle.getInstance(llContenido.getContext()).mConsultarPorPedido(oPedido.iId)) {
            fCantidad += o.fCantidad;
            // Example: lines (price 5, qty 2, discount 1) and (price 0, qty 3) give quantity 5,
            // subtotal 10, discount 1 and a result of true.
            fSubtotal += o.fPrecio * o.fCantidad;
            fDescuento += o.fDescuento;
            fSurtido += o.fSurtido;
            // A single line with a price above zero is enough to count the whole order as priced.
            bConPrecio |= o.fPrecio > 0;
        }
        return bConPrecio;
    }

    private void mCargarComboAsignado(ObjServicio oServicio) {
        try {
            ArrayList<ObjUsuario> lstUsuarios = new ArrayList<>();
            String nombres[] = new String[lstUsuarios.size()];
            for (int i = 0; i < lstUsuarios.size(); i++) {
                nombres[i] = lstUsuarios.get(i).sNombre;
            }

        } catch (Exception e) {
            oSesion.getoActivity().mMensajeExcepxion(e.getMessage());
        }
    }

    private void mCargarComboCliente(ObjPedido oPedido) {
    }

    public void mActualizarEstatusPedido(int iEstatus) {
        // The edit-shipping button shows only for statuses 3 and 4 and is hidden for every other
        // status.
        btnEditarEnvio.setVisibility(iEstatus == 3 || iEstatus == 4 ? View.VISIBLE : View.GONE);
        // Accept is the default text, so 0, 1 and any status not listed below read accept.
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
            // Status 12 hides the button until the next cart load shows it.
            case 12:
                // Only hides the button; no branch here shows it again, so a later status keeps it
                // hidden.
                btnEstatus.setVisibility(View.GONE);
                break;
        }

    }

    public void mActualizarEstatusServicio(int iEstatus) {
        // The assignment spinner is editable only for statuses 0, 1 and 3.
        cbxAsignado.setEnabled(iEstatus == 1 || iEstatus == 0 || iEstatus == 3);

        // Accept is the default text for any status other than 17, 12 and 3.
        btnEstatus.setText(R.string.aceptar);
        switch (iEstatus) {
            case 17:
                btnEstatus.setText(R.string.entregado);
                break;
            case 12:
                btnEstatus.setVisibility(View.GONE);
                break;
            case 3:
                btnEstatus.setText(R.string.recolectado);
                break;
        }
    }

    /**
     * Takes a View visibility constant and applies it to the whole panel at once.
     */
    public void setVisibility(int iVisibilidad) {
        llContenido.setVisibility(iVisibilidad);
    }

    @Override
    public void onClick(View v) {

    }
}
