/*
 * Gives every screen one start-up order and the shared parts of its layout. onCreate records
 * whether the screen is being rebuilt. mDatosIniciales registers the screen in the ObjSesion
 * singleton and takes its Modelo. addComponentes looks up the optional views, and onPostCreate
 * configures the action bar's home button. onResume registers the screen again, so the session
 * always points at the screen in front. The empty hooks and the message and log helpers are what
 * screens, rows and background work call.
 */
package top.selvizo.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import top.selvizo.activity.R;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.ui.fragmento.PTutorial;
import top.selvizo.ui.interfaces.IDialogListener;
import top.selvizo.ui.objeto.ObjSesion;

/**
 * Base of the app's screens. A screen calls mDatosIniciales (no views yet), sets its layout, then
 * addComponentes, which binds the parts that the layouts share: toolbar, drawer, tabs with their
 * pages, floating buttons, footer, help overlay and progress bar; any of them may be absent. The
 * m* hooks are filled by each screen and called by its background tasks.
 */
public class App extends AppCompatActivity implements View.OnClickListener, IDialogListener {

    /** True when the screen is re-created after a rotation. */
    protected boolean bGiro;
    protected ObjSesion oSesion = ObjSesion.getInstance();
    protected Modelo modelo;

    protected DrawerLayout dlCaja;
    protected NavigationView nvNavegacion;
    protected Toolbar tbHerramientas;
    protected FloatingActionButton btnFlotante, btnFlotante2;
    protected ViewPager2 vpPaginaContenedor;
    protected TabLayout tlPestanas;
    protected TextView lblPiePagina;
    protected LinearLayout llAyuda;
    protected ProgressBar pbProgreso;
    protected AdaptaPagina adaptaPagina;

    private String sTag = getClass().getSimpleName();
    private int iResImagenMenu, iResImagenBoton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state bundle exists only when the system re-creates the screen, so a first
        // launch gives false.
        bGiro = savedInstanceState != null;
    }

    /**
     * Must run before anything that reads modelo, which stays null until then. The tag given here
     * replaces the class name in later log lines.
     */
    protected void mDatosIniciales(String sTag) {
        this.sTag = sTag;
        // Registers this screen as the session's current activity, so rows and background work
        // reach it through ObjSesion.
        oSesion.setoActivity(this);
        modelo = oSesion.getModelo();
    }

    /**
     * Must run after setContentView. findViewById answers null for ids the layout lacks, so every
     * field here may be null, and users of these fields must check.
     */
    protected void addComponentes() {
        dlCaja = findViewById(R.id.dlCaja);
        nvNavegacion = findViewById(R.id.nvNavegacion);
        tbHerramientas = findViewById(R.id.tbHerramientas);
        btnFlotante = findViewById(R.id.btnFlotante);
        btnFlotante2 = findViewById(R.id.btnFlotante2);
        vpPaginaContenedor = findViewById(R.id.vpPaginaContenedor);
        tlPestanas = findViewById(R.id.tlPestanas);
        lblPiePagina = findViewById(R.id.lblPiePagina);
        llAyuda = findViewById(R.id.llAyuda);
        pbProgreso = findViewById(R.id.pbProgreso);
        adaptaPagina = new AdaptaPagina(this);
        // setiResImagenBoton takes effect only if called before this method. A later call changes
        // nothing.
        if (btnFlotante != null && iResImagenBoton != 0) btnFlotante.setImageResource(iResImagenBoton);
    }

    protected void addEventos() {
    }

    /**
     * The toolbar is the action bar once the screen has set it: its home button shows the given
     * picture (a back arrow that closes the screen), or the drawer's menu picture.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // Runs after onCreate, so a toolbar set as the action bar there is already in place. The
        // home button shows only when a picture was given or the layout has a drawer, and the
        // given picture wins over the menu picture.
        if (actionBar != null && (iResImagenMenu != 0 || dlCaja != null)) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(iResImagenMenu != 0 ? iResImagenMenu : R.drawable.i_menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen whatever picture it shows, unless a subclass handles
        // it first.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again here, so coming back to this screen makes it the session's activity
        // once more.
        oSesion.setoActivity(this);
    }

    /**
     * Shows the help overlay with the tutorial of that kind (PTutorial) while it is on, else hides
     * the overlay.
     */
    protected void mTutorial(boolean bMostrar, int iTutorial) {
        if (bMostrar) new PTutorial(this, iTutorial);
        // llAyuda must exist in the layout, or this call throws.
        llAyuda.setVisibility(bMostrar ? View.VISIBLE : View.GONE);
    }

    public void setiResImagenMenu(int iResImagenMenu) {
        this.iResImagenMenu = iResImagenMenu;
    }

    public void setiResImagenBoton(int iResImagenBoton) {
        this.iResImagenBoton = iResImagenBoton;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
    }

    @Override
    public void onDialogNeutralClick(DialogFragment dialog) {
    }

    public void mActualizar() {
    }

    public void mRefrescar() {
    }

    public void mBuscar() {
    }

    public void mAjustes() {
    }

    public void mGuardar() {
    }

    public void mMostrarBarraProgreso(boolean bMostrar) {
        // Does nothing when the layout has no progress bar.
        if (pbProgreso != null) pbProgreso.setVisibility(bMostrar ? View.VISIBLE : View.GONE);
    }

    public void mLog(String sTexto) {
        // Logged under the tag from mDatosIniciales, or the class's simple name before that call.
        MLog.getInstance(this).mLog(sTag, sTexto);
    }

    public void mLog(String sClase, String sTexto) {
        MLog.getInstance(this).mLog(sClase, sTexto);
    }

    public void mLogExcepcion(String sTexto) {
        MLog.getInstance(this).mLogExcepcion(sTag, sTexto);
    }

    /**
     * Shown on the screen's thread, so that a background step (HiloGuardar's mGuardar) may tell it.
     */
    public void mMensaje(String sTexto) {
        // runOnUiThread lets callers on any thread show the toast. The text stays for the long
        // duration.
        runOnUiThread(() -> Toast.makeText(this, sTexto, Toast.LENGTH_LONG).show());
    }

    public void mMensajeExcepxion(String sTexto) {
        // The exception text is logged first, then shown to the user.
        mLogExcepcion(sTexto);
        mMensaje(sTexto);
    }
}
