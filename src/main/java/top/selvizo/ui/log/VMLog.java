/*
 * Builds the log screen's state once: the saved profile, the theme resource derived from its iTem
 * through Tema.mResTema, and the title and delete-confirmation texts.
 */
package top.selvizo.ui.log;

import android.content.Context;

import top.selvizo.activity.R;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.themes.Tema;

public class VMLog {
    ELog estado;

    public VMLog(Context context) {
        estado = new ELog();
        estado.oPerfil = SPreferencesApp.getInstance(context).getObjPerfil();
        estado.iResTema = Tema.mResTema(estado.oPerfil.iTem);
        estado.sTitulo = context.getResources().getString(R.string.log);
        estado.sBorrarLog = context.getResources().getString(R.string.borrar_log);
    }
}
