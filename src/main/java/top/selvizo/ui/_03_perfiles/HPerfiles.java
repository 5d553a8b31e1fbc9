/*
 * RecyclerView row holder that shows one profile and reacts to taps on it. The constructor
 * inflates the row, reads the tutorial settings once and registers this holder as the click
 * listener of the row and its two images. bindTitular stores the profile and then fills texts,
 * font sizes, colours and image, and finally decides whether delete is offered. While the profile
 * tutorial flag is set, clicks do nothing but log. Otherwise the delete image opens a confirmation
 * dialog that carries the profile id, and a tap on the row saves the profile to preferences and
 * opens Sincronizar.
 */
package top.selvizo.ui._03_perfiles;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui._04_sincronizar.Sincronizar;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.objeto.ObjSesion;

public class HPerfiles extends RecyclerView.ViewHolder implements View.OnClickListener {
    @Deprecated
    protected final ObjSesion oSesion = ObjSesion.getInstance();
    /**
     * Simple name of the runtime class, used as the log tag and in the HLog check, so a subclass
     * logs under its own name.
     */
    private final String sTag = getClass().getSimpleName();
    /**
     * Read once in the constructor, so this holder keeps whatever tutorial value it had when it
     * was created.
     */
    private final ObjTutorial oTutorial;
    /**
     * Set only by bindTitular; onClick and mColorFondo read it, so a row must be bound before it
     * is tapped.
     */
    private ObjPerfil oObjeto;

    private TextView lblNombre;
    private TextView lblDescripcion;
    private ImageView imaCompartir;
    private ImageView imaEliminar;
    private TextView lblDesarrollo;
    private ImageView imaImagen;

    public HPerfiles(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        super(inflater.inflate(R.layout.i_perfil, parent, false));
        oTutorial = SPreferencesApp.getInstance(itemView.getContext())
                .getObjTutorial();

        addComponentes();
        itemView.setOnClickListener(this);
        imaCompartir.setOnClickListener(this);
        imaEliminar.setOnClickListener(this);
    }


//    01.- Procesos iniciales
    private void addComponentes() {
        if (!sTag.contains("HLog")) mLog("addComponentes");
        try {
            lblNombre = itemView.findViewById(R.id.lblNombre);
            lblDescripcion = itemView.findViewById(R.id.lblDescripcion);
            imaCompartir = itemView.findViewById(R.id.imaCompartir);
            imaEliminar = itemView.findViewById(R.id.imaEliminar);
            lblDesarrollo = itemView.findViewById(R.id.lblDesarrollo);
            imaImagen = itemView.findViewById(R.id.imaObjeto);
        }
        catch (Exception e) {
            mMensajeExcepcion(e.getMessage());
        }
        mLog("Salio");
    }

    private void mTamanoLetra() {
        ObjAjuste oAjuste = SPreferencesApp.getInstance(itemView.getContext())
                .getObjAjuste();
        lblNombre.setTextSize(oAjuste.iTamLetra);
        // The description is about 80% of the name size, with the fraction dropped: 15 gives 15 -
        // (int) 3.0 = 12, and 18 gives 18 - (int) 3.6 = 15.
        lblDescripcion.setTextSize(oAjuste.iTamLetra - (int) (oAjuste.iTamLetra * 0.2));
    }

//    02.- Procesos dependientes del usuario
    @Override
    public void onClick(View v) {
        if (!oTutorial.bPerfil) {
            if (!sTag.contains("HLog")) mLog("onClick");
            if (v == imaEliminar) {
                FDConfirmar dEliminar = new FDConfirmar();
                // Perfiles finds this dialog by its tag when it is confirmed, reads this id back,
                // loads the profile and deletes it.
                dEliminar.setiID(oObjeto.iId);
                dEliminar.setsMensaje(itemView.getContext().getResources().getString(R.string.eliminar_pregunta));
                // The holder has no fragment manager of its own, so it borrows the one from the
                // activity kept in the session.
                dEliminar.show(oSesion.getoActivity().getSupportFragmentManager(),
                        itemView.getContext().getResources().getString(R.string.eliminar));
            }
            else if (v == this.itemView) {
//                Enviar el Id del Perfil a la siguente actividad
                SPreferencesApp.getInstance(itemView.getContext())
                        .setObjPerfil(oObjeto);

                Intent intent = new Intent(itemView.getContext(), Sincronizar.class);
                itemView.getContext().startActivity(intent);
            }
        }
        mLog("Salio");
    }

//    03.- Metodos con datos externos
    protected void mMensaje(String sTexto) {
        oSesion.getoActivity().mMensaje(sTexto);
    }

    public void bindTitular(ObjPerfil oObjeto) {
        try {
            this.oObjeto = oObjeto;
            mTamanoLetra();
            // Hidden first, and mMostrarEliminar decides at the end; if anything throws before
            // then, the image stays hidden.
            imaEliminar.setVisibility(View.GONE);

            lblNombre.setText(this.oObjeto.sNombre);
            lblDescripcion.setText(this.oObjeto.sDescripcion);
            // The development badge shows only for iActivo 3.
            lblDesarrollo.setVisibility(oObjeto.iActivo == 3 ? View.VISIBLE : View.GONE);

            // Glide shows i_cargando while the image loads and i_sin_imagen if loading fails.
            Glide.with(itemView.getContext())
                    .load(this.oObjeto.sImagen)
                    .placeholder(R.drawable.i_cargando)
                    .error(R.drawable.i_sin_imagen)
                    .into(imaImagen);
            mColorFondo();
            mMostrarEliminar();
        }
        catch (Exception e) {
            mMensaje(e.getMessage());
        }
    }

    private void mColorFondo() {
        // The colour fields hold hex digits without '#'; parseColor accepts #RRGGBB or #AARRGGBB
        // and throws on anything else.
        imaImagen.setBackgroundColor(Color.parseColor("#" + oObjeto.sCPrimario));
        lblNombre.setBackgroundColor(Color.parseColor("#" + oObjeto.sCPrimario));
        // The 80 prefix is an alpha of 0x80, so the background is about half transparent: "3F51B5"
        // becomes "#803F51B5". This only parses when sCPrimario has six digits.
        lblDescripcion.setBackgroundColor(Color.parseColor("#80" + oObjeto.sCPrimario));
        lblDesarrollo.setBackgroundColor(Color.parseColor("#" + oObjeto.sCSecundario));
        lblNombre.setTextColor(Color.parseColor("#" + oObjeto.sCIcono));
        lblDescripcion.setTextColor(Color.parseColor("#" + oObjeto.sCIcono));
        lblDesarrollo.setTextColor(Color.parseColor("#" + oObjeto.sCIcono));
    }

    private void mMostrarEliminar() {
        ObjUsuario objUsuario = SPreferencesApp.getInstance(itemView.getContext()).getObjUsuario();
        // Boolean.parseBoolean is true only for "true" in any case, so any other value of
        // app_editor hides delete.
        if (Boolean.parseBoolean(itemView.getContext().getResources().getString(R.string.app_editor))) {
            // Delete is offered only to user types 1 and 5.
            if (objUsuario.iTUs == 1 || objUsuario.iTUs == 5) imaEliminar.setVisibility(View.VISIBLE);
            else imaEliminar.setVisibility(View.GONE);
        }
        else imaEliminar.setVisibility(View.GONE);
    }

//    08.- Informacion procesos
    private void mLog(String sTexto) {
        MLog.getInstance(itemView.getContext()).mLog(sTag, sTexto);
    }

    /**
     * Exceptions are only written to the log, not shown to the user.
     */
    private void mMensajeExcepcion(String sTexto) {
        MLog.getInstance(itemView.getContext()).mLog(sTag, sTexto);
    }

}
