/*
 * Lists the payment forms from a string-array resource and stores the tapped row's index in
 * iOpcion. Any tap closes the list, but only the rows after the first call the activity.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.ui.interfaces.IDialogListener;

/**
 * The payment forms (a_forma_pago) of an order of the profile's service (setiServicio); a tap on one
 * (not the first, "choose one") goes back to the screen as getiOpcion.
 */
public class FDFormaPago extends DialogFragment {

    private int iServicio;
    private int iOpcion;

    public void setiServicio(int iServicio) { this.iServicio = iServicio; }

    public int getiOpcion() { return iOpcion; }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.pagar)
                .setItems(R.array.a_forma_pago, (d, i) -> {
                    iOpcion = i;
                    // A tap on row 0 still records 0 in iOpcion, but no callback reports it.
                    if (i > 0) ((IDialogListener) requireActivity()).onDialogPositiveClick(this);
                })
                .create();
    }
}
