/*
 * Binds one ObjDetalle record to a row whose labels appear only when they have text and whose
 * picture is always shown, falling back to the profile's picture when the record has none. The
 * constructor finds the widgets, fetches the session, tutorial, active-user and profile objects
 * and hooks the picture click. mConfiguracion sets font sizes and texts, hides every widget, then
 * re-shows those with content. Tapping the picture opens an FDConfirmar dialog with the record's
 * picture address, unless the tutorial's bDetalle flag is set.
 */
package top.selvizo.ui._06_detalle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.objeto.ObjSesion;
import top.selvizo.ui.objeto.UsuarioActivo;

public class HDC17_Postal implements View.OnClickListener{
    private View view;
    private TextView lblNombre;
    private TextView lblDescripcion;
    private TextView lblComentario;
    private TextView lblValor;
    private TextView lblComplemento2;
    private TextView lblComplemento3;
    private ImageView imaImagen;

    /**
     * Null until mConfiguracion runs, and onClick reads it; each String field used must be
     * non-null, since isEmpty is called on it.
     */
    private ObjDetalle oObjeto;
    private ObjSesion oSesion;
    private ObjTutorial oTutorial;
    private UsuarioActivo oUsuarioActivo;
    private ObjPerfil oPerfil;

    public HDC17_Postal(View itemView) {
        this.view = itemView;
        this.oSesion = ObjSesion.getInstance();
        this.oTutorial = SPreferencesApp.getInstance(view.getContext()).getObjTutorial();
        this.oUsuarioActivo = UsuarioActivo.getInstance(view.getContext());
        this.oPerfil = SPreferencesApp.getInstance(view.getContext()).getObjPerfil();

        mComponentes();
        mEventos();
    }

    private void mComponentes(){
        lblNombre = view.findViewById(R.id.lblNombre);
        lblDescripcion = view.findViewById(R.id.lblDescripcion);
        lblComentario = view.findViewById(R.id.lblComentario);
        lblValor = view.findViewById(R.id.lblValor);
        lblComplemento2 = view.findViewById(R.id.lblComplemento2);
        lblComplemento3 = view.findViewById(R.id.lblComplemento3);
        imaImagen = view.findViewById(R.id.imaImagen);
    }

    private void mEventos(){
        imaImagen.setOnClickListener(this);
    }

    //Configuraciones
    public void mConfiguracion(ObjDetalle oObjeto){
        // mOcultar sets every widget GONE before mMostrar picks the final visibility, so nothing
        // from an earlier call stays shown.
        this.oObjeto = oObjeto;
        //Metodos
        mTamLetras();
        mCargarDatos();
        mOcultar();
        mMostrar();
    }

    private void mTamLetras() {
        // The title uses the T size, description and value the D size, and the comment and both
        // complements the C size.
        lblNombre.setTextSize(oUsuarioActivo.getiLetraT());
        lblDescripcion.setTextSize(oUsuarioActivo.getiLetraD());
        lblComentario.setTextSize(oUsuarioActivo.getiLetraC());
        lblValor.setTextSize(oUsuarioActivo.getiLetraD());
        lblComplemento2.setTextSize(oUsuarioActivo.getiLetraC());
        lblComplemento3.setTextSize(oUsuarioActivo.getiLetraC());
    }
    private void mCargarDatos(){
        lblNombre.setText(oObjeto.sNombre);
        lblDescripcion.setText(oObjeto.sDescripcion);
        lblComentario.setText(oObjeto.sComentario);
        lblValor.setText(oObjeto.sValor);
        lblComplemento2.setText(oObjeto.sComplemento2);
        lblComplemento3.setText(oObjeto.sComplemento3);
    }
    private void mOcultar(){
        //Completos
        imaImagen.setVisibility(View.GONE);
        lblNombre.setVisibility(View.GONE);
        lblDescripcion.setVisibility(View.GONE);
        lblComentario.setVisibility(View.GONE);
        lblValor.setVisibility(View.GONE);
        lblComplemento2.setVisibility(View.GONE);
        lblComplemento3.setVisibility(View.GONE);
    }
    private void mMostrar(){
        //Se ocultan los vacios
        lblNombre.setVisibility(!oObjeto.sNombre.isEmpty() ? View.VISIBLE : View.GONE);
        // Same rule for each label: text "" gives GONE, and any other text gives VISIBLE.
        lblDescripcion.setVisibility(!oObjeto.sDescripcion.isEmpty() ? View.VISIBLE : View.GONE);
        lblComentario.setVisibility(!oObjeto.sComentario.isEmpty() ? View.VISIBLE : View.GONE);
        lblValor.setVisibility(!oObjeto.sValor.isEmpty() ? View.VISIBLE : View.GONE);
        lblComplemento2.setVisibility(!oObjeto.sComplemento2.isEmpty() ? View.VISIBLE : View.GONE);
        lblComplemento3.setVisibility(!oObjeto.sComplemento3.isEmpty() ? View.VISIBLE : View.GONE);
        //Imagen
        imaImagen.setVisibility(View.VISIBLE);
        // An empty sImagen falls back to the profile's sImagen, which Glide loads the same way as
        // the record's own address.
        if (oObjeto.sImagen.isEmpty()){
            Glide.with(imaImagen.getContext()).load(oPerfil.sImagen).into(imaImagen);
        }else{
            Glide.with(imaImagen.getContext()).load(oObjeto.sImagen).into(imaImagen);
        }
    }

    @Override
    public void onClick(View v) {
        if (!oTutorial.bDetalle){
            //Image
            if (v == imaImagen){
                // Only the record's own picture opens the dialog, so tapping the profile fallback
                // does nothing. The dialog gets type 1 and the address, and is shown through the
                // session's activity, which must be set by then.
                if (!oObjeto.sImagen.isEmpty()){
                    FDConfirmar oDialogo = new FDConfirmar();
                    oDialogo.setTipo(imaImagen.getContext(),1);
                    oDialogo.setsValor(oObjeto.sImagen);
                    oDialogo.show(oSesion.getoActivity().getSupportFragmentManager(), oDialogo.getsTag());
                }
            }
        }
    }
}
