/*
 * Binds one image file to a grid cell, showing its name and loading its picture from its path
 * through the session's model. A tap stores that file in the session slot picked by the session's
 * current image option, then asks the session's activity to refresh. Holders are reused, so each
 * bindTitular replaces the file the next tap will store.
 */
package top.selvizo.ui._06_editor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjArchivo;
import top.selvizo.ui.HItem;

public class HImagen extends HItem {

    private ImageView imaImagen;
    private ObjArchivo oObjeto;


    public HImagen(@NonNull LayoutInflater inflador, @NonNull ViewGroup contenido) {
        super(inflador, contenido, R.layout.i_imagen);
        // Views are looked up before the click listener is set, so the first tap already finds
        // them.
        addComponentes();
        itemView.setOnClickListener(this);
    }


    @Override
    public void addComponentes() {
        super.addComponentes();
        try {

            imaImagen = itemView.findViewById(R.id.imaObjeto);
            lblNombre = itemView.findViewById(R.id.lblNombre);
            // The name's text size follows the active user's D font setting.
            lblNombre.setTextSize(oUsuarioActivo.getiLetraD());

        } catch (Exception e) {
            // A failed lookup is reported as a message instead of breaking the list.
            mMensajeExcepcion(e.getMessage());
        }
    }


    @Override
    public void onClick(View v) {
        if (v == itemView) {
            // Values 0 to 3 pick one of the four setters below; any other value stores nothing,
            // but the activity is still refreshed.
            switch (oSesion.getiOpcionImagen()) {
                case 0:
                    oSesion.setoImagenSubida(oObjeto);
                    break;
                case 1:
                    oSesion.setoImagenMarco(oObjeto);
                    break;
                case 2:
                    oSesion.setoImagenDecoracion(oObjeto);
                    break;
                case 3:
                    oSesion.setoImagenDetalle(oObjeto);
                    break;
            }
            oSesion.getoActivity().mRefrescar();


        }
    }


    public void bindTitular(ObjArchivo oArchivo) {
        try {
            // Kept so a later tap stores the file bound most recently to this holder.
            oObjeto = oArchivo;
            lblNombre.setText(oObjeto.sNombre);
            // The picture is loaded from the stored path into the cell's image view.
            oSesion.getModelo().mCargarImagenGlide(oObjeto.sRuta, imaImagen);


        } catch (Exception e) {
            mMensajeExcepcion(e.getMessage());
        }
    }


}
