/*
 * Shows the active user's cart as a screen: a single-page list of order lines, a client panel with
 * payment, delivery and packaging choices, a totals panel and an order button. VMCarrito supplies
 * the shared ECarrito state, and every listener writes straight into
 * estado.oUsuarioActivo.oCarrito.oPedido. Spinner changes push the order to the server with
 * HiloActualizarCarrito. The order button runs the session, client and order checks, then opens
 * FDEnviarPedido, whose answers come back through the IDialogListener callbacks. Each resume
 * reloads the cart and switches to an empty-cart view when no lines or no order remain.
 */
package top.selvizo.ui._06_carrito;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.network.ImagenWeb;
import top.selvizo.ui.App;
import top.selvizo.ui._06_login.Login;
import top.selvizo.ui._07_cuenta.Cuenta;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.dialogo.FDEnviarPedido;
import top.selvizo.ui.dialogo.FDSesion;
import top.selvizo.ui.interfaces.IDialogListener;

public class Carrito extends App implements View.OnClickListener, IDialogListener {
    //  Control
    private ECarrito estado;
    private VMCarrito vm;
    //  Paginador Contenedor
    private FLCarrito flCarrito;
    //  Pestañas Contenidas
    private PCarritoCliente pCarritoCliente;
    private PCarritoTotal pCarritoTotal;
    //  Controles gráficos
    private Button btnPedir;
    private TextView lblDetalle;
    //  Dialogo Pedir
    private FDConfirmar dPedir;
    //  Dialogos
    private FDEnviarPedido fdEnviarPedido;
    private FDSesion dLogin;
    private FDConfirmar dCuenta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** Modo de la App **/
        setiResImagenMenu(R.drawable.i_atras);
        setiResImagenBoton(R.drawable.i_buscar);
        //  Refrescar Pantalla
        if (bGiro) {
            bGiro = false;
            mRefrescar();
        }
        // The order of these calls matters: mDatosIniciales builds the view model, theme and
        // layout, so addComponentes can find the views and addEventos can attach listeners to
        // them.
        mDatosIniciales(getClass().getSimpleName());
        addComponentes();
        addEventos();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        // The view model is built first because estado is read from it, and every panel and
        // listener below shares that one state object.
        vm = new VMCarrito(Carrito.this);
        estado = vm.estado;
        //  Tema
        setTheme(estado.iResTema);
        setContentView(R.layout.a_carrito);
        mLog("Salio");
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        // Both panels get the same estado, so what they show and what the listeners write stay on
        // one object.
        pCarritoCliente = new PCarritoCliente(Carrito.this, estado);
        pCarritoTotal = new PCarritoTotal(Carrito.this, estado);
        btnPedir = findViewById(R.id.btnPedir);
        lblDetalle = findViewById(R.id.lblDetalle);
        //  Paginador Contenedor
        flCarrito = new FLCarrito();
        // The fragment starts with the cart's current detail list, and mActualizarCarrito hands it
        // the list again after each reload.
        flCarrito.setLstPedidoDetalles(estado.oUsuarioActivo.oCarrito.lstPedidoDetalles);
        adaptaPagina.addFragment(flCarrito, estado.textoRecurso.sPedido);
        vpPaginaContenedor.setAdapter(adaptaPagina);
        //  Toolbar
        tbHerramientas.setTitle(R.string.carrito);
        ImageView imaFondo = findViewById(R.id.imaFondo);
        // The background image comes from the active profile's image, with a drawable passed for
        // the error case.
        ImagenWeb.getInstance().mConErrorURL(estado.oPerfilActivo.oPerfil.sImagen, R.drawable.ic_launcher_foreground, imaFondo);
        setSupportActionBar(tbHerramientas);
        //  TabLayout - Pestañas
        tlPestanas.setVisibility(View.GONE);
        //  Detalles
        btnFlotante.setImageResource(R.drawable.i_buscar);
        mLog("Salio");
    }

    @Override
    protected void addEventos() {
        super.addEventos();
        btnFlotante.setOnClickListener(this);
        btnPedir.setOnClickListener(this);
        pCarritoCliente.getCbxFormaPago().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new position is stored and sent only when it differs from the stored payment
                // type, so a callback that reports the current value starts no update.
                if (estado.oUsuarioActivo.oCarrito.oPedido.iTFP != position) {
                    estado.oUsuarioActivo.oCarrito.oPedido.iTFP = position;
                    new HiloActualizarCarrito(Carrito.this, estado.oUsuarioActivo.oCarrito.oPedido).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        pCarritoCliente.getCbxTipoEntrega().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Delivery position 1 shows the packaging choice and position 2 shows the address;
                // any other position hides both.
                pCarritoCliente.mMostrarEmpaque(position == 1);
                pCarritoCliente.mMostrarDireccion(position == 2);
                if (estado.oUsuarioActivo.oCarrito.oPedido.iTEn != position) {
                    estado.oUsuarioActivo.oCarrito.oPedido.iTEn = position;
                    // A changed delivery type also presets packaging: type 1 selects packaging 0
                    // and type 2 selects packaging 2, and the packaging listener below then stores
                    // that choice.
                    switch (estado.oUsuarioActivo.oCarrito.oPedido.iTEn) {
                        case 1:
                            pCarritoCliente.getCbxTipoEmpaquetado().setSelection(0);
                            break;
                        case 2:
                            pCarritoCliente.getCbxTipoEmpaquetado().setSelection(2);
                            break;
                    }
                    new HiloActualizarCarrito(Carrito.this, estado.oUsuarioActivo.oCarrito.oPedido).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        pCarritoCliente.getCbxTipoEmpaquetado().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Packaging position 2 shows the extra cost, and only a changed position is stored
                // and sent.
                pCarritoCliente.mMostrarCostoExtra(position == 2);
                if (estado.oUsuarioActivo.oCarrito.oPedido.iTEm != position) {
                    estado.oUsuarioActivo.oCarrito.oPedido.iTEm = position;
                    new HiloActualizarCarrito(Carrito.this, estado.oUsuarioActivo.oCarrito.oPedido).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        pCarritoCliente.getChxPagoCon().setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ticked: the exact amount, so the field is locked and filled in with the total.
            // Unticked: the field is editable again.
            if (isChecked) {
                pCarritoCliente.mEditablePagoCon(false);
                float fProductos = 0;
                float fTotal;
                for (ObjPedidoDetalle oDetalle : estado.oUsuarioActivo.oCarrito.lstPedidoDetalles) {
                    fProductos = fProductos + (oDetalle.fCantidad * (oDetalle.fPrecio - oDetalle.fDescuento));
                }
                fTotal = fProductos + estado.oUsuarioActivo.oCarrito.oPedido.fCostoEnvio;
                estado.oUsuarioActivo.oCarrito.oPedido.fPagoCon = fTotal;
            } else {
                pCarritoCliente.mEditablePagoCon(true);
            }
        });
        // Both gaining and losing focus copy the field's parsed amount into fPagoCon.
        pCarritoCliente.getTxtPagoCon().setOnFocusChangeListener((view, hasFocus) -> estado.oUsuarioActivo.oCarrito.oPedido.fPagoCon = pCarritoCliente.getPagoCon());
        pCarritoCliente.getTxtPagoCon().setOnKeyListener((v, keyCode, event) -> {
            // Returning false leaves the key to the field, so typing still works.
            estado.oUsuarioActivo.oCarrito.oPedido.fPagoCon = pCarritoCliente.getPagoCon();
            return false;
        });
        // The note follows each change of its text, which a soft keyboard makes without key events.
        pCarritoCliente.getTxtNota().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                estado.oUsuarioActivo.oCarrito.oPedido.sNota = pCarritoCliente.getNota();
            }
        });
        mLog("Salio");
    }

    //  Eventos
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnPedir) {
            //  Validar Sesion
            if (mValidarCliente() && mValidarPedido()) {
                // The dialog is reached only when both checks pass; && skips the order check when
                // the client check fails, so only one message shows.
                fdEnviarPedido = new FDEnviarPedido();
                // The in-app option is offered when the profile's iTNP is above 0, and the
                // WhatsApp option when the profile has at least one WhatsApp entry.
                fdEnviarPedido.setbEstaApp(estado.oPerfilActivo.oPerfil.iTNP > 0);
                fdEnviarPedido.setbWhatsApp(!estado.oPerfilActivo.lstWhatsApp.isEmpty());
                // The dialog is tagged with a text resource, and its buttons come back to
                // onDialogPositiveClick or onDialogNeutralClick, matched against fdEnviarPedido.
                fdEnviarPedido.show(getSupportFragmentManager(), estado.textoRecurso.sPedirPorWhattsApp);
            }
        }
        mLog("Salio");
    }

    /**
     * Returns true only for a logged-in user (iId above 0) that vm.mValidarClienteActivo accepts
     * and that has a non-empty name and phone. When name or phone is missing, it shows the dCuenta
     * dialog, whose positive answer opens Cuenta.
     */
    private boolean mValidarCliente() {
        boolean bValido = false;
        //  Validar Sesion
        if (estado.oUsuarioActivo.oUsuario.iId > 0) {
            if (vm.mValidarClienteActivo(Carrito.this)) {
                // The name is checked first and the phone only when the name is present; an empty
                // name or an empty phone gives the same message.
                bValido = !estado.oUsuarioActivo.oUsuario.sNombre.isEmpty();
                if (bValido) {
                    bValido = !estado.oUsuarioActivo.oUsuario.sTelefono.isEmpty();
                }
                if (!bValido) {
                    mMensaje("Nombre y telefono requeridos");
                    dCuenta = new FDConfirmar();
                    dCuenta.setsTitulo(estado.textoRecurso.sDatosRequeridos);
                    dCuenta.setsMensaje("Nombre y telefono\n" + estado.textoRecurso.sActualizarCuentaPregunta);
                    dCuenta.show(getSupportFragmentManager(), estado.textoRecurso.sMiCuenta);
                }
            }
        } else {
            // With no logged-in user, an FDSesion dialog is shown under the sLogin tag; the
            // callbacks match it by field or by that tag.
            mMensaje(estado.textoRecurso.sUsuarioNoLogueado);
            dLogin = new FDSesion();
            //  Mostrar DIalogo
            dLogin.show(getSupportFragmentManager(), estado.textoRecurso.sLogin);
        }
        return bValido;
    }

    private boolean mValidarPedido() {
        // Position 0 of both the payment and delivery spinners counts as not chosen. For example,
        // iTFP 2 with iTEn 0 fails, and the message asks to check payment and delivery.
        boolean valido = estado.oUsuarioActivo.oCarrito.oPedido.iTFP > 0;

        if (valido) {
            valido = estado.oUsuarioActivo.oCarrito.oPedido.iTEn > 0;
        }

        if (!valido) {
            mMensaje(estado.textoRecurso.sVerificarPagoEntrega);
        }

        return valido;
    }

    //  Eventos Emergentes
    @Override
    public void onDialogNeutralClick(DialogFragment dialog) {
        // The neutral button of the login dialog opens Login with value 2 and closes the cart; the
        // positive button uses value 1.
        if (dialog == dLogin || dialog == getSupportFragmentManager().findFragmentByTag(estado.textoRecurso.sLogin)) {
            vm.mIrActivity(Carrito.this, Login.class, 2);
            finish();
        } else if (dialog == fdEnviarPedido) {
            // The neutral button of the send dialog marks the order with status 1 and the WhatsApp
            // text, hands it to another app, and then sends it with HiloActualizarCarrito.
            estado.oUsuarioActivo.oCarrito.oPedido.iEstatus = 1;
            estado.oUsuarioActivo.oCarrito.oPedido.sComentarios = estado.textoRecurso.sWhatsApp;
            vm.mOtraAppPedido(Carrito.this);
            //  Enviar Carrito a Api
            new HiloActualizarCarrito(Carrito.this, estado.oUsuarioActivo.oCarrito.oPedido).execute();
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        super.onDialogPositiveClick(dialog);
        if (dialog == fdEnviarPedido) {
            estado.oUsuarioActivo.oCarrito.oPedido.iEstatus = 1;
            // Every option marks the order with status 1 before it is sent. Option 1 stores the
            // profile name, option 2 goes through WhatsApp and option 3 through another app; any
            // other value keeps the existing comments and still sends.
            switch (fdEnviarPedido.getiOpcion()) {
                case 1:
                    estado.oUsuarioActivo.oCarrito.oPedido.sComentarios = estado.oPerfilActivo.oPerfil.sNombre;
                    break;
                case 2:
                    estado.oUsuarioActivo.oCarrito.oPedido.sComentarios = estado.textoRecurso.sWhatsApp;
                    vm.mWhattsAppPedido(Carrito.this);
                    break;
                case 3:
                    estado.oUsuarioActivo.oCarrito.oPedido.sComentarios = estado.textoRecurso.sOtraApp;
                    vm.mOtraAppPedido(Carrito.this);
                    break;
            }
            //  Enviar Carrito a Api
            new HiloEnviarCarrito(Carrito.this, estado.oUsuarioActivo.oCarrito.oPedido).execute();
            //  Ya no esta activo
            fdEnviarPedido.dismiss();
            //  Mensaje
            mMensaje(estado.textoRecurso.sPedidoEnviado);
        } else if (dialog == dPedir) {
            // This branch marks the order with status 1 and the order text, then sends it with
            // HiloActualizarCarrito.
            estado.oUsuarioActivo.oCarrito.oPedido.iEstatus = 1;
            estado.oUsuarioActivo.oCarrito.oPedido.sComentarios = estado.textoRecurso.sPedido;
            //  Enviar Carrito a Api
            new HiloActualizarCarrito(Carrito.this, estado.oUsuarioActivo.oCarrito.oPedido).execute();
        } else if (dialog == getSupportFragmentManager().findFragmentByTag(estado.textoRecurso.sEliminar)) {
            //  Si el objeto confirmado es igual al enviado, se elimina del carrito
            FDConfirmar oConfirmar = (FDConfirmar) dialog;
            // Each line whose iUPD equals the confirmed id is given status 9 and sent on its own;
            // the list itself is not changed here.
            for (ObjPedidoDetalle oPedidoDetalle : estado.oUsuarioActivo.oCarrito.lstPedidoDetalles) {
                if (oPedidoDetalle.iUPD == oConfirmar.getiID()) {
                    oPedidoDetalle.iEstatus = 9;
                    new HiloActualizarCarritoDetalle(oSesion.getoActivity(), oPedidoDetalle).execute();
                }
            }
        } else if (dialog == dLogin || dialog == getSupportFragmentManager().findFragmentByTag(estado.textoRecurso.sLogin)) {
            // The positive button of the login dialog opens Login with value 1 and closes this
            // screen.
            vm.mIrActivity(Carrito.this, Login.class, 1);
            finish();
        } else if (dialog == dCuenta) {
            //  Ir al Cuenta
            Intent oIntent = new Intent(Carrito.this, Cuenta.class);
            startActivity(oIntent);
        }
        mLog("Salio");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start too, so the cart and panels are loaded on each return to the
        // foreground.
        mActualizarCarrito();
        mLog("Salio");
    }

    //  Control
    @Override
    public void mMostrarBarraProgreso(boolean bEstado) {
        // The progress bar and the cart's content swap visibility, so only one of the two is shown
        // at a time.
        pbProgreso.setVisibility(bEstado ? View.VISIBLE : View.GONE);
        vpPaginaContenedor.setVisibility(bEstado ? View.GONE : View.VISIBLE);
        pCarritoCliente.setVisibility(bEstado ? View.GONE : View.VISIBLE);
        pCarritoTotal.setVisibility(bEstado ? View.GONE : View.VISIBLE);
        btnFlotante.setVisibility(bEstado ? View.GONE : View.VISIBLE);
        btnPedir.setVisibility(bEstado ? View.GONE : View.VISIBLE);
    }

    @Override
    public void mRefrescar() {
        super.mRefrescar();
        // Refreshing restarts the screen: a new Carrito is started and this one finishes.
        Intent oIntent = new Intent(Carrito.this, Carrito.class);
        startActivity(oIntent);
        finish();
    }

    @Override
    public void mActualizar() {
        super.mActualizar();
        mActualizarCarrito();
        mLog("Salio");
    }

    private void mActualizarCarrito() {
        // Carrito Activo
        vm.mCargarCarrito();
        pCarritoCliente.mActualizar();
        pCarritoTotal.mActualizar();
        //  Actualizar Paginador Contenedor
        if (flCarrito != null) {
            // The fragment is handed the list again so that it shows the one held in estado after
            // loading.
            flCarrito.setLstPedidoDetalles(estado.oUsuarioActivo.oCarrito.lstPedidoDetalles);

            flCarrito.mActualizar();
        }
        // A null order or an empty detail list both lead to the empty-cart view.
        if (estado.oUsuarioActivo.oCarrito.oPedido == null || estado.oUsuarioActivo.oCarrito.lstPedidoDetalles.isEmpty()) {
            mCarritoVacio();
        }
    }

    private void mCarritoVacio() {
        // The content views, detail label and order button are hidden, and the footer shows the
        // empty-cart text instead.
        vpPaginaContenedor.setVisibility(View.GONE);
        pCarritoCliente.setVisibility(View.GONE);
        pCarritoTotal.setVisibility(View.GONE);
        lblDetalle.setVisibility(View.GONE);
        btnPedir.setVisibility(View.GONE);
        lblPiePagina.setText(R.string.carrito_vacio);
        lblPiePagina.setVisibility(View.VISIBLE);
    }
}
