/*
 * Binds the client and delivery section of the order screen to the shared cart state. The
 * constructor finds the views, fills the three spinners, applies the user's font size and then
 * loads the stored order into the widgets. That order of steps matters: mCargarDatos selects
 * spinner positions, so the adapters built in mCargarCombos must already be set. The getters and
 * the show/hide methods let the owning screen read the choices and react to them, and mActualizar
 * reloads the data from the same state.
 */
package top.selvizo.ui._06_carrito;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import top.selvizo.activity.R;

/**
 * Esta clase muestra la información del cliente y de la entrega del pedido usando la
 * estructura de la pantalla.
 */
public class PCarritoCliente {
    /**
     * Shared state that supplies the active profile, the active user and the cart's order; it is
     * read at construction and again on every mActualizar.
     */
    private ECarrito estado;

    private TableLayout tlCarritoCliente;
    private TableRow trCliente, trPagoCon,trEmpaquetado, trDireccion;
    private Spinner cbxFormaPago, cbxTipoEntrega, cbxTipoEmpaquetado;
    private CheckBox chxPagoCon;
    private EditText txtPagoCon, txtNota;
    private TextView etiCliente, etiFormaPago, etiPagoCon, lblDireccion;
    private TextView etiTipoEntrega, etiEmpaquetado, etiDireccion, etiNota, lblCliente, lblCostoExtra;

    public PCarritoCliente(Activity activity, ECarrito estado) {
        tlCarritoCliente = activity.findViewById(R.id.tlCarritoCliente);
        this.estado=estado;
        // Must run first, because mTamanoLetra and mCargarDatos use the fields it assigns and need
        // the spinner adapters it sets.
        addComponenetes();
        mTamanoLetra();
        mCargarDatos();
    }

    /**
     * Se encarga de configurar todos los componentes del Layout y hacer uso de la funciones
     * predeterminadas que tenga este (findViewById).
     */
    private void addComponenetes() {
        trCliente=tlCarritoCliente.findViewById(R.id.trCliente);
        trPagoCon=tlCarritoCliente.findViewById(R.id.trPagoCon);
        trEmpaquetado=tlCarritoCliente.findViewById(R.id.trEmpaquetado);
        trDireccion=tlCarritoCliente.findViewById(R.id.trDireccion);

        etiCliente=tlCarritoCliente.findViewById(R.id.etiCliente);
        etiFormaPago=tlCarritoCliente.findViewById(R.id.etiFormaPago);
        etiPagoCon=tlCarritoCliente.findViewById(R.id.etiPagoCon);
        etiTipoEntrega=tlCarritoCliente.findViewById(R.id.etiTipoEntrega);
        etiEmpaquetado=tlCarritoCliente.findViewById(R.id.etiEmpaquetado);
        etiDireccion=tlCarritoCliente.findViewById(R.id.etiDireccion);
        etiNota=tlCarritoCliente.findViewById(R.id.etiNota);
        lblCliente=tlCarritoCliente.findViewById(R.id.lblCliente);
        cbxFormaPago=tlCarritoCliente.findViewById(R.id.cbxFormaPago);
        txtPagoCon=tlCarritoCliente.findViewById(R.id.txtPagoCon);
        txtNota=tlCarritoCliente.findViewById(R.id.txtNota);
        chxPagoCon=tlCarritoCliente.findViewById(R.id.chxPagoCon);
        cbxTipoEntrega=tlCarritoCliente.findViewById(R.id.cbxTipoEntrega);
        cbxTipoEmpaquetado=tlCarritoCliente.findViewById(R.id.cbxTipoEmpaquetado);
        lblDireccion=tlCarritoCliente.findViewById(R.id.lblDireccion);
        lblCostoExtra=tlCarritoCliente.findViewById(R.id.lblCostoExtra);
        // With a cost of 5.0 the label's own text gets " $5.0" appended; with zero or less the
        // label is hidden. mCargarDatos may change this visibility again when an order exists.
        if (estado.oPerfilActivo.oPerfil.fCostoDesechable>0)
            lblCostoExtra.setText(lblCostoExtra.getText()+" $"+estado.oPerfilActivo.oPerfil.fCostoDesechable);
        else
            lblCostoExtra.setVisibility(View.GONE);

        mCargarCombos();
    }

    /**
     * Creando un adaptador y asociándolo al Spinner creado en el formulario.
     */
    private void mCargarCombos() {
        // One slot more than the payment forms, because position 0 holds the placeholder. A
        // payment form at list index i therefore sits at spinner position i+1; for example, 3
        // forms give size 4.
        int i=0, size=estado.oPerfilActivo.lstFormasPagos.size()+1;
        String[] a_item= new String[size];

        a_item[0]="-- Elegir una opción --";
        for (i=0; i<estado.oPerfilActivo.lstFormasPagos.size(); i++) {
            a_item[i+1]=estado.oPerfilActivo.lstFormasPagos.get(i).sNombre;
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(cbxFormaPago.getContext(), android.R.layout.simple_spinner_item, a_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxFormaPago.setAdapter(spinnerAdapter);
        // A size of 2 means exactly one payment form, so it is preselected and the spinner is
        // locked. An empty list gives size 1, leaving only the placeholder.
        if(size==2){
            cbxFormaPago.setSelection(1);
            cbxFormaPago.setEnabled(false);
        }

        ArrayAdapter<CharSequence> spinnerAdapter2 = ArrayAdapter.createFromResource(tlCarritoCliente.getContext(),
                R.array.a_tipo_entrega, android.R.layout.simple_spinner_item);
        spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxTipoEntrega.setAdapter(spinnerAdapter2);

        ArrayAdapter<CharSequence> spinnerAdapter3 = ArrayAdapter.createFromResource(cbxTipoEmpaquetado.getContext(),
                R.array.a_tipo_empaquetado, android.R.layout.simple_spinner_item);
        spinnerAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxTipoEmpaquetado.setAdapter(spinnerAdapter3);

        // iServicio 0 fixes delivery to position 1, and 2 fixes both delivery and packaging to
        // position 2, locking them. Any other value leaves both spinners free.
        switch (estado.oPerfilActivo.oPerfil.iServicio){
            case 0:
                cbxTipoEntrega.setSelection(1);
                cbxTipoEntrega.setEnabled(false);
                break;
            case 2:
                cbxTipoEntrega.setSelection(2);
                cbxTipoEmpaquetado.setSelection(2);
                cbxTipoEntrega.setEnabled(false);
                cbxTipoEmpaquetado.setEnabled(false);
                break;
        }
    }

    /**
     * Se ajusta el tamaño de la letra de todos los componentes a los especificado
     * por el usuario anteriormente.
     */
    private void mTamanoLetra() {
        // Every label gets the same size from getiLetraD. The spinners and edit fields are not
        // resized here.
        etiCliente.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiFormaPago.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiPagoCon.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiTipoEntrega.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiEmpaquetado.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiDireccion.setTextSize(estado.oUsuarioActivo.getiLetraD());
        etiNota.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblCliente.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblDireccion.setTextSize(estado.oUsuarioActivo.getiLetraD());
        lblCostoExtra.setTextSize(estado.oUsuarioActivo.getiLetraD());
    }

    private void mCargarDatos() {
        lblCliente.setText(estado.oUsuarioActivo.getNombreCompleto());
        lblDireccion.setText(estado.oUsuarioActivo.oUsuario.sDireccion);
        // Without an order, the spinners keep the defaults from mCargarCombos. With one, iTFP,
        // iTEn and iTEm are used directly as spinner positions, and they are applied even to
        // spinners that mCargarCombos disabled.
        if(estado.oUsuarioActivo.oCarrito.oPedido!=null){
            cbxFormaPago.setSelection(estado.oUsuarioActivo.oCarrito.oPedido.iTFP);
            cbxTipoEntrega.setSelection(estado.oUsuarioActivo.oCarrito.oPedido.iTEn);
            cbxTipoEmpaquetado.setSelection(estado.oUsuarioActivo.oCarrito.oPedido.iTEm);
            // The pay-with row appears only when iTFP is 1. The address row appears only when iTEn
            // is 2. The extra-cost label appears only when iTEm is 2 and the profile's cost is
            // above 0.
            trPagoCon.setVisibility(estado.oUsuarioActivo.oCarrito.oPedido.iTFP==1?View.VISIBLE:View.GONE);
            trDireccion.setVisibility(estado.oUsuarioActivo.oCarrito.oPedido.iTEn==2?View.VISIBLE:View.GONE);
            lblCostoExtra.setVisibility(estado.oUsuarioActivo.oCarrito.oPedido.iTEm==2 && estado.oPerfilActivo.oPerfil.fCostoDesechable>0?View.VISIBLE:View.GONE);
            txtNota.setText(estado.oUsuarioActivo.oCarrito.oPedido.sNota);
        }
        // The client row is shown only for users whose iTUs is 2 and is hidden for all others.
        if(estado.oUsuarioActivo.oUsuario.iTUs==2)
            trCliente.setVisibility(View.VISIBLE);
        else
            trCliente.setVisibility(View.GONE);
    }

    /**  Métodos que nos permiten obtener los datos de los componentes desde el formulario */

    public Spinner getCbxFormaPago() {
        return cbxFormaPago;
    }

    public Spinner getCbxTipoEntrega() {
        return cbxTipoEntrega;
    }

    public Spinner getCbxTipoEmpaquetado() {
        return cbxTipoEmpaquetado;
    }

    public CheckBox getChxPagoCon() {
        return chxPagoCon;
    }

    public EditText getTxtPagoCon() {
        return txtPagoCon;
    }

    public EditText getTxtNota() {
        return txtNota;
    }

    public float getPagoCon(){
        // Empty text counts as 0. Any other text goes through Float.parseFloat, so "150.5" gives
        // 150.5f, and text that is not a number throws NumberFormatException to the caller.
        return txtPagoCon.getText().toString().isEmpty()?0:Float.parseFloat(txtPagoCon.getText().toString());
    }

    public String getNota(){
        return txtNota.getText().toString();
    }

    /**
     * Enables or disables only the amount field; the checkbox is left as it is.
     */
    public void mEditablePagoCon(boolean bEditable){
        txtPagoCon.setEnabled(bEditable);
    }

    /**
     * Shows or hides the whole table, including every row in it.
     */
    public void setVisibility(int iVisibilidad){
        tlCarritoCliente.setVisibility(iVisibilidad);
    }

    /**
     * Works alongside the iTEn check in mCargarDatos, so the owning screen can update the address
     * row when the delivery choice changes.
     */
    public void mMostrarDireccion(boolean bVisibilidad){
        trDireccion.setVisibility(bVisibilidad?View.VISIBLE:View.GONE);
    }

    public void mMostrarEmpaque(boolean bVisibilidad){
        trEmpaquetado.setVisibility(bVisibilidad?View.VISIBLE:View.GONE);
    }

    public void mMostrarCostoExtra(boolean bVisibilidad){
        lblCostoExtra.setVisibility(bVisibilidad?View.VISIBLE:View.GONE);
    }

    /**
     * Reapplies the texts, selections and visibility from the state. The spinner contents stay as
     * they were built at construction, so a changed payment-form list is not shown until a new
     * instance is created.
     */
    public void mActualizar(){
        mCargarDatos();
    }
}
