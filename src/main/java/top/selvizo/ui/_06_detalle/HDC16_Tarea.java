/*
 * Binds one ObjDetalle record to a collapsible checklist row with a title, a value line, a picture
 * and a checkbox whose state is kept as text in the record's sRespuesta. mConfiguracion sets sizes
 * and texts, reads the checkbox, hides everything, then shows the collapsed layout and tints the
 * picture with profile colours. In onClick, the checkbox writes its new state back to the record,
 * and a tap on the title, picture or row expands or collapses the extra text.
 */
package top.selvizo.ui._06_detalle;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.objeto.UsuarioActivo;

public class HDC16_Tarea implements View.OnClickListener{
    private View view;
    private TextView lblNombre;
    private TextView lblDescripcion;
    private TextView lblComentario;
    private TextView lblValor;
    private TextView lblComplemento2;
    private TextView lblComplemento3;
    private CheckBox chxLeido;
    private ImageView imaImagen;

    private ObjDetalle oObjeto;
    private ObjTutorial oTutorial;
    private UsuarioActivo oUsuarioActivo;
    /**
     * Supplies the tint colours sCPrimario and sCSecundario as hex digits without '#';
     * Color.parseColor throws IllegalArgumentException when the joined string is not a valid
     * colour.
     */
    private ObjPerfil oPerfil;

    public HDC16_Tarea(View itemView) {
        this.view = itemView;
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
        chxLeido = view.findViewById(R.id.chxLeido);
        imaImagen = view.findViewById(R.id.imaImagen);
    }
    private void mEventos(){
        // The whole row, the title and the picture share one expand/collapse action in onClick,
        // while the checkbox has its own branch.
        view.setOnClickListener(this);
        imaImagen.setOnClickListener(this);
        lblNombre.setOnClickListener(this);
        chxLeido.setOnClickListener(this);
    }

    //Configuraciones
    public void mConfiguracion(ObjDetalle oObjeto){
        this.oObjeto = oObjeto;
        //Metodos
        mTamLetras();
        mCargarDatos();
        mOcultar();
        mMostrar();
    }
    private void mTamLetras() {
        lblNombre.setTextSize(oUsuarioActivo.getiLetraT());
        lblDescripcion.setTextSize(oUsuarioActivo.getiLetraD());
        lblComentario.setTextSize(oUsuarioActivo.getiLetraD());
        lblValor.setTextSize(oUsuarioActivo.getiLetraC());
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

        //ChxLeido de respuesta
        String sLeido = "false";
        // An empty answer counts as unchecked. Otherwise Boolean.parseBoolean returns true only
        // for "true" in any letter case, so "TRUE" checks the box and "si" or "1" leaves it
        // unchecked.
        if (!oObjeto.sRespuesta.isEmpty()) sLeido = oObjeto.sRespuesta;
        chxLeido.setChecked(Boolean.parseBoolean(sLeido));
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
        // The row starts collapsed: description and comment stay GONE from mOcultar and complement
        // 2 is always hidden here, leaving only the title, value and complement 3 when non-empty.
        lblValor.setVisibility(!oObjeto.sValor.isEmpty() ? View.VISIBLE : View.GONE);
        lblComplemento2.setVisibility(View.GONE);
        lblComplemento3.setVisibility(!oObjeto.sComplemento3.isEmpty() ? View.VISIBLE : View.GONE);

        //Imagen
        imaImagen.setVisibility(View.VISIBLE);
        // The picture is always visible. With no address it shows the i_rezo drawable tinted with
        // the primary colour; otherwise any tint is removed and Glide loads the address.
        if (oObjeto.sImagen.isEmpty()){
            // A recycled row's pending load of an earlier picture is dropped first.
            Glide.with(imaImagen.getContext()).clear(imaImagen);
            imaImagen.setImageResource(R.drawable.i_rezo);
            imaImagen.setColorFilter(Color.parseColor("#" + oPerfil.sCPrimario));
        }else{
            imaImagen.clearColorFilter();
            Glide.with(imaImagen.getContext()).load(oObjeto.sImagen).into(imaImagen);
        }
        //ChxCompletar
        if (chxLeido.isChecked()){
            // This block runs after the picture step, so it sets the final tint. Checked clears
            // any filter and hides the value; unchecked applies the secondary colour over the
            // primary one and shows the value.
            imaImagen.clearColorFilter();
            lblValor.setVisibility(View.GONE);
        }else{
            imaImagen.setColorFilter(Color.parseColor("#" + oPerfil.sCSecundario));
            lblValor.setVisibility(View.VISIBLE);
        }
    }

    //MetodosSecundarios
    @Override
    public void onClick(View v) {
        if (!oTutorial.bDetalle){
            //ChxLeido
            if (v == chxLeido){
                // By the time the listener runs, the checkbox has already flipped, so isChecked
                // gives the new state. It is stored as "true" or "false" in the record, so a later
                // mConfiguracion restores it.
                oObjeto.sRespuesta = String.valueOf(chxLeido.isChecked());
                //Imagen
                if (chxLeido.isChecked()){
                    imaImagen.clearColorFilter();
                    lblValor.setVisibility(View.GONE);

                    // Checking also collapses description and comment, but leaves the complements
                    // as they were.
                    lblDescripcion.setVisibility(View.GONE);
                    lblComentario.setVisibility(View.GONE);
                }else{
                    imaImagen.setColorFilter(Color.parseColor("#" + oPerfil.sCSecundario));
                    lblValor.setVisibility(View.VISIBLE);
                }
            }
            //Descripcion
            else if (v == lblNombre || v == imaImagen || v == view){
                // If either of the two is hidden, the row counts as collapsed, so a half-open row
                // expands. Expanding shows description and comment even when their text is empty,
                // and the complements only when non-empty.
                if (lblDescripcion.getVisibility() == View.GONE || lblComentario.getVisibility() == View.GONE){
                    lblDescripcion.setVisibility(View.VISIBLE);
                    lblComentario.setVisibility(View.VISIBLE);
                    lblComplemento2.setVisibility(oObjeto.sComplemento2.isEmpty() ? View.GONE : View.VISIBLE);
                    lblComplemento3.setVisibility(oObjeto.sComplemento3.isEmpty() ? View.GONE : View.VISIBLE);
                }else{
                    lblDescripcion.setVisibility(View.GONE);
                    lblComentario.setVisibility(View.GONE);
                    lblComplemento2.setVisibility(View.GONE);
                    lblComplemento3.setVisibility(View.GONE);
                }
            }
        }
    }
}
