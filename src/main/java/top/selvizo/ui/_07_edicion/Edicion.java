/*
 * Hosts the content form FEdicionContenido as the only page of the shared pager layout, with the
 * tabs and the floating button hidden. mDatosIniciales loads the content through VMEditor and
 * fills the session values the form reads. addComponentes then builds the form with the
 * publication whose id is in "parametro". The save item validates the form, copies it into the
 * content and starts HiloGuardarContenido. mAjustes then finishes the screen. Date dialogs report
 * back through onDialogPositiveClick, and the image list reports back through mRefrescar.
 */
package top.selvizo.ui._07_edicion;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import top.selvizo.activity.R;
import top.selvizo.data.hilo.HiloGuardarContenido;
import top.selvizo.data.modelo.sql.ObjPlantilla;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.App;
import top.selvizo.ui._06_editor.EEditor;
import top.selvizo.ui._06_editor.FEdicionContenido;
import top.selvizo.ui._06_editor.VMEditor;
import top.selvizo.ui.dialogo.FDFecha;
import top.selvizo.ui.fragmento.PTutorial;

/**
 * Edits a content of a publication ("parametro" = publication id, "parametro2" = content id, 0 for
 * a new one) in the form FEdicionContenido. Saving checks the form, sends the content with its
 * details (HiloGuardarContenido) and returns.
 */
public class Edicion extends App {

    private VMEditor vm;
    private EEditor estado;
    private FEdicionContenido fEdicion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setiResImagenMenu(R.drawable.i_atras);
        // Must run before setTheme and addComponentes, because both read estado, which is created
        // here.
        mDatosIniciales(getClass().getSimpleName());
        // Set before setContentView so that the inflated views use the profile's theme.
        setTheme(estado.iResTema);
        setContentView(R.layout.a_contenido);
        addComponentes();
        mTutorial(SPreferencesApp.getInstance(this).getObjTutorial().bEdicion, PTutorial.TUTO_EDICION);
    }

    /**
     * The form reads the content, its template and the chosen images from the session: a stored
     * content is edited as it is (template -1), a new one starts from the bare form.
     */
    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMEditor(this);
        estado = vm.estado;
        // The content id ("parametro2") is passed before the publication id ("parametro").
        vm.mCargarContenido(this, getIntent().getIntExtra("parametro2", 0), getIntent().getIntExtra("parametro", 0));
        ObjPlantilla oPlantilla = new ObjPlantilla();
        // For example, a stored content with id 7 sets -1, and an unsaved content with id 0 sets
        // 0.
        oPlantilla.iId = estado.oContenidoActivo.oContenido.iId > 0 ? -1 : 0;
        oSesion.setoPlantilla(oPlantilla);
        oSesion.setoContenido(estado.oContenidoActivo.oContenido);
        // Cleared so that no image chosen on an earlier screen appears in this form.
        oSesion.setoImagenSubida(null);
        oSesion.setoImagenMarco(null);
        oSesion.setoImagenDecoracion(null);
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        fEdicion = new FEdicionContenido();
        // The publication is read from the local database using the same "parametro" id.
        fEdicion.setoPublicacion(MPublicacion.getInstance(this).mConsultarPorId(getIntent().getIntExtra("parametro", 0)));
        adaptaPagina.addFragment(fEdicion, estado.oContenidoActivo.oContenido.sNombre);
        vpPaginaContenedor.setAdapter(adaptaPagina);
        tlPestanas.setVisibility(View.GONE);
        btnFlotante.setVisibility(View.GONE);
        tbHerramientas.setTitle(estado.oContenidoActivo.oContenido.sNombre);
        setSupportActionBar(tbHerramientas);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_edicion, menu);
        // The shared m_edicion menu is used, with the delete item hidden.
        menu.findItem(R.id.itmEliminar).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.itmGuardar) return super.onOptionsItemSelected(item);
        // An invalid form leaves the content untouched and sends nothing. The item still counts as
        // handled.
        if (fEdicion.mValidar()) {
            fEdicion.mAsignarObjeto();
            new HiloGuardarContenido(this, estado.oContenidoActivo, false).execute();
        }
        return true;
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // The tags "fecha1" and "fecha2" tell the start-date dialog from the end-date dialog. Any
        // other dialog is ignored.
        if ("fecha1".equals(dialog.getTag())) fEdicion.setFechaInicial(((FDFecha) dialog).getFecha());
        else if ("fecha2".equals(dialog.getTag())) fEdicion.setFechaFinal(((FDFecha) dialog).getFecha());
    }

    /**
     * HImagen has stored the chosen image in the session: the form shows it and the image list
     * closes.
     */
    @Override
    public void mRefrescar() {
        fEdicion.mCargarImagenes();
        Fragment fImagenes = getSupportFragmentManager().findFragmentByTag(getString(R.string.ruta_imagen));
        // The image list is found by the tag text in ruta_imagen. If it is not showing, nothing is
        // dismissed.
        if (fImagenes != null) ((DialogFragment) fImagenes).dismiss();
    }

    /**
     * Saved: back to the screen that opened the editor.
     */
    @Override
    public void mAjustes() {
        finish();
    }
}
