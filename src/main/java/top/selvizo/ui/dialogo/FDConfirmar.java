/*
 * Shows a title and a message that are set before display and calls the activity's
 * onDialogPositiveClick on accept. iID, sValor and sTag ride along unchanged for the screen to
 * read back, and cancel only closes the dialog.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.ui.interfaces.IDialogListener;

/**
 * Yes/no question. "Yes" goes back to the screen with the id or value that the dialog carries.
 */
public class FDConfirmar extends DialogFragment {

    private String sTitulo = "", sMensaje = "", sValor = "", sTag = "";
    private int iID;

    public void setsTitulo(String sTitulo) { this.sTitulo = sTitulo; }
    public void setsMensaje(String sMensaje) { this.sMensaje = sMensaje; }
    public void setiID(int iID) { this.iID = iID; }
    public int getiID() { return iID; }
    public void setsValor(String sValor) { this.sValor = sValor; }
    public String getsValor() { return sValor; }

    /**
     * 1: asks to show a picture, 2: asks to delete; getsTag then gives the tag to show it with.
     */
    public void setTipo(Context context, int iTipo) {
        // Any iTipo other than 1 is treated as a deletion. This overwrites a message set earlier
        // through setsMensaje, so setsMensaje has to come after setTipo to replace it.
        sMensaje = context.getString(iTipo == 1 ? R.string.ver_imagen_pregunta : R.string.eliminar_pregunta);
        // Without a call to setTipo, sTag stays empty.
        sTag = context.getString(iTipo == 1 ? R.string.ver : R.string.eliminar);
    }

    public String getsTag() { return sTag; }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(sTitulo)
                .setMessage(sMensaje)
                .setPositiveButton(R.string.aceptar, (d, w) -> ((IDialogListener) requireActivity()).onDialogPositiveClick(this))
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }
}
