/*
 * Shared setup and view lookups for the editor tests. abrirContenido stores a signed-in user and a
 * seen tutorial in preferences. It then walks the launcher, update, profile and synchronisation
 * screens to the content screen, keeping the profiles activity in perfiles. buscar, clic and nuevo
 * find shown text views by a depth-first search of a window's view tree after idling the main
 * looper so pending posts have run. detalles reads the ServidorWS detail table.
 */
package top.selvizo.editor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import top.selvizo.PruebaApp;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.servidor.ServidorWS;
import top.selvizo.ui._01_bienvenida.Bienvenida;
import top.selvizo.ui._02_actualizar.Actualizar;
import top.selvizo.ui._03_perfiles.Perfiles;
import top.selvizo.ui._04_sincronizar.Sincronizar;
import top.selvizo.ui._05_contenido.Contenido;

/**
 * Signed in as Ana (an editor, iTUs 1), tutorials seen: the app from its start to the content of
 * a profile (the library by default), and taps on what the screens show.
 */
abstract class PruebaEditor extends PruebaApp {

    /**
     * Kept so tests can reach the profiles screen that was opened on the way to the content.
     */
    Perfiles perfiles;

    Contenido abrirContenido() {
        return abrirContenido("Biblioteca Selvizo", 0);
    }

    /** To the content of the profile shown on the page of the profiles screen. */
    Contenido abrirContenido(String sPerfil, int iPagina) {
        ObjUsuario oAna = new ObjUsuario();
        // A chained assignment sets all four fields to 1.
        oAna.iId = oAna.iTUs = oAna.iTPr = oAna.iActivo = 1;
        oAna.sNombre = "Ana Editora";
        SPreferencesApp.getInstance(contexto).setObjUsuario(oAna);
        SPreferencesApp.getInstance(contexto).setObjTutorial(new ObjTutorial());
        Robolectric.buildActivity(Bienvenida.class).setup();
        // Two seconds of looper time let the welcome screen's wait elapse, so it starts the update
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        siguiente(Actualizar.class);
        perfiles = siguiente(Perfiles.class);
        ((ViewPager2) perfiles.findViewById(R.id.vpPaginaContenedor)).setCurrentItem(iPagina, false);
        // The profile's row is shown only on its own page of the pager, and idling lays that page
        // out before tocar searches it.
        shadowOf(Looper.getMainLooper()).idle();
        tocar(perfiles, sPerfil);
        siguiente(Sincronizar.class);
        return siguiente(Contenido.class);
    }

    /** The field of the content's details on the server, in their order. */
    static List<String> detalles(int iPCo, String sCampo) {
        List<String> lst = new ArrayList<>();
        // Gson's getAsString turns numeric fields into text, so callers compare against lists such
        // as "1". A field missing from a row makes get return null and fails here, and with no
        // matching detail the list is empty.
        for (JsonElement e : ServidorWS.tabla("detalle"))
            if (e.getAsJsonObject().get("iPCo").getAsInt() == iPCo) lst.add(e.getAsJsonObject().get(sCampo).getAsString());
        return lst;
    }

    /** The shown text view with this text. */
    static View buscar(View raiz, String sTexto) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = buscarEn(raiz, sTexto);
        assertNotNull(sTexto, v);
        return v;
    }

    private static View buscarEn(View v, String sTexto) {
        // Only shown views match, so text on other pages or in hidden views is skipped, and the
        // first match in child order wins.
        if (v instanceof TextView && v.isShown() && sTexto.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = buscarEn(((ViewGroup) v).getChildAt(i), sTexto);
            if (r != null) return r;
        }
        return null;
    }

    /** Taps the row that shows the text in a dialog. */
    static void clic(View raiz, String sTexto) {
        // The text view itself is often not clickable, so the loop climbs to the nearest ancestor
        // with a click listener, such as the dialog's row.
        View v = buscar(raiz, sTexto);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The window of the dialog shown last. */
    static View dialogo() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the "new" row of the publication (the first row under its title). */
    static void nuevo(Activity activity, String sPublicacion) {
        View lblTitulo = buscar(activity.getWindow().getDecorView(), sPublicacion);
        // The view right after the title in its parent is a group whose first child is the "new"
        // row, so this step depends on that layout order.
        ViewGroup llSubPestanas = (ViewGroup) lblTitulo.getParent();
        ((ViewGroup) llSubPestanas.getChildAt(llSubPestanas.indexOfChild(lblTitulo) + 1)).getChildAt(0).performClick();
    }
}
