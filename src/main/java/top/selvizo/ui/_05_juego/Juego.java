/*
 * Game screen that shows one of the profile's games at a time from the view model's state, with
 * catalogue and shop pages that reuse FLContenido. The previous and next buttons and onResume all
 * call vm.mCargarJuego first and then mMostrarJuego, which repaints from estado. The first game
 * appears through onResume, which runs after onCreate, so addComponentes shows none. Each button
 * action and the contacts menu also call vm.mMuestraPublicidad.
 */
package top.selvizo.ui._05_juego;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjPestanaContenido;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.network.ImagenWeb;
import top.selvizo.ui.App;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._05_contenido.FLContenido;
import top.selvizo.ui.fragmento.PTutorial;

/**
 * The game screen of a game profile: the current game, locked or not (the adventure shows its next
 * step and that step's difficulty), steps to the previous and next game, the catalogue and shop
 * tabs, the profile's contacts and an ad banner. Each action counts a click for the ads.
 */
public class Juego extends App {

    private VMJuego vm;
    private EJuego estado;
    private ImageView imaObjeto;
    private TextView lblNombre, lblDescripcion, lblEstado, lblDificultad;
    private Button btnAnterior, btnSiguiente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        // Creates vm and estado, which setTheme and the tutorial check read.
        mDatosIniciales(getClass().getSimpleName());
        setTheme(estado.iResTema);
        setContentView(R.layout.a_juego);
        addComponentes();
        mTutorial(estado.oTutorial.bJuego, PTutorial.TUTO_JUEGO);
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMJuego(this);
        estado = vm.estado;
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        imaObjeto = findViewById(R.id.imaObjeto);
        lblNombre = findViewById(R.id.lblNombre);
        lblDescripcion = findViewById(R.id.lblDescripcion);
        lblEstado = findViewById(R.id.lblEstado);
        lblDificultad = findViewById(R.id.lblDificultad);
        btnAnterior = findViewById(R.id.btnAnterior);
        btnSiguiente = findViewById(R.id.btnSiguiente);
        // Both buttons are handled in onClick, which tells them apart by identity.
        btnAnterior.setOnClickListener(this);
        btnSiguiente.setOnClickListener(this);
        ArrayList<String> lstTitulos = new ArrayList<>();
        // The catalogue comes before the shop, and the titles are collected in the same order as
        // the pages.
        for (ObjPestanaContenido oPestana : new ObjPestanaContenido[]{vm.getCatalago(), vm.getTienda()}) {
            // Without that tab VMJuego gives an empty one with no sub-tab list: it is left out.
            if (oPestana.lstSubPestanas == null) continue;
            FLContenido flContenido = new FLContenido();
            flContenido.setoPestana(oPestana);
            adaptaPagina.addFragment(flContenido, oPestana.sTitulo);
            lstTitulos.add(oPestana.sTitulo);
        }
        // The pager's adapter must be set before the mediator attaches.
        vpPaginaContenedor.setAdapter(adaptaPagina);
        new TabLayoutMediator(tlPestanas, vpPaginaContenedor, (tab, i) -> tab.setText(lstTitulos.get(i))).attach();
        ((LinearLayout) findViewById(R.id.llAnuncio)).addView(estado.oAnuncio.mPublicidad(this));
        // The toolbar is titled before it becomes the action bar.
        tbHerramientas.setTitle(estado.oPerfilActivo.oPerfil.sNombre);
        setSupportActionBar(tbHerramientas);
    }


    /**
     * The game at estado.iIndice, as mCargarJuego left it, and its place among the games ("2/3").
     */
    private void mMostrarJuego() {
        // Reads the game at iIndice, which the last mCargarJuego call set.
        ObjContenido oJuego = vm.getJuego(estado.iIndice);
        lblNombre.setText(oJuego.sNombre);
        lblDescripcion.setText(oJuego.sDescripcion);
        ImagenWeb.getInstance().mConURL(oJuego.sImagen, imaObjeto);
        // The lock text and difficulty come from oContenidoActivo, which mCargarJuego refreshes.
        lblEstado.setText(estado.oContenidoActivo.bDesbloqueado ? R.string.desbloqueado : R.string.bloqueado);
        lblDificultad.setText(estado.oContenidoActivo.sDificultad);
        // For index 1 of 3 games, getsFormato receives 2 and 3.
        lblPiePagina.setText(vm.getsFormato(this, estado.iIndice + 1, estado.lstJuegos.size()));
        // With 3 games, Previous is off at index 0 and Next is off at index 2; a single game
        // disables both.
        btnAnterior.setEnabled(estado.iIndice > 0);
        btnSiguiente.setEnabled(estado.iIndice < estado.lstJuegos.size() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v == btnAnterior || v == btnSiguiente) {
            // Moves one step back or forward; the disabled end buttons keep the index within the
            // list.
            vm.mCargarJuego(this, estado.iIndice + (v == btnAnterior ? -1 : 1));
            mMostrarJuego();
            // The ad click is counted after the new game is shown.
            vm.mMuestraPublicidad(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_juego, menu);
        menu.findItem(R.id.itmContacto).setVisible(estado.bHayContacto);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only contacts is handled here; every other item goes to App.
        if (item.getItemId() != R.id.itmContacto) return super.onOptionsItemSelected(item);
        Contenido.mContacto(this, estado.oPerfilActivo);
        vm.mMuestraPublicidad(this);
        return true;
    }

    /**
     * Back from a game the account may have moved on (the adventure's step), so the game is loaded
     * again with it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The account is reloaded before the game so that the lock state and step reflect progress
        // made while away.
        vm.mRecargarCuenta(this);
        vm.mCargarJuego(this, estado.iIndice);
        mMostrarJuego();
    }
}
