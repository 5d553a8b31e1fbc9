/*
 * Builds the welcome screen's state from saved preferences and resources. The constructor first
 * stores the app id taken from resources, then reads the saved app and settings objects into
 * estado. From those it derives the theme resource, the test flag and the author-specific
 * background and logo drawables. mAplicarTema later reads estado.oAjuste, so it depends on the
 * constructor having filled it.
 */
package top.selvizo.ui._01_bienvenida;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import top.selvizo.activity.R;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.themes.Tema;

public class VMBienbenida {
    
    /*-DECLARACIÓN DE CONSTANTES-*/
    private static final int AUTOR_EL_SARMIENTO = 1;
    private static final int AUTOR_APMO         = 2;
    private static final int AUTOR_INRI         = 3;

    public static final long TIEMPO_ESPERA    = 1000;
    
    /*-DECLARACIÓN DE VARIABLES-*/
    public String      sBienvenido;
    public EBienvenida estado = new EBienvenida();

    /**
     * class constructor, inicializa y asigna valor a las variables
     * @param cContexto Contexto API
     */
    public VMBienbenida(Context cContexto) {
        sBienvenido = cContexto.getResources().getString(R.string.bienvenido);
        SPreferencesApp.getInstance(cContexto).setIdApp(cContexto.getResources().getString(R.string.id_app));

        estado.oApp =  SPreferencesApp.getInstance(cContexto).getObjApp();
        estado.oAjuste = SPreferencesApp.getInstance(cContexto).getObjAjuste();

        estado.iResTema = Tema.mResTema(estado.oApp.iTem);


        // Only the text "true", in any letter case, parses to true; every other value gives false.
        estado.bPruebas = Boolean.parseBoolean(cContexto.getResources().getString(R.string.app_pruebas));

        // An iTAu other than 1, 2 or 3 matches no case, so iResFondo and iResIcono keep whatever
        // EBienvenida starts them with.
        switch (estado.oApp.iTAu){
            case AUTOR_EL_SARMIENTO :
                estado.iResFondo = R.drawable.autor_selvizo_fondo;
                estado.iResIcono = R.drawable.autor_selvizo_logo;
                break;
            case AUTOR_APMO:
                estado.iResFondo = R.drawable.autor_apmo_fondo;
                estado.iResIcono = R.drawable.autor_apmo_logo;
                break;
            case AUTOR_INRI:
                estado.iResFondo = R.drawable.autor_inri_fondo;
                estado.iResIcono = R.drawable.autor_inri_logo;
                break;
        }
    }

    /**
     * permite definir el tema de la aplicación
     */
    public void mAplicarTema() {
        // iTema 1 forces light mode and 2 forces dark mode; any other value, such as 0, falls back
        // to following battery saver.
        switch (estado.oAjuste.iTema) {
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
        }
    }
}
