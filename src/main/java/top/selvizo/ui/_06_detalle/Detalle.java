/*
 * Detail screen of one content. VMDetalle builds the EDetalle state from the intent's id, and the
 * activity draws the header, rows and menu from that state. Adding to the cart opens a dialog that
 * collects the quantity and the selected answers. mAgregarCarrito(String) then either opens a new
 * cart order or adds to the existing one, and HiloAgregarCarrito sends the result. Answers from
 * the screen's dialogs return through onDialogPositiveClick and onDialogNeutralClick, which
 * dispatch on the dialog's class.
 */
package top.selvizo.ui._06_detalle;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPedido;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.network.ImagenWeb;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.ui.App;
import top.selvizo.ui._06_login.Login;
import top.selvizo.ui.dialogo.FDComentario;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.dialogo.FDSesion;
import top.selvizo.ui.fragmento.PTutorial;
import top.selvizo.ui.objeto.ObjPedidoActivo;

/**
 * A content ("parametro" = its id): its picture, name and description, then a row per detail drawn
 * by the renderer of its kind (HDetalle), the contents it appears in last. The menu shares it, puts
 * it in the cart of a profile that sells, and opens its editor for a user who may edit it. A
 * picture row's "view" answer opens the picture with another app; a comment is kept and sent.
 */
public class Detalle extends App {

    /** User types that edit the profile's contents: administrator and editor. */
    private static final int ADMINISTRADOR = 1, EDITOR = 5;
    /** Detail kind (iTCD) whose answer the customer picks from its sValor options ("a|b|c"). */
    private static final int SELECCIONABLE = 19;

    private VMDetalle vm;
    private EDetalle estado;
    private LinearLayout llContenido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        // Must run before setTheme and setContentView, because it creates the view model whose
        // estado supplies the theme and everything addComponentes reads.
        mDatosIniciales(getClass().getSimpleName());
        setTheme(estado.iResTema);
        setContentView(R.layout.a_detalle);
        addComponentes();
        mTutorial(vm.isTutorial(this), PTutorial.TUTO_DETALLE);
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        // A missing extra gives id 0, which is passed to VMDetalle unchanged.
        vm = new VMDetalle(this, getIntent().getIntExtra("parametro", 0));
        estado = vm.estado;
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        ObjContenido oContenido = estado.oContenidoActivo.oContenido;
        ((TextView) findViewById(R.id.lblNombre)).setText(oContenido.sNombre);
        ((TextView) findViewById(R.id.lblDescripcion)).setText(oContenido.sDescripcion);
        ImagenWeb.getInstance().mConURL(oContenido.sImagen, findViewById(R.id.imaObjeto));
        llContenido = findViewById(R.id.llContenido);
        tbHerramientas.setTitle(estado.oPerfilActivo.oPerfil.sNombre);
        setSupportActionBar(tbHerramientas);
        // The rows are drawn only after llContenido has been found, since mActualizar clears and
        // fills it.
        mActualizar();
    }

    /**
     * Draws the rows again; the renderers read the shown content from the session.
     */
    @Override
    public void mActualizar() {
        // Set before the loop, so every renderer created below already sees this content.
        oSesion.setoContenido2(estado.oContenidoActivo.oContenido);
        // Clearing first keeps a redraw, such as the one after an opinion is sent, from stacking a
        // second copy of the rows.
        llContenido.removeAllViews();
        // The list index is passed as the position; for example, the third detail gets position 2.
        for (int i = 0; i < estado.oContenidoActivo.lstDetalles.size(); i++)
            HDetalle.mCrear(llContenido, estado.oContenidoActivo.lstDetalles.get(i), i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_detalle, menu);
        // The cart item appears only when MContenido reports the profile's id as a selling kind.
        menu.findItem(R.id.itmCarrito).setVisible(MContenido.getInstance(this).isTipoVenta(estado.oPerfilActivo.oPerfil.iId));
        ObjUsuario oUsuario = estado.oUsuarioActivo.oUsuario;
        // Editing needs the bEditor flag and a signed-in user. Beyond that, the user must be an
        // administrator or editor by type, or own the content (iUsu equals the user's id).
        menu.findItem(R.id.itmEditar).setVisible(estado.bEditor && vm.isUsuarioConSesion() && (oUsuario.iTUs == ADMINISTRADOR
                || oUsuario.iTUs == EDITOR || estado.oContenidoActivo.oContenido.iUsu == oUsuario.iId));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.itmCompartir) mCompartir();
        else if (id == R.id.itmCarrito) mAgregarCarrito();
        else if (id == R.id.itmEditar) vm.mIrEdicion(this);
        else return super.onOptionsItemSelected(item);
        // Returning true marks the three handled items as consumed; any other id goes to the
        // superclass.
        return true;
    }

    private void mCompartir() {
        ObjContenido oContenido = estado.oContenidoActivo.oContenido;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, oContenido.sNombre + "\n" + oContenido.sDescripcion + "\n" + estado.oApp.sLink);
        startActivity(Intent.createChooser(intent, getString(R.string.compartir)));
        // Runs as soon as the chooser is started, whether or not the user completes the share.
        vm.mValidarLogroCompartir(this);
    }

    /**
     * Asks the quantity and the answer of each selectable detail, then puts the line in the cart. A
     * guest is asked to sign in instead.
     */
    private void mAgregarCarrito() {
        if (!vm.isUsuarioConSesion()) {
            new FDSesion().show(getSupportFragmentManager(), estado.textoRecurso.sLogin);
            return;
        }
        // Inflated without a parent because the view is handed to the AlertDialog below through
        // setView.
        View vDialogo = getLayoutInflater().inflate(R.layout.d_agregar_carrito, null);
        LinearLayout llOpciones = vDialogo.findViewById(R.id.llOpciones);
        // LinkedHashMap keeps the spinners in the order of the details, the same order in which
        // they were added to the dialog.
        Map<ObjDetalle, Spinner> mapOpciones = new LinkedHashMap<>();
        for (ObjDetalle oDetalle : estado.oContenidoActivo.lstDetalles) {
            if (oDetalle.iTCD != SELECCIONABLE) continue;
            TextView lblOpcion = new TextView(this);
            lblOpcion.setText(oDetalle.sNombre);
            Spinner cbxOpcion = new Spinner(this);
            // The options come from splitting sValor at '|', so "a|b|c" gives three entries; the
            // current sRespuesta is passed to mLlenarCombo along with them.
            modelo.mLlenarCombo(cbxOpcion, oDetalle.sValor.split("\\|"), oDetalle.sRespuesta);
            llOpciones.addView(lblOpcion);
            llOpciones.addView(cbxOpcion);
            mapOpciones.put(oDetalle, cbxOpcion);
        }
        new AlertDialog.Builder(this)
                .setTitle(estado.oContenidoActivo.oContenido.sNombre)
                .setView(vDialogo)
                .setPositiveButton(R.string.agregar_carrito, (d, w) -> {
                    // The chosen answers are written into the shown content's own ObjDetalle
                    // objects before the quantity is handled, so the order line built next reads
                    // them. They stay written even if the quantity is then rejected.
                    for (Map.Entry<ObjDetalle, Spinner> e : mapOpciones.entrySet())
                        e.getKey().sRespuesta = e.getValue().getSelectedItem().toString();
                    // The quantity text is read only when the positive button is pressed.
                    mAgregarCarrito(((EditText) vDialogo.findViewById(R.id.txtCantidad)).getText().toString());
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
    }

    /**
     * A first line opens the user's cart order; later ones go into it.
     */
    private void mAgregarCarrito(String sCantidad) {
        // An unparsable quantity is logged and left at 0, which the check below rejects. So empty
        // text or "abc" adds nothing, while "2.5" gives 2.5.
        float fCantidad = 0;
        try {
            fCantidad = Float.parseFloat(sCantidad);
        } catch (NumberFormatException e) {
            mLog(e.getMessage());
        }
        if (fCantidad <= 0) return;
        // The existing cart order decides the path. Without one, the view model builds a new order
        // together with its first line. With one, only a new line is built and the order argument
        // is null.
        ObjPedido oCarrito = vm.mConsultarPedidoCarrito(this);
        if (oCarrito == null) {
            ObjPedidoActivo oNuevo = vm.mCrearPedidoActivo(fCantidad, estado.oContenidoActivo.lstDetalles);
            // Only the first line of the new order goes with it; HiloAgregarCarrito gives that
            // line the order id the server returns.
            new HiloAgregarCarrito(this, oNuevo.oPedido, oNuevo.lstPedidoDetalles.get(0)).execute();
        } else
            new HiloAgregarCarrito(this, null, vm.mCrearPedidoDetalle(this, fCantidad, estado.oContenidoActivo.lstDetalles)).execute();
    }

    /**
     * A comment is kept and sent; a picture row's "view" opens the picture with another app,
     * downloaded off the main thread.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        if (dialog instanceof FDComentario) {
            new HiloEnviarOpinion(this, ((FDComentario) dialog).getoOpinion()).execute();
        } else if (dialog instanceof FDConfirmar) {
            String sUrl = ((FDConfirmar) dialog).getsValor();
            // The work for the picture runs on AsyncTask's shared thread pool, because dialog
            // callbacks arrive on the main thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> vm.mAbrirCon(this, sUrl));
        } else if (dialog instanceof FDSesion) {
            // The third argument is the only difference between the two sign-in answers: 1 for
            // this positive answer, 2 for the neutral one.
            vm.mIrActivity(this, Login.class, 1);
        }
    }

    /** The sign-in prompt's other answer: register. */
    @Override
    public void onDialogNeutralClick(DialogFragment dialog) {
        if (dialog instanceof FDSesion) vm.mIrActivity(this, Login.class, 2);
    }
}
