/*
 * Activity that lists stored logs in a single-page FLLog, with a floating button that asks for
 * confirmation and then deletes all logs. State from VMLog is loaded before the theme is set, and
 * the theme is set before the layout is inflated so that it applies.
 */
package top.selvizo.ui.log;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.ui.App;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.interfaces.IDialogListener;

public class Log extends App implements View.OnClickListener, IDialogListener {

    private FLLog flLog;
    private FDConfirmar fdBorrar;

    private VMLog vm;
    private ELog estado;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatosIniciales(this.getClass().getSimpleName());
        setTheme(estado.iResTema);
        setContentView(R.layout.a_log);
        addComponentes();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        vm = new VMLog(this);
        estado = vm.estado;
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        flLog = new FLLog();
        // The list must be set before the fragment creates its view, since the fragment builds its
        // adapter from lstLogs at that point.
        flLog.lstLogs = MLog.getInstance(this).mConsultar();
        adaptaPagina.addFragment(flLog, estado.sTitulo);
        vpPaginaContenedor.setAdapter(adaptaPagina);
        tlPestanas.setVisibility(View.GONE);
        btnFlotante.setImageResource(R.drawable.i_log_borrar);
        btnFlotante.setOnClickListener(this);
        tbHerramientas.setTitle(estado.sTitulo);
        setSupportActionBar(tbHerramientas);
    }

    @Override
    public void onClick(View v) {
        if(v == btnFlotante){
            fdBorrar = new FDConfirmar();
            fdBorrar.setsMensaje(estado.sBorrarLog);
            fdBorrar.show(getSupportFragmentManager(),"");
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Only the delete confirmation acts here. After clearing, the stored logs are queried
        // again so the fragment shows whatever remains.
        if(dialog == fdBorrar){
            MLog log = MLog.getInstance(this);
            log.mEliminarTodo();
            flLog.lstLogs = log.mConsultar();
            flLog.mActualizar();
        }
    }
}
