/*
 * Loads the user's stored opinion on the given detail, or builds an empty one, and shows its
 * comment in a plain text field. On accept the activity is called and pulls the edited opinion
 * through getoOpinion. setoObjeto must be called before the dialog is shown, and getoOpinion works
 * only after onCreateDialog has set both the opinion and the field.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjOpinion;
import top.selvizo.data.source.basedatos.MOpinion;
import top.selvizo.ui.interfaces.IDialogListener;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * The user's own comment on a detail. It opens with the stored opinion (or a new one); "accept"
 * goes back to the screen, which takes the opinion with the comment written (getoOpinion).
 */
public class FDComentario extends DialogFragment {

    private ObjDetalle oObjeto;
    private ObjOpinion oOpinion;
    private EditText txtComentario;

    public void setoObjeto(ObjDetalle oObjeto) { this.oObjeto = oObjeto; }

    public ObjOpinion getoOpinion() {
        // Each call writes the trimmed text into the same opinion object, whether that object came
        // from MOpinion or was built here.
        oOpinion.sComentario = txtComentario.getText().toString().trim();
        return oOpinion;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int iUsu = UsuarioActivo.getInstance(requireContext()).oUsuario.iId;
        oOpinion = MOpinion.getInstance(requireContext()).mConsultarPorUsuarioContenido(iUsu, oObjeto.iPCo, oObjeto.iPCD);
        // When there is no stored opinion for this user, content and detail, a new one is filled
        // with their ids and empty texts, so sComentario is never null when it is shown.
        if (oOpinion == null) {
            oOpinion = new ObjOpinion();
            oOpinion.iUsu = iUsu;
            oOpinion.iPCo = oObjeto.iPCo;
            oOpinion.iDetalle = oObjeto.iPCD;
            oOpinion.sComentario = "";
            oOpinion.sConfi3 = "";
        }
        txtComentario = new EditText(requireContext());
        txtComentario.setText(oOpinion.sComentario);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(oObjeto.sNombre)
                .setView(txtComentario)
                .setPositiveButton(R.string.aceptar, (d, w) -> ((IDialogListener) requireActivity()).onDialogPositiveClick(this))
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }
}
