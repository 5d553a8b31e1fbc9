/*
 * Content screen that builds one FLContenido page per tab in the view model's state and keeps
 * those pages in lstPaginas. The search dialog writes a term and five filters into the view model.
 * mActualizar then runs the search over the tabs, makes every page redraw and updates the footer
 * count. estado is the same object as vm.estado, so changes the view model makes are seen here
 * directly. mContacto is static so that the game screen can reuse the contacts dialog.
 */
package top.selvizo.ui._05_contenido;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjPestanaContenido;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.ui.App;
import top.selvizo.ui._06_carrito.Carrito;
import top.selvizo.ui._06_editor.EditorPedidoCarrito;
import top.selvizo.ui._06_pedido.Pedido;
import top.selvizo.ui.dialogo.FDBuscar;
import top.selvizo.ui.fragmento.PTutorial;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.PerfilActivo;

/**
 * The chosen profile's content: a tab per publication with its sub-tabs, search with history and
 * filters, the profile's contacts and sharing.
 */
public class Contenido extends App {

    /**
     * The same fragments given to adaptaPagina, kept so that mActualizar can reach each one.
     */
    private final ArrayList<FLContenido> lstPaginas = new ArrayList<>();
    private VMContenido vm;
    private EContenido estado;
    /**
     * The dialog last opened; onDialogPositiveClick ignores positive clicks from any other dialog.
     */
    private FDBuscar dBuscar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        // Fills vm and estado, so it must run before setTheme reads estado.
        mDatosIniciales(getClass().getSimpleName());
        setTheme(estado.iResTema);
        setContentView(R.layout.a_contenido);
        vm.mAplicarTema();
        addComponentes();
        mTutorial(estado.oTutorial.bContenido, PTutorial.TUTO_CONTENIDO);
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMContenido(this);
        estado = vm.estado;
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        ArrayList<String> lstTitulos = new ArrayList<>();
        // One page per tab, in state order, with titles collected in the same order for the
        // mediator.
        for (ObjPestanaContenido oPestana : estado.lstPestanas) {
            FLContenido flContenido = new FLContenido();
            flContenido.setoPestana(oPestana);
            lstPaginas.add(flContenido);
            adaptaPagina.addFragment(flContenido, oPestana.sTitulo);
            lstTitulos.add(oPestana.sTitulo);
        }
        vpPaginaContenedor.setAdapter(adaptaPagina);
        new TabLayoutMediator(tlPestanas, vpPaginaContenedor, (tab, i) -> tab.setText(lstTitulos.get(i))).attach();
        // A single tab hides the tab bar: one tab gives GONE, two or more give VISIBLE.
        tlPestanas.setVisibility(lstTitulos.size() > 1 ? View.VISIBLE : View.GONE);
        // Four or more tabs use MODE_AUTO, which lets the tabs scroll; up to three share the width
        // in MODE_FIXED.
        tlPestanas.setTabMode(lstTitulos.size() > 3 ? TabLayout.MODE_AUTO : TabLayout.MODE_FIXED);
        // The floating button opens the search dialog through onClick.
        btnFlotante.setOnClickListener(this);
        tbHerramientas.setTitle(estado.oPerfilActivo.oPerfil.sNombre);
        setSupportActionBar(tbHerramientas);
        // Shows the plain total before any search.
        mActualizaPie();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_contenido, menu);
        // Contact appears only when the profile has contacts and the cart only for a sale profile.
        // Orders need a signed-in user, meaning an iId above 0.
        menu.findItem(R.id.itmContacto).setVisible(estado.bHayContacto);
        menu.findItem(R.id.itmCarrito).setVisible(estado.bTipoVenta);
        menu.findItem(R.id.itmPedido).setVisible(estado.oUsuarioActivo.oUsuario.iId > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.itmContacto) mContacto(this, estado.oPerfilActivo);
        else if (id == R.id.itmCompartir) vm.mCompartir(this, estado.oPerfilActivo.oPerfil.sNombre + "\n" + estado.oApp.sLink);
        // The editors (user types 1 and 5) of an editor build take the order in the editor's screen.
        else if (id == R.id.itmCarrito) startActivity(new Intent(this, Boolean.parseBoolean(getString(R.string.app_editor))
                && (estado.oUsuarioActivo.oUsuario.iTUs == 1 || estado.oUsuarioActivo.oUsuario.iTUs == 5) ? EditorPedidoCarrito.class : Carrito.class));
        else if (id == R.id.itmPedido) startActivity(new Intent(this, Pedido.class));
        else return super.onOptionsItemSelected(item);
        // Returning true marks the item as handled; unknown items go to App.
        return true;
    }

    /**
     * The profile's phones, WhatsApps, e-mails, networks and shops; the one chosen is opened. The
     * game screen offers them too.
     */
    public static void mContacto(App activity, PerfilActivo oPerfilActivo) {
        ArrayList<String> lstTextos = new ArrayList<>(), lstEnlaces = new ArrayList<>();
        // Each text is added together with its link, so list index i in the dialog picks the
        // matching link. A phone "555" becomes "☎ 555" with "tel:555".
        for (String s : oPerfilActivo.lstTelefono) { lstTextos.add("☎ " + s); lstEnlaces.add("tel:" + s); }
        for (String s : oPerfilActivo.lstWhatsApp) { lstTextos.add(activity.getString(R.string.whatsapp) + " " + s); lstEnlaces.add("https://wa.me/" + s); }
        for (String s : oPerfilActivo.lstCorreo) { lstTextos.add("✉ " + s); lstEnlaces.add("mailto:" + s); }
        // Networks come first, then shops, each shown by name and opened by its sLink.
        ArrayList<ObjDetalle> lstSitios = new ArrayList<>(oPerfilActivo.lstRedes);
        lstSitios.addAll(oPerfilActivo.lstTiendas);
        for (ObjDetalle o : lstSitios) { lstTextos.add(o.sNombre); lstEnlaces.add(o.sLink); }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.contacto)
                .setItems(lstTextos.toArray(new String[0]), (d, i) -> {
                    // Phone links open the dialer without placing a call; every other link,
                    // including mailto and wa.me, goes to mVerSitioWeb.
                    if (lstEnlaces.get(i).startsWith("tel:")) activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(lstEnlaces.get(i))));
                    else ObjSesion.getInstance().getModelo().mVerSitioWeb(lstEnlaces.get(i));
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        // The search opens only while the content tutorial flag is false.
        if (v == btnFlotante && !estado.oTutorial.bContenido) {
            dBuscar = new FDBuscar();
            dBuscar.setArrayHistorico(estado.arrayHistorico);
            dBuscar.setiVisible(View.VISIBLE);
            // The filter order here matches indexes 0 to 4 read back in onDialogPositiveClick, so
            // a new filter needs the same index in both places.
            dBuscar.setFiltros(new boolean[]{estado.bFiltroComentarios, estado.bFiltroEstrellas,
                    estado.bFiltroMeGusta, estado.bFiltroFavorito, mVerAntiguos()});
            dBuscar.show(getSupportFragmentManager(), estado.textoRecurso.sBuscar);
        }
    }

    private boolean mVerAntiguos() {
        // The "see older" flag is taken from the first sub-tab of the first tab; an empty tab list
        // gives false.
        return !estado.lstPestanas.isEmpty() && estado.lstPestanas.get(0).lstSubPestanas.get(0).bVerAntiguos;
    }

    /**
     * Applies the search and filters to every tab, keeps the term in the history, and records a
     * search on the server.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        if (dialog == dBuscar) {
            vm.setBuscar(dBuscar.getBuscar());
            vm.setFiltroComentarios(dBuscar.isFiltro(0));
            vm.setFiltroEstrellas(dBuscar.isFiltro(1));
            vm.setFiltroMeGusta(dBuscar.isFiltro(2));
            vm.setFiltroFavorito(dBuscar.isFiltro(3));
            vm.setVerAntiguo(dBuscar.isFiltro(4));
            vm.mAgregarHistorico(dBuscar.getBuscar());
            // The search is recorded on the server only when the term kept in state is not empty.
            if (!estado.sBuscar.isEmpty()) vm.mRegistroBuscar(this);
            mActualizar();
        }
    }

    @Override
    public void mActualizar() {
        // The tabs' lists are searched first so that each page redraws from the filtered data.
        vm.mBuscarEnPestana(estado.sBuscar);
        for (FLContenido flContenido : lstPaginas) flContenido.mActualizar();
        mActualizaPie();
    }

    /**
     * "12" with no search or filter; "pan: 3 / 12" with one (the filters alone show ": 3 / 12").
     */
    private void mActualizaPie() {
        // The bare total shows only when the term is empty and isSinFiltros is true.
        lblPiePagina.setText(estado.sBuscar.isEmpty() && vm.isSinFiltros() ? String.valueOf(estado.iTotalConenido)
                : estado.sBuscar + ": " + estado.iTotalBusqueda + " / " + estado.iTotalConenido);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart is refreshed each time the screen comes back, for example from the cart screen.
        vm.mActualizarCarrito(this);
        // The orders action follows the user, who may have signed in meanwhile.
        invalidateOptionsMenu();
    }
}
