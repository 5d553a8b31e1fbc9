/*
 * Startup update screen. onCreate builds the view model first, because the theme comes from its
 * state. It then inflates the layout, binds the progress bar and starts HiloActualizar.
 * mMostrarAvance and mAjustes are the public hooks for progress and for the hand-off, which opens
 * the next screen and closes this one.
 */
package top.selvizo.ui._02_actualizar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import top.selvizo.activity.R;
import top.selvizo.ui.App;
import top.selvizo.ui._03_perfiles.Perfiles;
import top.selvizo.ui._04_sincronizar.Sincronizar;

/**
 * Brings the app and its profiles from the web service (HiloActualizar), then opens the profiles,
 * or the single profile's synchronisation.
 */
public class Actualizar extends App {

    private VMActualizar vm;
    private ProgressBar pbAvance;
    private TextView lblMensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates vm, so this call must come before setTheme reads vm.estado.
        mDatosIniciales(getClass().getSimpleName());
        // The theme is set before setContentView so that the layout inflates with it.
        setTheme(vm.estado.iResTema);
        setContentView(R.layout.a_actualizar);
        vm.mAplicarTema();
        addComponentes();
        new HiloActualizar(this).execute();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMActualizar(this);
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        pbAvance = findViewById(R.id.pbAvance);
        lblMensaje = findViewById(R.id.lblMensaje);
        pbAvance.setMax(VMActualizar.TOTAL_ACTUALIZAR);
    }

    /**
     * Progress is the step reached; its sub-step (0 or 5) shows as secondary progress.
     */
    public void mMostrarAvance(Integer[] lstAvance, String sMensaje) {
        pbAvance.setProgress(lstAvance[0]);
        // Secondary progress is the step plus its sub-step: for [1, 5] the bar shows 1 and a
        // secondary mark at 6.
        pbAvance.setSecondaryProgress(lstAvance[0] + lstAvance[1]);
        lblMensaje.setText(sMensaje);
    }

    @Override
    public void mAjustes() {
        super.mAjustes();
        // The editor call runs on the shared thread pool and is not awaited, so the next screen
        // opens at once.
        if (vm.bEditor) AsyncTask.THREAD_POOL_EXECUTOR.execute(vm::mWSEditor);
        // More than one profile leads to the profile list; otherwise the flow goes straight to
        // synchronising the single profile.
        startActivity(new Intent(this, vm.isVariosPerfiles(this) ? Perfiles.class : Sincronizar.class));
        finish();
    }
}
