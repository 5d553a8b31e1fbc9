/*
 * Shows the launch screen and then hands over to the update screen. VMBienbenida supplies a state:
 * theme, background, icon, welcome text and whether the test label shows. The views are filled
 * from that state, and a delayed task starts Actualizar and closes this screen.
 */
package top.selvizo.ui._01_bienvenida;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import top.selvizo.activity.R;
import top.selvizo.ui._02_actualizar.Actualizar;

/**
 * The launcher: shows the welcome with the author's background and logo, then after
 * VMBienbenida.TIEMPO_ESPERA opens the update.
 */
public class Bienvenida extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VMBienbenida vm = new VMBienbenida(this);
        // The theme must be set before setContentView, so the views it inflates take that style.
        setTheme(vm.estado.iResTema);
        setContentView(R.layout.a_bienvenida);
        vm.mAplicarTema();

        findViewById(R.id.llFondo).setBackgroundResource(vm.estado.iResFondo);
        ((ImageView) findViewById(R.id.imaObjeto)).setImageResource(vm.estado.iResIcono);
        ((TextView) findViewById(R.id.lblNombre)).setText(vm.sBienvenido);
        findViewById(R.id.lblPruebas).setVisibility(vm.estado.bPruebas ? View.VISIBLE : View.GONE);

        // Runs on the main thread after the wait. finish() removes the welcome screen, so going
        // back from the update screen does not return to it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, Actualizar.class));
            finish();
        }, VMBienbenida.TIEMPO_ESPERA);
    }
}
