/*
 * Exercises the game screen Juego of a game profile from the app's start, together with the ad
 * logic that runs on each step between games. abrirJuego marks the game tutorial as pending and
 * goes from the launcher through the update to the profiles. It then sets the app's ad mode iTPA
 * and opens the profile's row, reaching Juego through Sincronizar. Each press of the next or
 * previous button counts in the stored setting iClics. Depending on the mode, a count reaches a
 * turn that opens the own ad screen Publicidad, shows the network's interstitial (logged through
 * MLog) or logs that there is no own ad, and the counter returns to 0. The helpers read that
 * counter, the log and the started activities to check each case.
 */
package top.selvizo.juego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import top.selvizo.PruebaApp;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjApp;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjAvance;
import top.selvizo.data.modelo.sql.ObjCuenta;
import top.selvizo.data.modelo.sql.ObjLog;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MAvance;
import top.selvizo.data.source.basedatos.MCuenta;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui._01_bienvenida.Bienvenida;
import top.selvizo.ui._02_actualizar.Actualizar;
import top.selvizo.ui._03_perfiles.Perfiles;
import top.selvizo.ui._04_sincronizar.Sincronizar;
import top.selvizo.ui._05_juego.Juego;
import top.selvizo.ui._05_juego.VMJuego;
import top.selvizo.ui._06_detalle.Detalle;
import top.selvizo.ui.publicidad.Publicidad;

/**
 * The game screen of the game profile "Aventura de Letras", from the app's start.
 */
public class PruebaJuego extends PruebaApp {

    /**
     * Set in abrirJuego, so the helpers that use it work only after a game screen has been opened.
     */
    private SPreferencesApp sPre;

    /** From the launcher to the game profile's row in Perfiles, with the app's ad mode iTPA. */
    Juego abrirJuego(int iTPA) {
        sPre = SPreferencesApp.getInstance(contexto);
        ObjTutorial oTutorial = new ObjTutorial();
        // The game tutorial flag starts on so the tutorial texts show, and tests that press
        // btnOmitir turn it off.
        oTutorial.bJuego = true;
        sPre.setObjTutorial(oTutorial);
        Robolectric.buildActivity(Bienvenida.class).setup();
        // Ten seconds of looper time cover the welcome screen's wait before the update opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        siguiente(Actualizar.class);
        Perfiles perfiles = siguiente(Perfiles.class);
        // The mode is written only once the update has stored the app object, since modo edits
        // that stored object.
        modo(iTPA);
        ((ViewPager2) perfiles.findViewById(R.id.vpPaginaContenedor)).setCurrentItem(2, false);
        // Page 2 of the profiles pager holds the game profile, and idling lays that page out so
        // fila can find its row.
        shadowOf(Looper.getMainLooper()).idle();
        fila(perfiles.getWindow().getDecorView(), "Aventura de Letras").performClick();
        siguiente(Sincronizar.class);
        return siguiente(Juego.class);
    }

    /** The list row that shows the text. */
    static View fila(View v, String sTexto) {
        // contentEquals compares the text as a CharSequence, so styled text matches too. Unlike
        // the editor tests' buscar, this match does not require the view to be shown, and on a
        // match the climb stops at the direct child of the RecyclerView, which is the clickable
        // row.
        if (v instanceof TextView && sTexto.contentEquals(((TextView) v).getText())) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = fila(((ViewGroup) v).getChildAt(i), sTexto);
                if (f != null) return f;
            }
        return null;
    }

    static void clic(Juego juego, int iId) {
        juego.findViewById(iId).performClick();
        // Idling runs the work that the click posted, such as the ad turn and the screen update,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps between the games, n times. */
    static void clics(Juego juego, int n) {
        // At the last game the next button is disabled, so the press goes back instead. With three
        // games, starting at 1/3, three presses go to 2/3, 3/3 and back to 2/3, and each one still
        // counts as a click.
        for (int i = 0; i < n; i++)
            clic(juego, juego.findViewById(R.id.btnSiguiente).isEnabled() ? R.id.btnSiguiente : R.id.btnAnterior);
    }

    /** The app's ad mode, as an update of the app object would store it. */
    void modo(int iTPA) {
        ObjApp oApp = sPre.getObjApp();
        oApp.iTPA = iTPA;
        // Stored with the existing update stamp, so only iTPA changes.
        sPre.setObjApp(oApp, sPre.getAppActualizado());
    }

    List<String> log() {
        List<String> lst = new ArrayList<>();
        // Collects the descriptions of every stored log entry, so tests look for a message
        // anywhere in the log.
        for (ObjLog o : MLog.getInstance(contexto).mConsultar()) lst.add(o.sDescripcion);
        return lst;
    }

    static void sinPantallaNueva() {
        // getNextStartedActivity consumes Robolectric's queue of started activities, so null here
        // means nothing was started since the last one read.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void reanudar(Juego juego) {
        // Pausing and then resuming makes the screen read its data again after the test has
        // changed the database.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(juego);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(juego);
    }

    @Test
    public void juegoDelPerfil() {
        Juego juego = abrirJuego(4);
        List<String> lst = textos(juego);
        // The adventure (type 0) shows the guest's next step, its difficulty, and the tabs
        assertTrue(lst.toString(), lst.containsAll(List.of("Aventura de Letras", "El bosque", "Encuentra la letra A",
                "Desbloqueado", "Normal", "1/3", "Catálogo", "Tienda", "Piezas", "Piezas de la aventura",
                "Aquí ves el juego actual y si ya está desbloqueado.")));
        assertFalse(juego.findViewById(R.id.btnAnterior).isEnabled());
        // Skipping the tutorial must clear the stored bJuego flag.
        clic(juego, R.id.btnOmitir);
        assertFalse(SPreferencesApp.getInstance(contexto).getObjTutorial().bJuego);

        clic(juego, R.id.btnSiguiente);
        lst = textos(juego);
        assertTrue(lst.toString(), lst.containsAll(List.of("Sombras", "Adivina la letra por su sombra", "Bloqueado", "2/3")));
        // The second game shows no difficulty label.
        assertFalse(lst.contains("Normal"));
        clic(juego, R.id.btnSiguiente);
        assertTrue(textos(juego).containsAll(List.of("Escoge la imagen", "3/3")));
        // At 3/3 there is no next game.
        assertFalse(juego.findViewById(R.id.btnSiguiente).isEnabled());

        // The contacts, each once, with the e-mail of the contact detail
        shadowOf(juego).clickMenuItem(R.id.itmContacto);
        ListView lvOpciones = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> lstOpciones = new ArrayList<>();
        // Reads the dialog's options from its adapter in order, so the equality also proves that
        // each contact appears once.
        for (int i = 0; i < lvOpciones.getAdapter().getCount(); i++) lstOpciones.add(lvOpciones.getAdapter().getItem(i));
        assertEquals(List.of("☎ 5559876543", "✉ juegos@selvizo.example"), lstOpciones);
    }

    @Test
    public void publicidadPropia() {
        Juego juego = abrirJuego(4);
        // The banner at click 0 is the profile's own ad
        assertTrue(textos(juego).contains("Nuevo nivel"));
        clic(juego, R.id.btnSiguiente);
        // A setting saved in between by another screen stays
        ObjAjuste oAjuste = sPre.getObjAjuste();
        oAjuste.iTamLetra = 20;
        sPre.setObjAjuste(oAjuste);
        clic(juego, R.id.btnSiguiente);
        // Two presses leave the counter at 2 with no ad screen yet, and the third press reaches
        // the own ad's turn.
        assertEquals(2, sPre.getObjAjuste().iClics);
        sinPantallaNueva();
        clic(juego, R.id.btnAnterior);
        Publicidad publicidad = siguiente(Publicidad.class);
        // Opening the ad resets the counter while keeping iTamLetra at 20, so saving the counter
        // overwrites no other setting.
        assertEquals(0, sPre.getObjAjuste().iClics);
        assertEquals(20, sPre.getObjAjuste().iTamLetra);
        assertTrue(textos(publicidad).containsAll(List.of("Nuevo nivel", "Ya puedes jugar Sombras", "Leer más")));
        publicidad.findViewById(R.id.btnAceptar).performClick();
        // Accept opens the ad's link as an ACTION_VIEW intent and closes the ad screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://selvizo.example/juegos", intent.getDataString());
        assertTrue(publicidad.isFinishing());
        // Built with no intent extras, and closing it must still finish the screen.
        publicidad = Robolectric.buildActivity(Publicidad.class).setup().get();
        publicidad.findViewById(R.id.btnCerrar).performClick();
        assertTrue(publicidad.isFinishing());
    }

    /** At a phone's size, beside the own banner (the seed's mode) and the network's: the catalogue's row. */
    @Test
    public void catalogoJuntoAlAnuncio() {
        for (int iTPA : new int[]{4, 1}) {
            Juego juego = abrirJuego(iTPA);
            clic(juego, R.id.btnOmitir);
            View vFila = fila(juego.getWindow().getDecorView(), "Piezas de la aventura");
            Rect rVisible = new Rect();
            assertTrue(vFila.getGlobalVisibleRect(rVisible));
            // A visible height equal to the full height means the row is neither covered nor
            // clipped by the ad banner.
            assertEquals(vFila.getHeight(), rVisible.height());
            vFila.performClick();
            // Each loop pass reopens the game from the launcher, so the two modes share no screen
            // state.
            assertTrue(textos(siguiente(Detalle.class)).contains("Piezas de la aventura"));
        }
    }

    /** Own ads, none for this mode: a tap on the banner or the ad screen's accept opens nothing. */
    @Test
    public void sinAnuncioPropioNoAbreNada() {
        // Mode 5 has no own ad for this profile, so neither the banner's first child nor the ad
        // screen's accept has anything to open.
        Juego juego = abrirJuego(5);
        ((ViewGroup) juego.findViewById(R.id.llAnuncio)).getChildAt(0).performClick();
        Publicidad publicidad = Robolectric.buildActivity(Publicidad.class).setup().get();
        publicidad.findViewById(R.id.btnAceptar).performClick();
        assertTrue(publicidad.isFinishing());
        sinPantallaNueva();
    }

    @Test
    public void intersticialYBanner() {
        Juego juego = abrirJuego(1);
        // The own banner's turn (click 0) in the network's mode holds the network's view
        ViewGroup llAnuncio = juego.findViewById(R.id.llAnuncio);
        // In the network's mode the banner container holds the network's AdView.
        assertTrue(((ViewGroup) llAnuncio.getChildAt(0)).getChildAt(0) instanceof AdView);
        clics(juego, 2);
        // Two presses fall short of the interstitial's turn, and one more press logs it and resets
        // the counter.
        assertFalse(log().contains("Entro a admob publicidad."));
        clics(juego, 1);
        assertTrue(log().contains("Entro a admob publicidad."));
        assertEquals(0, sPre.getObjAjuste().iClics);
        // The interstitial starts no activity of the app.
        sinPantallaNueva();
    }

    @Test
    public void contadorEnCadaModo() {
        Juego juego = abrirJuego(0);
        clics(juego, 3);
        // In mode 0 the counter is back at 0 after three presses.
        assertEquals(0, sPre.getObjAjuste().iClics);
        // Mixed: the own ad at click 3 (the profile has none for this mode), the network's at 6
        modo(2);
        clics(juego, 3);
        // In mode 2 the own ad's turn at 3 only logs its absence and keeps the count, and three
        // more presses reach the network's turn at 6, which resets it.
        assertEquals(3, sPre.getObjAjuste().iClics);
        assertTrue(log().contains("No hay publicidad propia"));
        assertFalse(log().contains("Entro a admob publicidad."));
        clics(juego, 3);
        assertEquals(0, sPre.getObjAjuste().iClics);
        assertTrue(log().contains("Entro a admob publicidad."));
        // Own ads, none for this mode: nothing opens and the log says so
        modo(5);
        // Clearing the log first makes the next check see only the entry written in this mode.
        MLog.getInstance(contexto).mEliminarTodo();
        clics(juego, 3);
        assertEquals(0, sPre.getObjAjuste().iClics);
        assertTrue(log().contains("No hay publicidad propia"));
        sinPantallaNueva();
    }

    @Test
    public void aventuraYDesbloqueo() {
        ObjUsuario oUsuario = new ObjUsuario();
        oUsuario.iId = 3;
        oUsuario.iActivo = 1;
        // The signed-in user is stored before the app starts so the screens load that account's
        // progress.
        SPreferencesApp.getInstance(contexto).setObjUsuario(oUsuario);
        Juego juego = abrirJuego(4);
        // Carla's account has done step 1: step 2 and its difficulty
        assertTrue(textos(juego).containsAll(List.of("El río", "Encuentra la letra E", "Difícil")));
        // Back with every step done: the profile's name and the finished adventure
        ObjCuenta oCuenta = MCuenta.getInstance(contexto).mConsultarPorUsuarioPerfil(3, 3);
        oCuenta.iAventura = 3;
        MCuenta.getInstance(contexto).mGuardar(oCuenta);
        reanudar(juego);
        assertEquals("Aventura de Letras", ((TextView) juego.findViewById(R.id.lblNombre)).getText().toString());
        assertTrue(textos(juego).contains("¡Aventura terminada!"));
        assertFalse(textos(juego).contains("Difícil"));

        // Shadows (type 2) opens with 7 rounds of it by this user; types 11 to 18 count everyone's
        clic(juego, R.id.btnSiguiente);
        // Six rounds by user 4 do not count for this user, so Shadows stays locked.
        avances(4, 6);
        reanudar(juego);
        assertTrue(textos(juego).contains("Bloqueado"));
        VMJuego vm = new VMJuego(juego);
        // Type 12 is already open because it counts everyone's rounds, while type 1 is not.
        assertTrue(vm.isDesbloqueado(juego, 12));
        assertFalse(vm.isDesbloqueado(juego, 1));
        // Six rounds by this user change the label to unlocked once the screen reloads.
        avances(3, 6);
        reanudar(juego);
        assertTrue(textos(juego).contains("Desbloqueado"));
    }

    /** n rounds of Shadows (type 2) by the user in the game profile. */
    void avances(int iUsu, int n) {
        ArrayList<ObjAvance> lst = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            ObjAvance o = new ObjAvance();
            o.iPer = 3;
            o.iUsu = iUsu;
            o.iTJu = 2;
            // The iPCo values 101 to 100 + n keep the rounds apart as separate rows.
            o.iPCo = 100 + i;
            lst.add(o);
        }
        // All rounds are saved to MAvance in a single call.
        MAvance.getInstance(contexto).mGuardar(lst);
    }
}
