/*
 * Drives a step-by-step help overlay that lives in the host activity's own layout. The constructor
 * picks the step texts for one tutorial kind and pairs each text with a background image. It then
 * binds the overlay views found in the activity and shows step 0. Each tap on the next button
 * advances iPosicion and redraws the overlay. The button's label doubles as state: on the last
 * step it switches to the accept text, and a tap on that text or on skip clears the kind's flag in
 * the saved tutorial object.
 */
package top.selvizo.ui.fragmento;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.preferencia.SPreferencesApp;

public class PTutorial implements View.OnClickListener {
    private static final String TAG = "PTutorial";

    /**
     * Tutorial kinds passed to the constructor; each one selects its string array in
     * mDatosIniciales and its preference flag in mDesactivarTutorial.
     */
    public static final int TUTO_PERFIL = 0;
    public static final int TUTO_CONTENIDO = 1;
    public static final int TUTO_DETALLE = 2;
    public static final int TUTO_EDICION = 3;
    public static final int TUTO_TIENDA = 4;
    public static final int TUTO_PEDIDO = 5;
    public static final int TUTO_JUEGO = 6;
    public static final int TUTO_GRUPO = 7;

    /**
     * Overlay container: the current step image is its background, and hiding it hides the whole
     * tutorial.
     */
    private LinearLayout llAyuda;
    private TextView lblAyudaMensaje;
    private TextView btnOmitir;
    private TextView btnAyudaAceptar;

    private Activity activity;
    private SPreferencesApp sPreferencesApp;
    /**
     * Saved flags per tutorial kind, read once from preferences; changes are written back whole
     * through setObjTutorial.
     */
    private ObjTutorial oObjeto;
    private ObjAjuste oAjuste;

    private int[] lstImagen;
    private String[] lstTutorial;
    /**
     * Index of the shown step, 0 by default; it only grows, by one per next tap, and indexes both
     * lstTutorial and lstImagen.
     */
    private int iPosicion;
    private int iTutorial;

    /**
     * mDatosIniciales must run before addComponenetes, because addComponenetes ends by drawing
     * step 0 from lstTutorial and lstImagen.
     */
    public PTutorial(Activity activity, int iTutorial) {
        this.activity = activity;
        this.iTutorial = iTutorial;
        this.sPreferencesApp = SPreferencesApp.getInstance(activity);
        this.oObjeto = sPreferencesApp.getObjTutorial();
        this.oAjuste = sPreferencesApp.getObjAjuste();
        mDatosIniciales();
        addComponenetes();
    }

    private void mDatosIniciales() {
        switch (iTutorial){
            case TUTO_PERFIL: lstTutorial = activity.getResources().getStringArray(R.array.a_tutorial_perfiles); break;
            case TUTO_CONTENIDO:
                // The app_editor resource is parsed with Boolean.parseBoolean, so only a
                // case-insensitive "true" picks the editor steps; any other text falls back to the
                // main list.
                if(Boolean.parseBoolean(activity.getResources().getString(R.string.app_editor)))
                    lstTutorial = activity.getResources().getStringArray(R.array.a_tutorial_main_editor);
                else lstTutorial = activity.getResources().getStringArray(R.array.a_tutorial_main); break;
            case TUTO_DETALLE: lstTutorial = activity.getResources().getStringArray(R.array.a_tutorial_detalle); break;
            case TUTO_EDICION: lstTutorial = activity.getResources().getStringArray(R.array.a_tutorial_edicion); break;
            case TUTO_JUEGO: lstTutorial = activity.getResources().getStringArray(R.array.a_tutorial_juego); break;
            case TUTO_GRUPO: lstTutorial = activity.getResources().getStringArray(R.array.a_tutorial_grupo); break;
        }
        // One image per step, so both arrays share indexes.
        lstImagen = new int[lstTutorial.length];
        for (int i=0; i<lstImagen.length; i++){
            lstImagen[i] = mImagenTutorial(i);
        }
    }

    /**
     * Maps a step index to its background image. Index 1 gets image 02 and index 2 gets image 01,
     * indexes 3 to 5 get the image of the same number, and 0 or anything past 5 gets image 00. A
     * seven-step list thus shows 00, 02, 01, 03, 04, 05, 00.
     */
    private int mImagenTutorial(int iPosicion){
        int iImagen = R.drawable.pantalla_tutorial_00;
        switch (iPosicion){
            case 1: iImagen = R.drawable.pantalla_tutorial_02; break;
            case 2: iImagen = R.drawable.pantalla_tutorial_01; break;
            case 3: iImagen = R.drawable.pantalla_tutorial_03; break;
            case 4: iImagen = R.drawable.pantalla_tutorial_04; break;
            case 5: iImagen = R.drawable.pantalla_tutorial_05; break;
        }
        return iImagen;
    }

    private void addComponenetes(){
        llAyuda = activity.findViewById(R.id.llAyuda);
        lblAyudaMensaje = activity.findViewById(R.id.lblAyudaMensaje);
        btnOmitir = activity.findViewById(R.id.btnOmitir);
        btnAyudaAceptar = activity.findViewById(R.id.btnAyudaAceptar);
        // Text sizes follow the user's font setting; setTextSize(float) takes the value in sp.
        lblAyudaMensaje.setTextSize(oAjuste.iTamLetra);
        btnOmitir.setTextSize(oAjuste.iTamLetra);
        btnAyudaAceptar.setTextSize(oAjuste.iTamLetra);
        // Draws step 0, so lstTutorial must hold at least one entry; an empty array fails on index
        // 0 here.
        mCargarTutorial();
        btnOmitir.setOnClickListener(this);
        btnAyudaAceptar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try{
            if(v == btnOmitir){
                mDesactivarTutorial();
            } else {
                // The label is the only record of being on the last step. mCargarTutorial sets it
                // to the accept text only at the final index, so a tap there finishes the tutorial
                // instead of advancing.
                if(btnAyudaAceptar.getText().equals(activity.getResources().getString(R.string.aceptar))){
                    mDesactivarTutorial();
                } else {
                    iPosicion++;
                    mCargarTutorial();
                }
            }
        } catch(Exception e){
            // On any failure the error is logged, and the content flag is cleared and saved
            // whatever the shown kind. The overlay is then hidden without restarting the activity.
            MLog.getInstance(activity).mLogExcepcion(TAG, e.getMessage());
            oObjeto.bContenido = false;
            sPreferencesApp.setObjTutorial(oObjeto);
            llAyuda.setVisibility(View.GONE);
        }
    }

    /**
     * Clears only the shown kind's flag and saves the whole tutorial object. Profile, content and
     * detail restart the activity with its own intent, so the screen reloads without the overlay
     * (and its rows, which read the flag once, take taps again). Kinds
     * not listed leave preferences and the overlay unchanged.
     */
    private void mDesactivarTutorial() {
        switch (iTutorial){
            case TUTO_PERFIL:
                oObjeto.bPerfil = false; sPreferencesApp.setObjTutorial(oObjeto);
                llAyuda.setVisibility(View.GONE);
                activity.finish();
                activity.startActivity(activity.getIntent()); break;
            case TUTO_CONTENIDO:
                oObjeto.bContenido = false; sPreferencesApp.setObjTutorial(oObjeto);
                llAyuda.setVisibility(View.GONE);
                activity.finish();
                activity.startActivity(activity.getIntent()); break;
            case TUTO_DETALLE: oObjeto.bDetalle = false; sPreferencesApp.setObjTutorial(oObjeto);
                llAyuda.setVisibility(View.GONE);
                activity.finish();
                activity.startActivity(activity.getIntent()); break;
            case TUTO_EDICION: oObjeto.bEdicion = false; sPreferencesApp.setObjTutorial(oObjeto);
                llAyuda.setVisibility(View.GONE); break;
            case TUTO_TIENDA: oObjeto.bTienda = false; sPreferencesApp.setObjTutorial(oObjeto);
                llAyuda.setVisibility(View.GONE); break;
            case TUTO_JUEGO: oObjeto.bJuego = false; sPreferencesApp.setObjTutorial(oObjeto);
                llAyuda.setVisibility(View.GONE); break;
            case TUTO_GRUPO: oObjeto.bGrupo = false; sPreferencesApp.setObjTutorial(oObjeto);
                llAyuda.setVisibility(View.GONE); break;
        }
    }

    /**
     * Paints the step at iPosicion: background image, message, and a label that reads next until
     * the last index. With three steps, positions 0 and 1 show next and position 2 shows accept.
     */
    private void mCargarTutorial() {
        llAyuda.setBackgroundResource(lstImagen[iPosicion]);
        lblAyudaMensaje.setText(lstTutorial[iPosicion]);
        if (iPosicion == lstTutorial.length-1) {
            btnAyudaAceptar.setText(activity.getResources().getString(R.string.aceptar));
        } else {
            btnAyudaAceptar.setText(activity.getResources().getString(R.string.siguiente));
        }
    }
}
