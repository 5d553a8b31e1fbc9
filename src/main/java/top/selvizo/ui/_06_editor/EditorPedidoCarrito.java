/*
 * Shows and saves the order being built in the editor flavour of the cart screen, reusing the
 * a_carrito layout with its own totals panel. onCreate runs mDatosIniciales, which loads the order
 * into the session through VMEditor, and then addComponentes, which builds the views around that
 * order. The status button opens either a payment dialog or a confirmation dialog, depending on
 * its current text. Positive answers from those dialogs start HiloGuardar. mGuardar then marks the
 * session cart as placed, stores it locally and on the server, and swaps in a fresh empty order.
 */
package top.selvizo.ui._06_editor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.data.hilo.HiloGuardar;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.ui.App;
import top.selvizo.ui._06_carrito.FLCarrito;
import top.selvizo.ui._06_carrito.HiloActualizarCarrito;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.dialogo.FDFormaPago;
import top.selvizo.ui.fragmento.FMensaje;
import top.selvizo.ui.interfaces.IDialogListener;

public class EditorPedidoCarrito extends App implements View.OnClickListener, IDialogListener {

    /**
     * Built in mDatosIniciales; estado is its state object and carries the active order, profile,
     * user and text resources.
     */
    private VMEditor vm;
    private EEditor estado;
    private FLCarrito flPedidoCarrito;
    /**
     * Editor totals panel that holds the status and shipping buttons and is refreshed after every
     * change to the order lines.
     */
    private PTotalEditor pTotal;

    private FMensaje dMensaje;
    private FDConfirmar dPedir;
    /**
     * Order cached from the session right after mCargarPedido; the totals panel reads its figures
     * from this reference.
     */
    private ObjPedido oObjeto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        setiResImagenBoton(R.drawable.i_buscar);
        // mDatosIniciales must run before addComponentes, because the latter reads vm, estado and
        // oObjeto, which only exist after it.
        mDatosIniciales(this.getClass().getSimpleName());
        addComponentes();
    }

    @Override
    protected void mDatosIniciales(String sNombreClase) {
        super.mDatosIniciales(sNombreClase);
        oSesion.setoActivity(this);

        // Inicializar ViewModel y Estado (MVVM)
        vm = new VMEditor(this);
        estado = vm.estado;

        // The theme comes from the state and is applied before setContentView, so the inflated
        // layout picks it up.
        setTheme(estado.iResTema);
        setContentView(R.layout.a_carrito);
        vm.mCargarPedido(this, oSesion);
        oObjeto = oSesion.getoPedidoCarrito();
        mLog("Salio");
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        pTotal = new PTotalEditor(this);
        // a_carrito also holds the customer's cart panel; the editor's own panel takes its place.
        findViewById(R.id.svCarrito).setVisibility(View.GONE);
        findViewById(R.id.btnPedir).setVisibility(View.GONE);
        pTotal.setVisibility(View.VISIBLE);
        pTotal.btnEstatus.setOnClickListener(this);
        pTotal.btnEditarEnvio.setOnClickListener(this);

        flPedidoCarrito = new FLCarrito();
        // The fragment gets the state's own line list, so clearing that list in mGuardar also
        // empties what the fragment shows on its next refresh.
        flPedidoCarrito.setLstPedidoDetalles(estado.oPedidoActivo.lstPedidoDetalles);
        adaptaPagina.addFragment(flPedidoCarrito, estado.textoRecurso.sPedido);

        pTotal.mCargarTotalCarrito(oObjeto);
        tbHerramientas.setTitle(estado.textoRecurso.sCarrito);
        vpPaginaContenedor.setAdapter(adaptaPagina);
        ImageView imaFondo = findViewById(R.id.imaFondo);
        oSesion.getModelo().mCargarImagenGlide(estado.oPerfilActivo.oPerfil.sImagen, imaFondo);
        setSupportActionBar(tbHerramientas);
        // The screen has a single page, so the tab strip is hidden.
        tlPestanas.setVisibility(View.GONE);
        btnFlotante.setImageResource(R.drawable.i_buscar);
        btnFlotante.setOnClickListener(this);
        mLog("Salio");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the status button is handled here; other clicks are left to super.onClick. The
        // button's current text decides which action runs: with sPagar it opens payment-form
        // selection for the profile's service, with sPedir it opens a non-cancelable confirmation.
        if (v == pTotal.btnEstatus) {
            int iId= estado.oUsuarioActivo.oUsuario.iId;
            // When the app_editor resource reads "true", the order itself must name a customer
            // (iUsu > 0). Otherwise the message asks for one to be selected.
            if (Boolean.parseBoolean(getResources().getString(R.string.app_editor))){
                if (oObjeto.iUsu > 0) {
                    if (pTotal.btnEstatus.getText().equals(estado.textoRecurso.sPagar)) {
                        FDFormaPago dFormaPago = new FDFormaPago();
                        dFormaPago.setiServicio(estado.oPerfilActivo.oPerfil.iServicio);
                        dFormaPago.show(getSupportFragmentManager(), estado.textoRecurso.sPagar);

                    } else if (pTotal.btnEstatus.getText().equals(estado.textoRecurso.sPedir)) {
                        dPedir = new FDConfirmar();
                        dPedir.setsMensaje(estado.textoRecurso.sPedidoPregunta);
                        dPedir.setCancelable(false);
                        dPedir.show(getSupportFragmentManager(), estado.textoRecurso.sPedidoPregunta);
                    }
                }else{
                    mMensajeExcepxion(estado.textoRecurso.sSeleccioneCliente);
                }
            }else{
                // Outside editor mode a signed-in user (id > 0) and a valid active customer are
                // required. If either check fails, the click does nothing and shows no message.
                if (iId > 0&& modelo.mValidarClienteActivo()) {
                    if (pTotal.btnEstatus.getText().equals(estado.textoRecurso.sPagar)) {
                        FDFormaPago dFormaPago = new FDFormaPago();
                        dFormaPago.setiServicio(estado.oPerfilActivo.oPerfil.iServicio);
                        dFormaPago.show(getSupportFragmentManager(), estado.textoRecurso.sPagar);
                    } else if (pTotal.btnEstatus.getText().equals(estado.textoRecurso.sPedir)) {
                        dPedir = new FDConfirmar();
                        dPedir.setsMensaje(estado.textoRecurso.sPedidoPregunta);
                        dPedir.setCancelable(false);
                        dPedir.show(getSupportFragmentManager(), estado.textoRecurso.sPedidoPregunta);
                    }
                }
            }
        }
        mLog("Salio");
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        super.onDialogPositiveClick(dialog);
        if (dialog == dMensaje) {
            finish();
        } else if (dialog == dPedir || dialog instanceof FDFormaPago) {
            // A paid order is placed as an ordered one is, with the chosen payment form.
            if (dialog instanceof FDFormaPago) oObjeto.iTFP = ((FDFormaPago) dialog).getiOpcion();
            new HiloGuardar().execute();
        } else if (dialog == getSupportFragmentManager().findFragmentByTag(estado.textoRecurso.sEliminar)) {
            oSesion.setiPosicion(-1);
            flPedidoCarrito.mActualizar();
            pTotal.mCargarTotalCarrito(oObjeto);
            mMensajeExcepxion(estado.textoRecurso.sProductoEliminado);

        }
        mLog("Salio");
    }

    @Override
    public void mGuardar() {
        super.mGuardar();
        try {
            MPedido mpedido = MPedido.getInstance(this);
            // This saves the cart held by the session, not the oObjeto field, so anything that
            // replaced the session cart after onCreate is what gets stored, as placed (status 1).
            oSesion.getoPedidoCarrito().iEstatus = 1;
            mpedido.mGuardar(oSesion.getoPedidoCarrito());
            // The server gets the placed order too, as the cart's "Pedir" sends it.
            new HiloActualizarCarrito(this, oSesion.getoPedidoCarrito()).execute();
            mMensajeExcepxion(estado.textoRecurso.sGuardarExito);
            // Only after a successful save do both this field and the session get a fresh empty
            // order of the profile and user, and the list its (no) lines, so the next order starts
            // blank. On an exception the cart is left as it was and only the message is shown.
            oObjeto = vm.mNuevoPedido();
            oSesion.setoPedidoCarrito(oObjeto);
            estado.oPedidoActivo.lstPedidoDetalles.clear();
            mLog("Salio");
        } catch (Exception e) {
            // The error is shown through whichever activity the session currently holds, not
            // necessarily this one.
            oSesion.getoActivity().mMensajeExcepxion(e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLog("Salio");
    }

    @Override
    public void mMostrarBarraProgreso(boolean bMostrar) {
        // Progress and content are shown exclusively: while loading, the pager, floating button
        // and totals panel are hidden.
        pbProgreso.setVisibility(bMostrar ? View.VISIBLE : View.GONE);
        vpPaginaContenedor.setVisibility(bMostrar ? View.GONE : View.VISIBLE);
        btnFlotante.setVisibility(bMostrar ? View.GONE : View.VISIBLE);
        pTotal.setVisibility(bMostrar ? View.GONE : View.VISIBLE);
    }


    @Override
    public void mAjustes() {
        super.mAjustes();
        // flPedidoCarrito stays null until addComponentes runs, so an earlier call skips the
        // refresh instead of failing.
        if (flPedidoCarrito != null) {
            flPedidoCarrito.mActualizar();
            pTotal.mCargarTotalCarrito(oObjeto);

        }
        mLog("Salio");
    }

    @Override
    public void mActualizar() {
        super.mActualizar();
        if (flPedidoCarrito != null) {
            flPedidoCarrito.mActualizar();
            pTotal.mCargarTotalCarrito(oObjeto);

        }
        mLog("Salio");
    }
    @Override
    public void mBuscar() {
        super.mBuscar();
        MPedido.getInstance(this);
        mLog("Salio");
    }
 }
