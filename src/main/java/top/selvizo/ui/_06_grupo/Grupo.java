/*
 * Group screen. VMGrupo builds the EGrupo state from the intent's id, and addComponentes spreads
 * it over three tabs (contents, lists, members) plus a floating join/leave button. getIntegrante
 * decides both the button's look and what a click does by finding the signed-in user's row in the
 * member state. After a change, mRefrescar relaunches the activity with the same intent, so the
 * screen is rebuilt from fresh state.
 */
package top.selvizo.ui._06_grupo;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayoutMediator;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuarioGrupo;
import top.selvizo.ui.App;
import top.selvizo.ui.fragmento.PTutorial;

/**
 * A group of the profile ("parametro" = its content id): its contents, its lists and its members.
 * The signed-in user joins or leaves it with the floating button (HiloActualizarGrupo).
 */
public class Grupo extends App {

    /** Member states (iTEI): out of the group, in the group. */
    static final int FUERA = 0, INTEGRANTE = 1;

    private VMGrupo vm;
    private EGrupo estado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        mDatosIniciales(getClass().getSimpleName());
        // mDatosIniciales has to run first, because the theme comes from the state it creates.
        setTheme(estado.iResTema);
        setContentView(R.layout.a_contenido);
        addComponentes();
        mTutorial(vm.isTutorial(this), PTutorial.TUTO_GRUPO);
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMGrupo(this, getIntent().getIntExtra("parametro", 0));
        estado = vm.estado;
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        String[] lstTitulos = {getString(R.string.contenidos), getString(R.string.listas), getString(R.string.integrantes)};
        // Titles and pages share indexes, and the mediator labels tab i with lstTitulos[i].
        FLGrupo[] lstPaginas = {new FLGrupo(), new FLGrupo(), new FLGrupo()};
        lstPaginas[0].setAdapter(new CAContenido(estado.oGrupoActivo.lstContenidos));
        lstPaginas[1].setAdapter(new CAContenido(estado.oGrupoActivo.lstListas));
        // The members tab receives the whole list; CAIntegrante keeps only the rows in the group.
        lstPaginas[2].setAdapter(new CAIntegrante(estado.oGrupoActivo.lstIntegrantes));
        for (int i = 0; i < lstPaginas.length; i++) adaptaPagina.addFragment(lstPaginas[i], lstTitulos[i]);
        vpPaginaContenedor.setAdapter(adaptaPagina);
        new TabLayoutMediator(tlPestanas, vpPaginaContenedor, (tab, i) -> tab.setText(lstTitulos[i])).attach();
        // A user who is not a member sees the join icon and text; a member sees the leave ones.
        btnFlotante.setImageResource(getIntegrante() == null ? R.drawable.i_unirse : R.drawable.i_salir_grupo);
        btnFlotante.setContentDescription(getString(getIntegrante() == null ? R.string.unirse : R.string.salir_grupo));
        // Hidden for a user without a session.
        btnFlotante.setVisibility(vm.isUsuarioConSesion() ? View.VISIBLE : View.GONE);
        btnFlotante.setOnClickListener(this);
        tbHerramientas.setTitle(estado.oGrupoActivo.oGrupo.sNombre);
        setSupportActionBar(tbHerramientas);
    }

    /** The signed-in user's row in the group while a member, else null. */
    private ObjUsuarioGrupo getIntegrante() {
        // Rows of other users, and the user's own rows in the FUERA state, do not count.
        for (ObjUsuarioGrupo o : estado.oGrupoActivo.lstIntegrantes)
            if (o.iUsu == estado.oUsuarioActivo.oUsuario.iId && o.iTEI == INTEGRANTE) return o;
        return null;
    }

    /**
     * Joins a user who is out, or takes a member out.
     */
    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever vm.isTutorial reports true.
        if (v == btnFlotante && !vm.isTutorial(this)) {
            ObjUsuarioGrupo oIntegrante = getIntegrante();
            if (oIntegrante != null) {
                // The member's existing row is sent with the FUERA state.
                new HiloActualizarGrupo(this, oIntegrante, FUERA).execute();
            } else {
                // A join sends a new row filled from the active profile, user and group.
                ObjUsuarioGrupo o = new ObjUsuarioGrupo();
                o.iPer = estado.oPerfilActivo.oPerfil.iId;
                o.iUsu = estado.oUsuarioActivo.oUsuario.iId;
                o.iGru = estado.oGrupoActivo.oGrupo.iId;
                o.iTIG = INTEGRANTE;
                o.sUsuario = estado.oUsuarioActivo.oUsuario.sNombre;
                o.sGrupo = estado.oGrupoActivo.oGrupo.sNombre;
                new HiloActualizarGrupo(this, o, INTEGRANTE).execute();
            }
        }
    }

    @Override
    public void mRefrescar() {
        super.mRefrescar();
        // Relaunching the same intent keeps the group id, and finish removes the old instance so
        // only the rebuilt screen remains.
        startActivity(getIntent());
        finish();
    }
}
