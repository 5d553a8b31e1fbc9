/*
 * Synchronise screen that reuses the update layout. It takes its theme from the stored profile and
 * starts HiloSincronizar, which drives mMostrarAvance and finally calls mAjustes. mAjustes opens
 * Juego or Contenido and closes this screen.
 */
package top.selvizo.ui._04_sincronizar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import top.selvizo.activity.R;
import top.selvizo.data.themes.Tema;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.App;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._05_contenido.VMContenido;
import top.selvizo.ui._05_juego.Juego;

/**
 * Brings the chosen profile's content and the user's account in it (HiloSincronizar), then opens
 * the content, or the game of a game profile. What is stored opens even when the download fails.
 */
public class Sincronizar extends App {

    private ProgressBar pbAvance;
    private TextView lblMensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatosIniciales(getClass().getSimpleName());
        // The theme comes from the stored profile's iTem through Tema, not from a view model's
        // state.
        setTheme(Tema.mResTema(SPreferencesApp.getInstance(this).getObjPerfil().iTem));
        // Shares a_actualizar, which must contain pbAvance and lblMensaje.
        setContentView(R.layout.a_actualizar);
        addComponentes();
        new HiloSincronizar(this).execute();
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        pbAvance = findViewById(R.id.pbAvance);
        lblMensaje = findViewById(R.id.lblMensaje);
        // With a maximum of 2, step 1 fills half the bar.
        pbAvance.setMax(HiloSincronizar.TOTAL_SINCRONIZAR);
    }

    public void mMostrarAvance(int iAvance, String sMensaje) {
        pbAvance.setProgress(iAvance);
        lblMensaje.setText(sMensaje);
    }

    @Override
    public void mAjustes() {
        super.mAjustes();
        // A VMContenido is built here only to ask whether the profile is a game.
        boolean bJuego = new VMContenido(this).isJuego(this);
        startActivity(new Intent(this, bJuego ? Juego.class : Contenido.class));
        // Finishing removes this screen from the back stack, so Back does not run the
        // synchronisation again.
        finish();
    }
}
