/*
 * Stores the given slot in the session and then builds the same list as FDImagenes, so every row
 * sees the slot meant for this dialog.
 */
package top.selvizo.ui.dialogo;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import top.selvizo.ui.objeto.ObjSesion;

/**
 * The image list (FDImagenes) for the slot it is given: 0, the content's main image.
 */
public class FDOpcionImagen extends FDImagenes {

    private int iOpcionImagen;

    public void setiOpcionImagen(int iOpcionImagen) { this.iOpcionImagen = iOpcionImagen; }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // HImagen reads the slot from the session, where the frame and decoration leave theirs.
        ObjSesion.getInstance().setiOpcionImagen(iOpcionImagen);
        return super.onCreateDialog(savedInstanceState);
    }
}
