/*
 * Prefills a settings dialog from setTemaLetra and, on accept, writes the chosen theme index and
 * font size back into its own fields before calling the activity, which then reads them through
 * getiTema and getiLetra. The hosting activity must implement IDialogListener, because the dialog
 * casts it when it is created.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.ui.interfaces.IDialogListener;

/**
 * Settings: theme (0 automatic, 1 light, 2 dark) and font size. The neutral button turns the
 * tutorials back on.
 */
public class FDAjustes extends DialogFragment {

    /**
     * The position in this array is the theme code, so index 2 holds the dark option's radio
     * button id; the accept handler maps the checked id back to its index.
     */
    private static final int[] TEMAS = {R.id.rbAutomatico, R.id.rbClaro, R.id.rbOscuro};
    private int iTema, iLetra;

    public void setTemaLetra(int iTema, String sLetra) {
        this.iTema = iTema;
        // sLetra must be a decimal whole number, since Integer.parseInt throws
        // NumberFormatException on anything else, an empty string included.
        this.iLetra = Integer.parseInt(sLetra);
    }

    public int getiLetra() { return iLetra; }
    public int getiTema() { return iTema; }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = requireActivity().getLayoutInflater().inflate(R.layout.d_ajustes, null);
        RadioGroup rgTema = v.findViewById(R.id.rgTema);
        EditText txtLetra = v.findViewById(R.id.txtLetra);
        // An out-of-range theme such as 5 or -1 falls back to index 0, the automatic option,
        // instead of running past the end of TEMAS.
        rgTema.check(TEMAS[iTema < 0 || iTema > 2 ? 0 : iTema]);
        txtLetra.setText(String.valueOf(iLetra));
        IDialogListener listener = (IDialogListener) requireActivity();

        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.ajustes)
                .setView(v)
                .setPositiveButton(R.string.aceptar, (d, w) -> {
                    // If no button's id matches the checked one, iTema keeps its earlier value.
                    for (int i = 0; i < TEMAS.length; i++) if (rgTema.getCheckedRadioButtonId() == TEMAS[i]) iTema = i;
                    try {
                        int iNueva = Integer.parseInt(txtLetra.getText().toString().trim());
                        // Zero and negative sizes are ignored, so typing "0" keeps the current
                        // size.
                        if (iNueva > 0) iLetra = iNueva;
                    } catch (NumberFormatException e) {
                        // an empty or non-numeric size keeps the current one
                    }
                    listener.onDialogPositiveClick(this);
                })
                .setNeutralButton(R.string.ver_tutorial, (d, w) -> listener.onDialogNeutralClick(this))
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }
}
