/*
 * Editor screen with two pages in a ViewPager. mDatosIniciales creates the view model and loads
 * the ads and users into its state. addComponentes then hands those lists directly to FLPublicidad
 * and FLUsuario and links the tabs to the pages, so both loads must finish before the components
 * are built.
 */
package top.selvizo.ui._04_creador;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayoutMediator;

import top.selvizo.activity.R;
import top.selvizo.ui.App;
import top.selvizo.ui._06_editor.FLUsuario;

/**
 * The editor's creator screen: a page with the profile's ads and a page with its users, each led
 * by its "add" entry.
 */
public class Creador extends App {

    private VMCreador vm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        // Creates and loads vm, which setTheme reads on the next line.
        mDatosIniciales(getClass().getSimpleName());
        setTheme(vm.estado.iResTema);
        setContentView(R.layout.a_generico);
        addComponentes();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMCreador(this);
        vm.mCargarPublicidades();
        vm.mCargarUsuarios();
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        FLUsuario flUsuario = new FLUsuario();
        // The user list is given before the fragment is added to the pager.
        flUsuario.setLstUsuarios(vm.estado.lstUsuarios);
        // Titles are in the same order as the addFragment calls below, because the mediator picks
        // title i for page i.
        String[] lstTitulos = {getString(R.string.publicidad), getString(R.string.usuarios)};
        adaptaPagina.addFragment(new FLPublicidad(vm.estado.lstPublicidades), lstTitulos[0]);
        adaptaPagina.addFragment(flUsuario, lstTitulos[1]);
        vpPaginaContenedor.setAdapter(adaptaPagina);
        new TabLayoutMediator(tlPestanas, vpPaginaContenedor, (tab, i) -> tab.setText(lstTitulos[i])).attach();
        // No floating action on this screen.
        btnFlotante.setVisibility(View.GONE);
        tbHerramientas.setTitle(R.string.editor);
        setSupportActionBar(tbHerramientas);
    }
}
