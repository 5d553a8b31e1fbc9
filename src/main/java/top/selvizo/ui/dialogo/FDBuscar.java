/*
 * Shows a search dialog prefilled with the history and the filter flags passed through the
 * setters. On search it stores the trimmed text, copies each checkbox back into lstFiltros and
 * calls the activity's onDialogPositiveClick, where the screen reads getBuscar and isFiltro.
 * Picking a history entry only copies that entry into the text field. The activity must implement
 * IDialogListener.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.ui.interfaces.IDialogListener;

/**
 * Search: a text, or one of the earlier searches (entry 0 of the history is the placeholder), and
 * the content filters, which only the screens that pass View.VISIBLE show.
 */
public class FDBuscar extends DialogFragment {

    private String[] arrayHistorico = new String[0];
    private int iVisible = View.GONE;
    private String sBuscar = "";
    /**
     * Five flags, in the same order as the checkboxes built in onCreateDialog; both loops index up
     * to 4, so an array passed to setFiltros needs at least five entries.
     */
    private boolean[] lstFiltros = new boolean[5];

    public void setArrayHistorico(String[] arrayHistorico) {
        // A null history becomes an empty array, which simply hides the spinner.
        this.arrayHistorico = arrayHistorico == null ? new String[0] : arrayHistorico;
    }

    public void setiVisible(int iVisible) { this.iVisible = iVisible; }
    public String getBuscar() { return sBuscar; }
    /** 0 comments, 1 stars, 2 likes, 3 favourites, 4 older contents. */
    public boolean isFiltro(int i) { return lstFiltros[i]; }
    /**
     * The array itself is kept, so the accept handler writes the new flags straight into the
     * caller's array.
     */
    public void setFiltros(boolean[] lstFiltros) { this.lstFiltros = lstFiltros; }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = requireActivity().getLayoutInflater().inflate(R.layout.d_buscar, null);
        EditText txtBuscar = v.findViewById(R.id.txtBuscar);
        Spinner cbxHistorico = v.findViewById(R.id.cbxHistorico);
        CheckBox[] lstCbx = {v.findViewById(R.id.cbxComentarios), v.findViewById(R.id.cbxEstrellas),
                v.findViewById(R.id.cbxMeGusta), v.findViewById(R.id.cbxFavorito), v.findViewById(R.id.cbxAntiguos)};
        // While the filters stay hidden, their checkboxes still carry the preset flags, so
        // accepting returns those flags unchanged.
        v.findViewById(R.id.llFiltros).setVisibility(iVisible);
        for (int i = 0; i < lstCbx.length; i++) lstCbx[i].setChecked(lstFiltros[i]);

        // The spinner needs at least one real entry besides the placeholder: a history of length 1
        // hides it.
        cbxHistorico.setVisibility(arrayHistorico.length > 1 ? View.VISIBLE : View.GONE);
        cbxHistorico.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, arrayHistorico));
        cbxHistorico.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so choosing it leaves the typed text alone.
                if (position > 0) txtBuscar.setText(arrayHistorico[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.buscar)
                .setView(v)
                .setPositiveButton(R.string.buscar, (d, w) -> {
                    sBuscar = txtBuscar.getText().toString().trim();
                    for (int i = 0; i < lstCbx.length; i++) lstFiltros[i] = lstCbx[i].isChecked();
                    ((IDialogListener) requireActivity()).onDialogPositiveClick(this);
                })
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }
}
