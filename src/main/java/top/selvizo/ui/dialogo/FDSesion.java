/*
 * Shows a fixed sign-in prompt with three buttons: the positive one calls the activity's
 * onDialogPositiveClick, the neutral one calls onDialogNeutralClick, and cancel just closes. The
 * activity must implement IDialogListener, because both handlers cast it.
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
 * Asks a guest to sign in: "yes" to sign in, the neutral answer to register.
 */
public class FDSesion extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.login)
                .setMessage(R.string.usuario_no_logueado)
                .setPositiveButton(R.string.login, (d, w) -> ((IDialogListener) requireActivity()).onDialogPositiveClick(this))
                .setNeutralButton(R.string.registrarse, (d, w) -> ((IDialogListener) requireActivity()).onDialogNeutralClick(this))
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }
}
