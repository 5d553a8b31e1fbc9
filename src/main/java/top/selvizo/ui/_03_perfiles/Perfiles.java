/*
 * Main profile screen: it builds VMPerfiles, takes its EPerfiles state, applies the theme and
 * layout, and then builds one FLPestana page per tab, the navigation drawer, the floating buttons
 * and the footer. Search, settings, exit and profile deletion all go through dialogs whose
 * confirmations come back in onDialogPositiveClick. There the state is updated and
 * mActualizarPerfiles runs: vm filters the tabs by sBuscar, each page is given its tab again and
 * refreshed, and the footer recounts the selected tab. A theme change or a rotation restarts the
 * activity through mRefrescar. While the profile tutorial flag is on, clicks and options are
 * ignored.
 */
package top.selvizo.ui._03_perfiles;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjPestanaPerfil;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.source.basedatos.MPerfil;
import top.selvizo.data.source.recurso.ImagenRecurso;
import top.selvizo.ui.App;
import top.selvizo.ui._04_creador.Creador;
import top.selvizo.ui.dialogo.FDAcerca;
import top.selvizo.ui.dialogo.FDAjustes;
import top.selvizo.ui.dialogo.FDBuscar;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.fragmento.PTutorial;
import top.selvizo.ui.log.Log;

public class Perfiles extends App implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Page i shows estado.lstPestanas entry i; mActualizarPerfiles pairs them by index and casts
     * each page to FLPestana.
     */
    private final ArrayList<Fragment> lstPaginas = new ArrayList<>();

    private VMPerfiles vm;
    /**
     * The same object as vm.estado, so changes made here are seen by the view model and the other
     * way round.
     */
    private EPerfiles estado;

    /**
     * Dialogs are kept so onDialogPositiveClick can tell which one was confirmed by identity.
     */
    private FDAjustes dAjustes;
    private FDConfirmar dSalir;
    private FDBuscar dBuscar;
    private FDAcerca dAcerca;

//    01.- Procesos iniciales
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDatosIniciales(getClass().getSimpleName());
        // When bGiro is set it is cleared and the activity restarts, but onCreate still goes on,
        // so this instance builds its components before it finishes.
        if (bGiro) {
            bGiro = false;
            mRefrescar();
        }
        addComponentes();
        mTutorial();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMPerfiles(this);
        estado = vm.estado;

        // The theme must be set before setContentView for the inflated views to pick it up.
        setTheme(estado.iResTema);
        setContentView(R.layout.a_perfil);
        vm.mAplicarTema();
        mLog("Salio");
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();

        mAgregarPestanas();

        nvNavegacion.setNavigationItemSelectedListener(this);

        tbHerramientas.setTitle(estado.oApp.sNombre);
        setSupportActionBar(tbHerramientas);
        mAgregarNavegacion();

//        Boton flotante para buscar
        btnFlotante.setOnClickListener(this);

        // The development toggle is offered only in editor mode, and its icon reflects the current
        // bMostrarDesarollo.
        if (vm.isEditor()) {
            btnFlotante2.setImageResource(estado.bMostrarDesarollo ? R.drawable.i_desarrollo_on : R.drawable.i_desarrollo_off);
            btnFlotante2.setOnClickListener(this);
            btnFlotante2.setVisibility(View.VISIBLE);
        }
        else btnFlotante2.setVisibility(View.GONE);

//        Modificamos los datos del navegador izquierdo
        View vHeader = nvNavegacion.getHeaderView(0);
        LinearLayout llPerfil = vHeader.findViewById(R.id.llNavUsuario);
        TextView lblNombre = vHeader.findViewById(R.id.lblPerfilNombre);
        TextView lblVersion = vHeader.findViewById(R.id.lblPerfilVersion);

        // The user row stays hidden here; mAgregarPerfil fills the header only for a user with a
        // positive id and active flag.
        llPerfil.setVisibility(View.GONE);
        lblNombre.setText(estado.oApp.sNombre);
        lblVersion.setText(R.string.app_version);
        if (estado.oUsuario.iId > 0 && estado.oUsuario.iActivo > 0) mAgregarPerfil(nvNavegacion);

        // The first footer shows only totals, because no tab count exists yet; onResume replaces
        // it later.
        mActualizaPie();
        mLog("Salio");
    }

    private void mTutorial() {
        // With the tutorial active, its overlay and the help area are shown; clicks elsewhere are
        // blocked by the bPerfil checks.
        if (estado.oTutorial.bPerfil) {
            new PTutorial(this, PTutorial.TUTO_PERFIL);
            llAyuda.setVisibility(View.VISIBLE);
        }
        else {
            llAyuda.setVisibility(View.GONE);
        }
    }

    private void mAgregarPestanas() {
        ArrayList<String> lstTitulo = new ArrayList<>();

//        Creamos las pestanas
        for (ObjPestanaPerfil oPestana: estado.lstPestanas) {
            FLPestana fPestana = new FLPestana();
            fPestana.setoPestana(oPestana);
            lstPaginas.add(fPestana);
            lstTitulo.add(oPestana.sTitulo);
        }

        adaptaPagina.addFragment(lstPaginas, lstTitulo);
        vpPaginaContenedor.setAdapter(adaptaPagina);
        // The mediator takes each tab title from lstTitulo by position.
        new TabLayoutMediator(tlPestanas, vpPaginaContenedor,
                (tab, position) -> tab.setText(lstTitulo.get(position))).attach();

        // The tab strip is hidden for a single tab. More than three tabs use MODE_AUTO, which can
        // scroll, while three or fewer are fixed: four tabs give MODE_AUTO.
        tlPestanas.setVisibility(adaptaPagina.getItemCount() > 1 ? View.VISIBLE : View.GONE);
        tlPestanas.setTabMode(adaptaPagina.getItemCount() > 3 ? TabLayout.MODE_AUTO : TabLayout.MODE_FIXED);
        tlPestanas.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing tab recounts the footer for the newly selected page.
                mActualizaPagina(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void mAgregarNavegacion() {
        try {
            // Menu items are addressed by position, so items 3 and 4 of the drawer menu must be
            // the editor and test entries. A shorter menu throws, and that is only logged.
            nvNavegacion.getMenu().getItem(3).setVisible(estado.bEditor);
            nvNavegacion.getMenu().getItem(4).setVisible(estado.bPruebas);
        } catch (Exception e) {
            vm.mLogExcepcion(this.getClass().getSimpleName(), "Menu navegacion: " + e.getMessage());
        }
    }

//    02.- Procesos dependientes del usuario
    public void mAgregarPerfil(NavigationView navigationView) {
        try {
            View vPerfil = navigationView.getHeaderView(0);

//          Aplicacion
            ImageView imgAplicacion = vPerfil.findViewById(R.id.imaPerfil);

//          Usuario
            ImageView imgUsuario = vPerfil.findViewById(R.id.imaNavUsuario);
            TextView  tvUsuario  = vPerfil.findViewById(R.id.lblNavUsuario);
            FrameLayout flUsuario = vPerfil.findViewById(R.id.flNavImagen);
            TextView tvTipoUsuario = vPerfil.findViewById(R.id.lblNavTipoUsuario);

            mCargarImagenGlide(estado.oApp.sIcono, R.drawable.ic_launcher_foreground, imgAplicacion);

            // A null user or a user id of 0 or less hides the user image and name.
            if (estado.oUsuario != null && estado.oUsuario.iId > 0) {
                tvUsuario.setText(estado.oUsuario.sNombre);
                tvTipoUsuario.setText(vm.getsPrivilegio(this, estado.oUsuario.iTUs));
                flUsuario.setVisibility(View.VISIBLE);
                tvUsuario.setVisibility(View.VISIBLE);
                tvTipoUsuario.setVisibility(View.VISIBLE);
                // An image value longer than five characters is loaded with Glide; a shorter one
                // is turned into a drawable through ImagenRecurso.
                if (estado.oUsuario.sImagen.length() > 5) {
                    mCargarImagenGlide(estado.oUsuario.sImagen, R.drawable.i_sin_imagen, imgUsuario);
                }
                else {
                    imgUsuario.setImageResource(ImagenRecurso.getInstance().iResImagen(estado.oUsuario.sImagen));
                }
            }
            else {
                flUsuario.setVisibility(View.GONE);
                tvUsuario.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            mMensajeExcepxion("mAgregarPerfil: " + e.getMessage());
        }
    }

    /**
     * Shows i_cargando while loading and iResHolder if loading fails.
     */
    public void mCargarImagenGlide(String sRuta, int iResHolder, ImageView imgPerfil) {
        Glide.with(this)
            .load(sRuta)
            .placeholder(R.drawable.i_cargando)
            .error(iResHolder)
            .into(imgPerfil);
    }

//    03.- Metodos con datos externos
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
//        Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.m_perfiles, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!estado.oTutorial.bPerfil) {
            if (v == btnFlotante) {
                // The search text is cleared before the dialog opens, but the pages are filtered
                // again only when the dialog is confirmed or another refresh runs.
                estado.sBuscar = "";
                if (dBuscar == null) {
                    this.dBuscar = new FDBuscar();
                    this.dBuscar.setArrayHistorico(estado.arrayHistorico);
                    this.dBuscar.setiVisible(View.GONE);
                    this.dBuscar.show(getSupportFragmentManager(), estado.textoRecurso.sBuscar);
                } else {
                    // A dialog that already exists is dismissed and shown again so it opens with
                    // the latest history.
                    this.dBuscar.dismiss();
                    this.dBuscar.setArrayHistorico(estado.arrayHistorico);
                    this.dBuscar.show(getSupportFragmentManager(), estado.textoRecurso.sBuscar);
                }
            } else if (v == btnFlotante2) {
                // XOR with true flips the flag, and the lists are then rebuilt with or without
                // profiles in development.
                estado.bMostrarDesarollo ^= true;
                btnFlotante2.setImageResource(estado.bMostrarDesarollo ? R.drawable.i_desarrollo_on : R.drawable.i_desarrollo_off);
                mActualizarPerfiles();
            }
        }
        else {
            // The tutorial notice is shown only in test mode.
            if (estado.bPruebas) mMensaje("Tutorial activo");
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Unchecked so no drawer entry stays highlighted.
        item.setChecked(false);
        if (itemId == R.id.nav_perfil_compartir) {
            vm.mCompartir(this, estado.oApp.sLink);
        }
        else if (itemId == R.id.nav_perfil_valorar) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(estado.oApp.sLink));
            startActivity(intent);
        }
        else if (itemId == R.id.nav_perfil_acerca) {
            // The about dialog is created once and reused, with its data filled again on each
            // open.
            dAcerca = dAcerca == null ? new FDAcerca() : dAcerca;
            dAcerca.setDiseno(1);
            dAcerca.setInformacion(estado.oApp.sNombre, estado.oApp.sDescripcion,
                    estado.oApp.sLogo, estado.oApp.sMiWeb, estado.oApp.iTem, estado.oApp.sCPrimario);
            dAcerca.setAutor(estado.oApp.iTAu, estado.oApp.sAutor, estado.oApp.sAutorDescripcion);
            dAcerca.show(getSupportFragmentManager(), estado.textoRecurso.sAcerca);
        }
        else if (itemId == R.id.nav_perfil_log) {
            startActivity(new Intent(this, Log.class));
        }
        else if (itemId == R.id.nav_perfil_editor) {
            startActivity(new Intent(this, Creador.class));
        }
        else if (itemId == R.id.nav_perfil_salir) {
            // A new dialog replaces dSalir each time, so only the most recent exit dialog matches
            // in onDialogPositiveClick.
            dSalir = new FDConfirmar();
            dSalir.setsTitulo(estado.oApp.sNombre);
            dSalir.setsMensaje(estado.textoRecurso.sSalirPregunta);
            dSalir.show(getSupportFragmentManager(), estado.textoRecurso.sSalir);
        }
        // The drawer closes after any item, including unhandled ones.
        dlCaja.closeDrawers();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // While the tutorial is active nothing happens, yet true is still returned, so every item
        // counts as handled.
        if (!estado.oTutorial.bPerfil) {
            if (id == android.R.id.home) {
                dlCaja.openDrawer(Gravity.START);
            } else if (id == R.id.itmAjustes) {
                if (dAjustes == null) {
                    this.dAjustes = new FDAjustes();
                    this.dAjustes.setTemaLetra(estado.oAjuste.iTema, String.valueOf(estado.oAjuste.iTamLetra));
                    this.dAjustes.show(getSupportFragmentManager(), estado.textoRecurso.sAjustes);
                } else {
                    this.dAjustes.dismiss();
                    this.dAjustes.setTemaLetra(estado.oAjuste.iTema, String.valueOf(estado.oAjuste.iTamLetra));
                    this.dAjustes.show(getSupportFragmentManager(), estado.textoRecurso.sAjustes);
                }
            }
        }
        return true;
    }

    @Override
    public void onDialogPositiveClick(DialogFragment datoFragment) {
        if (datoFragment == dBuscar) {
            // The confirmed text becomes the filter and is added to the search history before the
            // lists are rebuilt.
            estado.sBuscar = dBuscar.getBuscar();
            vm.mAgregarHistorico(dBuscar.getBuscar());
            mActualizarPerfiles();
        }
        else if (datoFragment == dAjustes) {
//            Cambiando tamaño de letra
            if (estado.oAjuste.iTamLetra != dAjustes.getiLetra()) {
                estado.oAjuste.iTamLetra = dAjustes.getiLetra();
                vm.mGuardarAjuste(estado.oAjuste);
                mActualizarPerfiles();
            }
//            Cambiando tema
            if (estado.oAjuste.iTema != dAjustes.getiTema()) {
                estado.oAjuste.iTema = dAjustes.getiTema();
                vm.mGuardarAjuste(estado.oAjuste);
                mRefrescar();
            }
        }
        else if (datoFragment == dSalir) {
                finish();
        }
        else if (datoFragment == getSupportFragmentManager().findFragmentByTag(estado.textoRecurso.sEliminar)) {
            FDConfirmar dEliminar = (FDConfirmar) datoFragment;
            ObjPerfil objPerfil = MPerfil.getInstance(this).mConsultarPorId(dEliminar.getiID());
            // The lists are rebuilt only when mEliminar reports more than zero rows removed.
            if (MPerfil.getInstance(this).mEliminar(objPerfil) > 0) mActualizarPerfiles();
        }
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog) {
        if (dialog == dAjustes) {
//            Nuevo el tutorial
            vm.mActualizarTutorial(true);
            vm.mGuardarTutorial(this, estado.oTutorial);
            new PTutorial(this, PTutorial.TUTO_PERFIL);
            llAyuda.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void mBuscar() {
        super.mBuscar();
        vm.mBuscarEnPestana(this, estado.sBuscar);
        mLog(vm.getsFormatoDosPuntos(this, estado.textoRecurso.sPerfiles, estado.iTotalPerfiles));
        mLog("Salio");
    }

    @Override
    public void mAjustes() {
        super.mAjustes();
        mActualizarPerfiles();
        mLog("Salio");
    }

    /**
     * The order matters: vm filters the tabs first, then each page is given its updated tab, and
     * then the footer counts the selected tab. If no tab is selected, the position is -1 and the
     * count is 0.
     */
    private void mActualizarPerfiles() {
        vm.mBuscarEnPestana(this, estado.sBuscar);
        for (int iPagina = 0; iPagina < estado.lstPestanas.size(); iPagina++) {
            FLPestana flPestana = (FLPestana) lstPaginas.get(iPagina);
            flPestana.setoPestana(estado.lstPestanas.get(iPagina));
            flPestana.mActualizar();
        }
        mActualizaPagina(tlPestanas.getSelectedTabPosition());
    }

    /**
     * Counts only profiles with iActivo 1 in the tab at iPaginaActual: profiles with flags 1, 1
     * and 3 give 2.
     */
    private void mActualizaPagina(int iPaginaActual) {
        mLog("mActualizaPagina: Entro");
        int iTotal = 0;
        for (int iPestana = 0; iPestana < estado.lstPestanas.size(); iPestana++) {
            ObjPestanaPerfil oPestana = estado.lstPestanas.get(iPestana);
            if (iPestana == iPaginaActual) {
                for (ObjPerfil oPerfil: oPestana.lstPerfiles) {
                    if (oPerfil.iActivo == 1) iTotal++;
                }
            }
        }
        mActualizaPie(iTotal);
        mLog("mActualizaPagina: Salio");
    }

    private void mActualizaPie(int iTotalMostrado) {
        // With no search, 5 shown of 12 gives "5 / 12"; with search "agua" and 7 matches it gives
        // "agua: (5 / 7)".
        String sTextoPie = estado.sBuscar.isEmpty() ? iTotalMostrado  + " / " + estado.iTotalPerfiles :
                estado.sBuscar  + ": (" + iTotalMostrado + " / " + estado.iTotalBusqueda + ")";
        lblPiePagina.setText(sTextoPie);
    }

    private void mActualizaPie() {
        // Used before any tab is counted: "12", or "agua: 7 / 12" while a search is active.
        String sTextoPie = estado.sBuscar.isEmpty() ? String.valueOf(estado.iTotalPerfiles) :
                estado.sBuscar  + ": " + estado.iTotalBusqueda + " / " + estado.iTotalPerfiles;
        lblPiePagina.setText(sTextoPie);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, and that is where the pages first get their
        // filtered contents and the footer gets its tab count.
        mActualizarPerfiles();
        mLog("Salio");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation; finish happens in onDialogPositiveClick. Only Back is
        // consumed, every other key goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dSalir = new FDConfirmar();
            dSalir.setsTitulo("");
            dSalir.setsMensaje(estado.textoRecurso.sSalirPregunta);
            dSalir.show(getSupportFragmentManager(), estado.textoRecurso.sSalir);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void mActualizar() {
        super.mActualizar();
        mActualizarPerfiles();
        mLog("Salio");
    }

    @Override
    public void mRefrescar() {
        super.mRefrescar();
        // A restart is a new instance of this screen followed by finishing the current one; the
        // new instance rebuilds with the saved theme.
        startActivity(new Intent(this, Perfiles.class));
        finish();
    }
}
