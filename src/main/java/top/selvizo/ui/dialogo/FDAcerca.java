/*
 * Builds an about dialog from values stored before it is shown. The setters only keep fields, and
 * onCreateDialog copies them into the d_acerca view. Texts that were never set show empty. A logo
 * that fails to load falls back to the launcher image. The author picture is chosen by iTAu.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import top.selvizo.activity.R;

/**
 * About the app and its author. Design 1 shows the author's part too.
 */
public class FDAcerca extends DialogFragment {

    private int iDiseno, iTAu;
    /**
     * These start empty so that a skipped setter leaves blank texts rather than null.
     */
    private String sNombre = "", sDescripcion = "", sLogo = "", sMiWeb = "", sCPrimario = "", sAutor = "", sAutorDescripcion = "";

    public void setDiseno(int iDiseno) { this.iDiseno = iDiseno; }

    public void setInformacion(String sNombre, String sDescripcion, String sLogo, String sMiWeb, int iTem, String sCPrimario) {
        this.sNombre = sNombre;
        this.sDescripcion = sDescripcion;
        this.sLogo = sLogo;
        this.sMiWeb = sMiWeb;
        this.sCPrimario = sCPrimario;
    }

    public void setAutor(int iTAu, String sAutor, String sAutorDescripcion) {
        this.iTAu = iTAu;
        this.sAutor = sAutor;
        this.sAutorDescripcion = sAutorDescripcion;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = requireActivity().getLayoutInflater().inflate(R.layout.d_acerca, null);
        ((TextView) v.findViewById(R.id.lblNombre)).setText(sNombre);
        ((TextView) v.findViewById(R.id.lblDescripcion)).setText(sDescripcion);
        ((TextView) v.findViewById(R.id.lblWeb)).setText(sMiWeb);
        ((TextView) v.findViewById(R.id.lblAutor)).setText(sAutor);
        ((TextView) v.findViewById(R.id.lblAutorDescripcion)).setText(sAutorDescripcion);
        // Glide loads sLogo into the view and shows the launcher foreground drawable on error.
        // After that, iTAu values 2 and 3 pick their own pictures. Any other value, including 0
        // when setAutor was never called, gets the default picture.
        Glide.with(this).load(sLogo).error(R.drawable.ic_launcher_foreground).into((ImageView) v.findViewById(R.id.imaLogo));
        ((ImageView) v.findViewById(R.id.imaAutor)).setImageResource(iTAu == 2 ? R.drawable.autor_apmo_logo
                : iTAu == 3 ? R.drawable.autor_inri_logo : R.drawable.autor_selvizo_logo);
        // The author section shows only for design 1. Any other value, including the default 0,
        // hides it.
        v.findViewById(R.id.llAutor).setVisibility(iDiseno == 1 ? View.VISIBLE : View.GONE);
        try {
            // sCPrimario is expected without the "#". For example, "3F51B5" becomes "#3F51B5".
            // Empty or malformed values make parseColor throw.
            v.findViewById(R.id.lblNombre).setBackgroundColor(Color.parseColor("#" + sCPrimario));
        } catch (Exception e) {
            // without a valid colour the name keeps the theme's background
        }
        // The accept button has no listener, so it only closes the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setView(v)
                .setPositiveButton(R.string.aceptar, null)
                .create();
    }
}
