/*
 * Builds a read-only dialog from the log entry that the session currently holds. ObjSesion.setoLog
 * must have been called first, because the entry is read without a null check.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjLog;
import top.selvizo.ui.objeto.ObjSesion;

/**
 * The whole log entry that the session holds: where, when, what, and its content as text.
 */
public class FDLog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ObjLog oLog = ObjSesion.getInstance().getoLog();
        String sMensaje = oLog.sActualizado + "\n" + oLog.sDescripcion + "\n\n"
                + Html.fromHtml(oLog.sContenido.replace("&#35;", "#"), Html.FROM_HTML_MODE_LEGACY);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(oLog.sClase + "." + oLog.sMetodo)
                .setMessage(sMensaje.trim())
                .setPositiveButton(R.string.aceptar, null)
                .create();
    }
}
