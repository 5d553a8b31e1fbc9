/*
 * Hosts the orders screen as a tabbed activity. It shows an order page and a service page, or only
 * the service page when the user's iTUs is 8. Startup builds the VMPedido state, applies its theme
 * before inflating the layout, and then creates the pages and the toolbar. Searches run through
 * HiloBuscar, which starts on every resume, on the floating search button, on the dialog's
 * positive click and on the refresh menu item. The search text passes between these steps through
 * the shared session object.
 */
package top.selvizo.ui._06_pedido;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.hilo.HiloBuscar;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.ui.App;
import top.selvizo.ui.dialogo.FDBuscar;
import top.selvizo.ui.interfaces.IDialogListener;

public class Pedido extends App implements View.OnClickListener, IDialogListener{

    private FDBuscar                dBuscar;
    private VMPedido                vm;
    private EPedido                 estado               ;
    private final ArrayList<Fragment>  lstPaginas           =     new ArrayList<>();
    private FLPedido flPerfilPedido;
    private FLServicio flPerfilServicio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        setiResImagenBoton(R.drawable.i_buscar);
        mDatosIniciales(getClass().getSimpleName());
        addComponentes();
    }

    @Override
    protected void mDatosIniciales(String sNombre) {
        super.mDatosIniciales(sNombre);

        // PTotalCliente reports errors through the activity stored here. setTheme has to run
        // before setContentView for the theme to reach the inflated views.
        oSesion.setoActivity(this);
        vm = new VMPedido(this);
        estado = vm.estado;
        setTheme(estado.iResTema);
        setContentView(R.layout.a_generico);
        mLog("Salio");

    }

    @Override
    protected void addComponentes() {
        super.addComponentes();

        mAgregarPaginas();

        btnFlotante.setImageResource(R.drawable.i_buscar);
        btnFlotante.setOnClickListener(this);
        // The toolbar title follows the same iTUs 8 rule that decides which pages exist.
        tbHerramientas.setTitle(estado.oUsuarioActivo.oUsuario.iTUs == 8 ? estado.textoRecurso.sServicios : estado.textoRecurso.sPedidos);
        setSupportActionBar(tbHerramientas);
    }

    private void mAgregarPaginas() {
        ArrayList<String> lstTitulos = new ArrayList<>();
        lstTitulos.add(estado.textoRecurso.sPedidos);
        lstTitulos.add(estado.textoRecurso.sServicios);

        // Both titles are always listed. When there is only one page, the tab strip is hidden
        // below, so the titles appear only in the two-page setup.
        if (estado.oUsuarioActivo.oUsuario.iTUs != 8) {
            flPerfilPedido = new FLPedido();
            lstPaginas.add(flPerfilPedido);
        }

        flPerfilServicio = new FLServicio();
        lstPaginas.add(flPerfilServicio);

        adaptaPagina.addFragment(lstPaginas, lstTitulos);
        vpPaginaContenedor.setAdapter(adaptaPagina);

        new TabLayoutMediator(tlPestanas, vpPaginaContenedor, (tab, position) -> tab.setText(lstTitulos.get(position))).attach();

        // With at most two pages, the tab mode is always fixed.
        tlPestanas.setVisibility(adaptaPagina.getItemCount() > 1 ? View.VISIBLE : View.GONE);
        tlPestanas.setTabMode(adaptaPagina.getItemCount() > 3 ? TabLayout.MODE_AUTO : TabLayout.MODE_FIXED);
    }

    @Override
    public void mBuscar() {
        super.mBuscar();

        MPedido mPedido = MPedido.getInstance(this);
        // Stores the orders for the current user and profile in the session, where other screens
        // and pages read them.
        oSesion.setLstPedidos( mPedido.mConsultarPorUsuarioPerfil(
                estado.oUsuarioActivo.oUsuario.iId,
                estado.oPerfil.iId
        ));

        mLog("Salio");
    }

    @Override
    public void mAjustes() {
        super.mAjustes();

        // flPerfilPedido stays null when iTUs is 8, hence the check; the service page always
        // exists.
        if (flPerfilPedido != null ) {
            flPerfilPedido.mActualizar();
        }

        if (flPerfilServicio != null ) {
            flPerfilServicio.mActualizar();
        }
        mLog("Salio");
    }

    @Override
    protected void onResume() {
        super.onResume();

        new HiloBuscar().execute();

        mLog("Salio");
    }

    @Override
    public void onClick(View view) {
        if (view == btnFlotante) {
            dBuscar = new FDBuscar();

            // Clears the text before the dialog opens, so this search runs with an empty filter.
            oSesion.setsBuscar("");

            new HiloBuscar().execute();

            dBuscar.show(getSupportFragmentManager(), estado.textoRecurso.sEtiBuscar);
        }

    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        if (dialog == dBuscar) {
            // Copies the dialog text into the session before searching again, because HiloBuscar
            // takes no arguments.
            oSesion.setsBuscar(dBuscar.getBuscar());

            new HiloBuscar().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_perfil_pedido, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmActualizar) {
            new HiloBuscar().execute();
        }else {
            // Any item other than refresh clears the search text and closes the screen.
            oSesion.setsBuscar("");
            Pedido.this.finish();
        }
        return true;
    }
}
