/*
 * Robolectric tests of Perfiles, the profile list reached from the launcher, and of the Log screen
 * opened from its drawer. abrir sets the preferences, runs Bienvenida and Actualizar, and returns
 * Perfiles. The small helpers then drive its search and settings dialogs, drawer, pages and help
 * overlay, and read the footer and rows. Instead of polling with esperar, this file runs the main
 * looper with idle after actions, so posted work finishes before the checks. Each test starts from
 * the seed data, as a guest or as the seed user Ana.
 */
package top.selvizo.perfiles;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import top.selvizo.PruebaApp;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MPerfil;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui._01_bienvenida.Bienvenida;
import top.selvizo.ui._02_actualizar.Actualizar;
import top.selvizo.ui._03_perfiles.Perfiles;
import top.selvizo.ui._04_creador.Creador;
import top.selvizo.ui._04_sincronizar.Sincronizar;
import top.selvizo.ui.log.Log;

/** The profiles screen's jobs and the log screen, from the launcher, on the seed's data. */
public class PerfilesTest extends PruebaApp {

    /** Launcher → update → profiles; tutorial seen unless bTutorial; seed user Ana (iTUs 1) signed in if bAna. */
    private Perfiles abrir(boolean bTutorial, boolean bAna) {
        SPreferencesApp sPre = SPreferencesApp.getInstance(contexto);
        if (!bTutorial) sPre.setObjTutorial(new ObjTutorial());
        if (bAna) {
            ObjUsuario o = new ObjUsuario();
            // Id, user type and active flag are all 1.
            o.iId = o.iTUs = o.iActivo = 1;
            o.sNombre = "Ana Editora";
            sPre.setObjUsuario(o);
        }
        Robolectric.buildActivity(Bienvenida.class).setup();
        // Bienvenida moves on only after time passes, so the looper is run a second ahead before
        // Actualizar is expected.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        siguiente(Actualizar.class);
        return siguiente(Perfiles.class);
    }

    private static AlertDialog dialogo(AppCompatActivity a, String sTag) {
        // Pending dialog transactions are committed first, and the result is null when no dialog
        // with the tag is up, which the tutorial test relies on.
        a.getSupportFragmentManager().executePendingTransactions();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(sTag);
        return d == null ? null : (AlertDialog) d.getDialog();
    }

    private static void pulsar(AlertDialog d, int iBoton) {
        d.getButton(iBoton).performClick();
        // Idling lets the button's posted work, such as a list reload, run before the caller
        // checks.
        shadowOf(getMainLooper()).idle();
    }

    /** The list of the page shown. */
    private static RecyclerView lista(AppCompatActivity a) {
        shadowOf(getMainLooper()).idle();
        ViewPager2 vp = a.findViewById(R.id.vpPaginaContenedor);
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" followed by its item id,
        // so this finds the current page's fragment, whose view is the list.
        return (RecyclerView) a.getSupportFragmentManager().findFragmentByTag("f" + vp.getAdapter().getItemId(vp.getCurrentItem())).getView();
    }

    private static String texto(View v, int iId) {
        return ((TextView) v.findViewById(iId)).getText().toString();
    }

    private static String pie(Perfiles p) {
        return ((TextView) p.findViewById(R.id.lblPiePagina)).getText().toString();
    }

    private static Menu cajon(Perfiles p) {
        return ((NavigationView) p.findViewById(R.id.nvNavegacion)).getMenu();
    }

    private static void buscar(Perfiles p, String sTermino) {
        p.findViewById(R.id.btnFlotante).performClick();
        AlertDialog d = dialogo(p, "Buscar");
        ((EditText) d.findViewById(R.id.txtBuscar)).setText(sTermino);
        pulsar(d, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void buscarFiltraYCuentaEnElPie() {
        Perfiles p = abrir(false, false);
        // With no search, the footer shows the position and the count.
        assertEquals("1 / 4", pie(p));
        buscar(p, "Biblioteca");
        assertEquals("Biblioteca: (1 / 1)", pie(p));
        buscar(p, "Pan");   // a second search starts again from every profile
        assertEquals("Pan: (0 / 1)", pie(p));
        buscar(p, "zzz");
        assertEquals("zzz: (0 / 0)", pie(p));
        // An empty term clears the filter and returns the footer to its plain form.
        buscar(p, "");
        assertEquals("1 / 4", pie(p));
        assertTrue(textos(p).contains("Biblioteca Selvizo"));
        // a guest has no editor tools
        assertEquals(View.GONE, p.findViewById(R.id.btnFlotante2).getVisibility());
        // The rows' delete icons are hidden as well.
        assertEquals(View.GONE, lista(p).getChildAt(0).findViewById(R.id.imaEliminar).getVisibility());
        // Item 3 is the editor's item, hidden for a guest.
        assertFalse(cajon(p).getItem(3).isVisible());
    }

    @Test
    public void historialSinDuplicados() {
        Perfiles p = abrir(false, false);
        for (String s : new String[]{"Pan", "Bib", "Pan", ""}) buscar(p, s);
        // The repeated "Pan" and the empty term add nothing: the history keeps terms in first-seen
        // order, joined by §.
        assertEquals("Pan§Bib", SPreferencesApp.getInstance(contexto).getObjAjuste().sHistoricoBusqueda);
        p.findViewById(R.id.btnFlotante).performClick();
        // The history spinner holds three entries for the two stored terms.
        assertEquals(3, ((Spinner) dialogo(p, "Buscar").findViewById(R.id.cbxHistorico)).getAdapter().getCount());
    }

    @Test
    public void ajustesGuardanLetraYTema() {
        Perfiles p = abrir(false, false);
        shadowOf(p).clickMenuItem(R.id.itmAjustes);
        AlertDialog d = dialogo(p, "Ajustes");
        ((EditText) d.findViewById(R.id.txtLetra)).setText("24");
        pulsar(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals(24, SPreferencesApp.getInstance(contexto).getObjAjuste().iTamLetra);
        // The new size reaches the list rows at once, and the screen stays open.
        assertEquals(24f, ((TextView) lista(p).getChildAt(0).findViewById(R.id.lblNombre)).getTextSize(), 0.1f);
        assertFalse(p.isFinishing());

        shadowOf(p).clickMenuItem(R.id.itmAjustes);
        d = dialogo(p, "Ajustes");
        d.findViewById(R.id.rbClaro).performClick();
        pulsar(d, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, SPreferencesApp.getInstance(contexto).getObjAjuste().iTema);
        // A theme change instead finishes Perfiles and starts a new one.
        assertTrue(p.isFinishing());
        siguiente(Perfiles.class);
        // Theme 1 sets the app to light mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // a theme that turns night on makes the system re-create the screen, which then restarts itself
        Robolectric.buildActivity(Perfiles.class).setup().recreate();
        siguiente(Perfiles.class);
    }

    @Test
    public void tutorialPorPaginas() {
        // abrir(true, …) leaves the stored tutorial state alone, so the overlay shows.
        Perfiles p = abrir(true, false);
        assertEquals(View.VISIBLE, p.findViewById(R.id.llAyuda).getVisibility());
        p.findViewById(R.id.btnFlotante).performClick();
        lista(p).getChildAt(0).performClick();
        // While the overlay is up, the search button and the rows do nothing.
        assertNull(dialogo(p, "Buscar"));
        assertNull(shadowOf(p.getApplication()).getNextStartedActivity());
        for (String sPagina : p.getResources().getStringArray(R.array.a_tutorial_perfiles)) {
            assertEquals(sPagina, texto(p.findViewById(R.id.llAyuda), R.id.lblAyudaMensaje));
            // Each Aceptar moves the overlay to the next entry of the array.
            p.findViewById(R.id.btnAyudaAceptar).performClick();
        }
        // After the last page, the profile tutorial is marked done and a new Perfiles starts
        // without the overlay.
        assertFalse(SPreferencesApp.getInstance(contexto).getObjTutorial().bPerfil);
        assertEquals(View.GONE, siguiente(Perfiles.class).findViewById(R.id.llAyuda).getVisibility());
    }

    @Test
    public void ajustesNeutroEnciendeTutoriales() {
        Perfiles p = abrir(false, false);
        shadowOf(p).clickMenuItem(R.id.itmAjustes);
        // The neutral button turns every tutorial back on and shows the overlay straight away.
        pulsar(dialogo(p, "Ajustes"), AlertDialog.BUTTON_NEUTRAL);
        ObjTutorial o = SPreferencesApp.getInstance(contexto).getObjTutorial();
        assertTrue(o.bPerfil && o.bContenido && o.bDetalle && o.bEdicion && o.bTienda && o.bPedido && o.bJuego && o.bGrupo);
        assertEquals(View.VISIBLE, p.findViewById(R.id.llAyuda).getVisibility());
        // Omitir ends this screen's tutorial only; the others stay on.
        p.findViewById(R.id.btnOmitir).performClick();
        o = SPreferencesApp.getInstance(contexto).getObjTutorial();
        assertTrue(!o.bPerfil && o.bContenido && o.bGrupo);
        assertEquals(View.GONE, siguiente(Perfiles.class).findViewById(R.id.llAyuda).getVisibility());
    }

    @Test
    public void cajonYCabecera() {
        Perfiles p = abrir(false, true);
        shadowOf(p).clickMenuItem(android.R.id.home);
        // A second of looper time lets the drawer's opening run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View v = p.getWindow().getDecorView();   // drawing moves the drawer's slide on
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(((DrawerLayout) p.findViewById(R.id.dlCaja)).isDrawerVisible(GravityCompat.START));
        View vCabecera = ((NavigationView) p.findViewById(R.id.nvNavegacion)).getHeaderView(0);
        assertEquals("Ana Editora", texto(vCabecera, R.id.lblNavUsuario));
        // Ana's user type 1 is shown as "Administrador".
        assertEquals("Administrador", texto(vCabecera, R.id.lblNavTipoUsuario));
        Menu menu = cajon(p);
        assertTrue(menu.getItem(3).isVisible());   // editor's item
        assertFalse(menu.getItem(4).isVisible());  // test item: the seed app is not in testing (iActivo 1)
        String sLink = "https://play.google.com/store/apps/details?id=top.selvizo.activity";

        menu.performIdentifierAction(R.id.nav_perfil_compartir, 0);
        Intent i = shadowOf(p.getApplication()).getNextStartedActivity();
        // Sharing goes through a chooser, so the text sits in the intent wrapped in EXTRA_INTENT.
        assertEquals(sLink, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.nav_perfil_valorar, 0);
        i = shadowOf(p.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Rating opens the same store link with ACTION_VIEW.
        assertEquals(sLink, i.getDataString());
        menu.performIdentifierAction(R.id.nav_perfil_acerca, 0);
        assertEquals("Aplicaciones para negocios locales", texto(dialogo(p, "Acerca de").getWindow().getDecorView(), R.id.lblAutorDescripcion));
        menu.performIdentifierAction(R.id.nav_perfil_editor, 0);
        // The editor item opens Creador.
        siguiente(Creador.class);
    }

    @Test
    public void salirPregunta() {
        Perfiles p = abrir(false, false);
        cajon(p).performIdentifierAction(R.id.nav_perfil_salir, 0);
        pulsar(dialogo(p, "Salir"), AlertDialog.BUTTON_NEGATIVE);
        // Refusing keeps the screen open.
        assertFalse(p.isFinishing());
        assertFalse(p.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Only the back key is handled, and it asks again; accepting then finishes the screen.
        assertTrue(p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        pulsar(dialogo(p, "Salir"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(p.isFinishing());
    }

    @Test
    public void editorDesarrolloYEliminar() {
        Perfiles p = abrir(false, true);
        ((ViewPager2) p.findViewById(R.id.vpPaginaContenedor)).setCurrentItem(1, false);
        // For the editor, the second page lists one profile.
        assertEquals(1, lista(p).getAdapter().getItemCount());
        p.findViewById(R.id.btnFlotante2).performClick();
        // The second floating button adds an entry to this page, and pressing it again takes the
        // entry away.
        assertEquals(2, lista(p).getAdapter().getItemCount());
        p.findViewById(R.id.btnFlotante2).performClick();
        assertEquals(1, lista(p).getAdapter().getItemCount());

        lista(p).getChildAt(0).findViewById(R.id.imaEliminar).performClick();
        pulsar(dialogo(p, "Eliminar"), AlertDialog.BUTTON_POSITIVE);
        // Confirming deletes profile 2 from the local table and from the page.
        assertNull(MPerfil.getInstance(contexto).mConsultarPorId(2));
        assertEquals(0, lista(p).getAdapter().getItemCount());
    }

    @Test
    public void tocarPerfilAbreSincronizar() {
        Perfiles p = abrir(false, false);
        lista(p).getChildAt(0).performClick();
        // The first row is profile 1: tapping it stores the profile and opens Sincronizar.
        assertEquals(1, SPreferencesApp.getInstance(contexto).getObjPerfil().iId);
        siguiente(Sincronizar.class);
    }

    @Test
    public void logMuestraYSeVacia() {
        Perfiles p = abrir(false, false);
        // Idling first lets work started by Perfiles finish before the log is emptied.
        shadowOf(getMainLooper()).idle();
        MLog.getInstance(contexto).mEliminarTodo();
        MLog.getInstance(contexto).mGuardar("Prueba", "anterior", "descripcion previa", "");
        MLog.getInstance(contexto).mGuardar("Prueba", "metodo", "descripcion", "<b>contenido</b>");
        cajon(p).performIdentifierAction(R.id.nav_perfil_log, 0);   // as the hidden test item opens it
        Log log = siguiente(Log.class);
        View vFila = lista(log).getChildAt(0);
        // The newest entry heads the list, named class.method.
        assertEquals("Prueba.metodo", texto(vFila, R.id.lblNombre));
        // The class's earlier entry is its detail, shown when the entry is tapped.
        RecyclerView rvDetalle = vFila.findViewById(R.id.rvContenido);
        // The row's detail holds one item, the class's earlier entry.
        assertEquals(1, rvDetalle.getAdapter().getItemCount());
        vFila.performClick();
        shadowOf(getMainLooper()).idle();
        // After the tap, the detail shows that entry as class: method.
        assertEquals("Prueba: anterior", texto(rvDetalle.getChildAt(0), R.id.lblNombre));
        vFila.findViewById(R.id.wvContenido).performClick();
        // Tapping the web content shows the entry's HTML content in a "Log" dialog.
        assertTrue(texto(dialogo(log, "Log").getWindow().getDecorView(), android.R.id.message).contains("contenido"));

        log.findViewById(R.id.btnFlotante).performClick();
        // The empty-log dialog has an empty tag, and accepting it deletes every entry.
        pulsar(dialogo(log, ""), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, lista(log).getAdapter().getItemCount());
    }
}
