/*
 * Builds the list of send options from the two flags given before display. A tap stores the option
 * code of the tapped row and calls the activity's onDialogPositiveClick. Cancel closes without any
 * callback and leaves iOpcion at its previous value.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.ui.interfaces.IDialogListener;

/**
 * How to send the order: 1 in the app (when the profile takes orders in it), 2 by WhatsApp (when
 * it has a number), 3 with another app. The chosen one goes back as getiOpcion.
 */
public class FDEnviarPedido extends DialogFragment {

    private boolean bEstaApp, bWhatsApp;
    private int iOpcion;

    public void setbEstaApp(boolean bEstaApp) { this.bEstaApp = bEstaApp; }
    public void setbWhatsApp(boolean bWhatsApp) { this.bWhatsApp = bWhatsApp; }
    public int getiOpcion() { return iOpcion; }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> lstTextos = new ArrayList<>();
        // This list is kept parallel to lstTextos so that row i maps to its code: with only
        // bWhatsApp set, the rows are WhatsApp and the other app, and tapping row 0 gives 2.
        ArrayList<Integer> lstOpciones = new ArrayList<>();
        if (bEstaApp) { lstTextos.add(getString(R.string.en_la_app)); lstOpciones.add(1); }
        if (bWhatsApp) { lstTextos.add(getString(R.string.whatsapp)); lstOpciones.add(2); }
        // The other-app choice is added unconditionally, so the list is never empty.
        lstTextos.add(getString(R.string.otra_app));
        lstOpciones.add(3);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.pedir)
                .setItems(lstTextos.toArray(new String[0]), (d, i) -> {
                    iOpcion = lstOpciones.get(i);
                    ((IDialogListener) requireActivity()).onDialogPositiveClick(this);
                })
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }
}
