/*
 * Reads every image from MImagen once, when the dialog is created, and shows them in a vertical
 * RecyclerView through CALista, with HImagen building each row and bindTitular filling it. The
 * dialog has only a cancel button; choosing an image is handled by the rows, not by this dialog.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjArchivo;
import top.selvizo.data.source.basedatos.MImagen;
import top.selvizo.ui.CALista;
import top.selvizo.ui._06_editor.HImagen;

/**
 * The images the app and its profiles offer (MImagen), one HImagen row each. A tap stores the image
 * in the session's slot (ObjSesion.getiOpcionImagen) and refreshes the screen, which closes this
 * list.
 */
public class FDImagenes extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<ObjArchivo> lstImagenes = MImagen.getInstance(requireContext()).mConsultar();
        // Inflated without a parent because the AlertDialog takes the view through setView.
        RecyclerView rvLista = (RecyclerView) LayoutInflater.from(requireContext()).inflate(R.layout.lista_item, null);
        rvLista.setLayoutManager(new LinearLayoutManager(requireContext()));
        CALista<ObjArchivo, HImagen> adapter = new CALista<>(parent -> new HImagen(LayoutInflater.from(parent.getContext()), parent), HImagen::bindTitular);
        adapter.mActualizar(lstImagenes);
        rvLista.setAdapter(adapter);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.imagenes)
                .setView(rvLista)
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }
}
