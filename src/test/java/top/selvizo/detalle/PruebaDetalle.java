/*
 * Tests the detail screen against the in-JVM web service. Each test stores a user and a tutorial
 * flag in preferences, goes from Bienvenida through Actualizar, Perfiles, Sincronizar and
 * Contenido to a Detalle, and then checks what the screen shows, what its rows and menu items do,
 * and which rows appear in the server's tables. The helpers find a row by its shown name under
 * llContenido, take dialogs by fragment tag, build single rows through HDetalle.mCrear, and match
 * server rows by string key/value pairs.
 */
package top.selvizo.detalle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import top.selvizo.PruebaApp;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjDetalle;
import top.selvizo.data.modelo.sql.ObjPedidoDetalle;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MOpinion;
import top.selvizo.data.source.basedatos.MPedido;
import top.selvizo.data.source.basedatos.MPedidoDetalle;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.servidor.ServidorWS;
import top.selvizo.ui._01_bienvenida.Bienvenida;
import top.selvizo.ui._02_actualizar.Actualizar;
import top.selvizo.ui._03_perfiles.Perfiles;
import top.selvizo.ui._04_sincronizar.Sincronizar;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._06_detalle.Detalle;
import top.selvizo.ui._06_detalle.HDC00_Normal;
import top.selvizo.ui._06_detalle.HDC01_Articulo;
import top.selvizo.ui._06_detalle.HDC16_Tarea;
import top.selvizo.ui._06_detalle.HDetalle;
import top.selvizo.ui._06_detalle.VMDetalle;
import top.selvizo.ui._06_login.Login;
import top.selvizo.ui._07_edicion.Edicion;
import top.selvizo.ui.dialogo.FDComentario;
import top.selvizo.ui.dialogo.FDConfirmar;
import top.selvizo.ui.objeto.ObjAudio;
import top.selvizo.ui.objeto.ObjSesion;

/** The detail screen, opened from a content row in Contenido after the app's start. */
public class PruebaDetalle extends PruebaApp {

    private static final String BIBLIOTECA = "Biblioteca Selvizo", PANADERIA = "Panadería La Espiga";
    /**
     * These are user ids for abrir. Only ANA is given user type 1, and an id of 0 means no one is
     * signed in.
     */
    private static final int ANA = 1, CARLA = 3;

    @Test
    public void detalleMuestraContenidoFilasYTutorial() {
        // The detail tutorial is left on here so that its first text appears on the screen.
        Detalle d = abrir(BIBLIOTECA, CARLA, true, "El cuidado de las plantas");
        List<String> lst = textos(d);
        for (String s : new String[]{"El cuidado de las plantas", "Guía breve para principiantes", "Introducción",
                "Luz y agua", "Tarea: regar hoy", "Postal de primavera", "Aparece en", "Mis favoritos", "Club de lectura"})
            assertTrue(s, lst.contains(s));
        // Opening the content leaves the session's second content with id 1.
        assertEquals(1, ObjSesion.getInstance().getoContenido2().iId);
        assertTrue(lst.contains(d.getResources().getStringArray(R.array.a_tutorial_detalle)[0]));
        // Skipping the tutorial stores bDetalle false. The test then expects a new Detalle to be
        // started that no longer shows the tutorial text.
        d.findViewById(R.id.btnOmitir).performClick();
        assertFalse(SPreferencesApp.getInstance(contexto).getObjTutorial().bDetalle);
        assertFalse(textos(siguiente(Detalle.class)).contains(d.getResources().getStringArray(R.array.a_tutorial_detalle)[0]));
    }

    @Test
    public void accionesDeLasFilas() {
        Detalle dLista = abrir(BIBLIOTECA, CARLA, false, "Mis favoritos");
        // Tapping a row's name in a list content opens another Detalle for that row.
        fila(dLista, "El cuidado de las plantas").findViewById(R.id.lblNombre).performClick();
        Detalle d = siguiente(Detalle.class);
        assertEquals("El cuidado de las plantas", ((TextView) d.findViewById(R.id.lblNombre)).getText().toString());
        // Tapping the image opens a confirmation dialog tagged with the "ver" string, and the
        // dialog holds the image's URL as its value.
        fila(d, "Maceta").findViewById(R.id.imaImagen).performClick();
        FDConfirmar dConfirmar = dialogo(d, d.getString(R.string.ver));
        assertEquals("https://selvizo.example/imagen/maceta.png", dConfirmar.getsValor());
        View vTarea = fila(d, "Tarea: regar hoy");
        // On a task row the chxLeido box serves as the done mark.
        CheckBox chxHecha = vTarea.findViewById(R.id.chxLeido);
        chxHecha.performClick();
        assertTrue(chxHecha.isChecked());
        vTarea.findViewById(R.id.lblNombre).performClick();
        assertEquals(View.VISIBLE, vTarea.findViewById(R.id.lblDescripcion).getVisibility());

        // This uses dLista, the list screen that is still alive, to open its second entry.
        fila(dLista, "Enlaces útiles").findViewById(R.id.lblNombre).performClick();
        d = siguiente(Detalle.class);
        fila(d, "Blog de jardinería").performClick();
        // The link row hands its URL to the system as an ACTION_VIEW intent and does not open it
        // inside the app.
        Intent intent = shadowOf(d.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://selvizo.example/blog", intent.getDataString());
        String sAudio = "https://selvizo.example/audio/bienvenida.mp3";
        // ShadowMediaPlayer can prepare only data sources registered in advance. This one lasts
        // 1000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sAudio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View vAudio = fila(d, "Audio de bienvenida");
        // The first tap starts the external audio and the second tap on the same row stops it.
        vAudio.performClick();
        assertTrue(ObjAudio.getInstance(d, 1, 1).isPlayAudioExterno());
        vAudio.performClick();
        assertFalse(ObjAudio.getInstance(d, 1, 1).isPlayAudioExterno());
    }

    @Test
    public void opinionesSeGuardanYEnvian() {
        Detalle d = abrir(BIBLIOTECA, CARLA, false, "El cuidado de las plantas");
        View vLuz = fila(d, "Luz y agua");
        // Carla's stored opinion is already on the row: her comment text and the "on" comment
        // icon.
        assertEquals("Muy útil", ((TextView) vLuz.findViewById(R.id.lblMiComentario)).getText().toString());
        assertEquals(R.drawable.i_comentario_on, shadowOf(((android.widget.ImageView) vLuz.findViewById(R.id.imaComentar)).getDrawable()).getCreatedFromResId());

        // Marking "Riego" as read sends an opinion with sConfi3 "1" for user 3 and detail 3, and
        // saves the same value locally.
        fila(d, "Riego").findViewById(R.id.chxLeido).performClick();
        esperar(() -> hay("opinion", "iUsu", "3", "iDetalle", "3", "sConfi3", "1"));
        assertEquals("1", MOpinion.getInstance(d).mConsultarPorUsuarioContenido(CARLA, 1, 3).sConfi3);

        fila(d, "Riego").findViewById(R.id.imaComentar).performClick();
        FDComentario dComentario = dialogo(d, d.getString(R.string.comentarios));
        // Passing null as the text makes buscar return the dialog's first EditText.
        buscar(dComentario.getDialog().getWindow().getDecorView(), null).setText("Al amanecer");
        ((AlertDialog) dComentario.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> hay("opinion", "iUsu", "3", "iDetalle", "3", "sComentario", "Al amanecer"));
        // The row's own label is expected to show the new comment once the save has gone through.
        esperar(() -> ((TextView) fila(d, "Riego").findViewById(R.id.lblMiComentario)).getText().toString().equals("Al amanecer"));
    }

    @Test
    public void compartirCuentaLogroYAbrirImagenConOtraApp() throws Exception {
        // A small file in the cache becomes Maceta's image: the server row's sImagen is set to the
        // file's URI before the screen loads the data.
        File fImagen = new File(contexto.getCacheDir(), "maceta.png");
        try (FileOutputStream out = new FileOutputStream(fImagen)) {
            out.write(new byte[]{1, 2, 3});
        }
        for (JsonElement e : ServidorWS.tabla("detalle"))
            if (e.getAsJsonObject().get("sNombre").getAsString().equals("Maceta"))
                e.getAsJsonObject().addProperty("sImagen", fImagen.toURI().toString());
        Detalle d = abrir(BIBLIOTECA, CARLA, false, "El cuidado de las plantas");

        shadowOf(d).clickMenuItem(R.id.itmCompartir);
        // Sharing starts a chooser, and the intent it wraps carries text that begins with the
        // content's name and a newline.
        Intent intent = shadowOf(d.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("El cuidado de las plantas\n"));
        shadowOf(d).clickMenuItem(R.id.itmCompartir);
        // After the second share the server holds achievement 4 for user 3 and an account row for
        // profile 1 with iCompartido 3, and a toast names the achievement.
        esperar(() -> hay("usuario_logro", "iUsu", "3", "iLog", "4") && hay("cuenta", "iUsu", "3", "iPer", "1", "iCompartido", "3"));
        assertEquals("Logro alcanzado: Compartir", ShadowToast.getTextOfLatestToast());

        // The share chooser is cleared first, so that the next intent read is the one that comes
        // from the image.
        shadowOf(d.getApplication()).clearNextStartedActivities();
        fila(d, "Maceta").findViewById(R.id.imaImagen).performClick();
        FDConfirmar dConfirmar = dialogo(d, d.getString(R.string.ver));
        ((AlertDialog) dConfirmar.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] aAbrir = new Intent[1];
        esperar(() -> (aAbrir[0] = shadowOf(d.getApplication()).getNextStartedActivity()) != null);
        Intent iVer = aAbrir[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://top.selvizo.activity.providers.FileProvider/archivos/maceta.png", iVer.getDataString());
        assertTrue(new File(contexto.getCacheDir(), "archivos/maceta.png").exists());
    }

    @Test
    public void agregarAlCarrito() {
        // A guest (id 0) is used here to check the sign-in path first.
        Detalle d = abrir(PANADERIA, 0, false, "Concha de vainilla");
        shadowOf(d).clickMenuItem(R.id.itmCarrito);
        // A guest is asked to sign in, which opens the sign-in screen.
        DialogFragment dSesion = dialogo(d, d.getString(R.string.login));
        ((AlertDialog) dSesion.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The sign-in screen receives parametro 1.
        assertEquals(1, siguiente(Login.class).getIntent().getIntExtra("parametro", 0));

        d = abrir(PANADERIA, CARLA, false, "Concha de vainilla");
        shadowOf(d).clickMenuItem(R.id.itmCarrito);
        AlertDialog dAgregar = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dAgregar.findViewById(R.id.txtCantidad)).setText("2");
        ((Spinner) ((LinearLayout) dAgregar.findViewById(R.id.llOpciones)).getChildAt(1)).setSelection(1);
        dAgregar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> hay("pedido_detalle", "iUPe", "3", "iUPD", "2", "iPCo", "10", "sComentarios", "Nata", "fCantidad", "2.0"));
        esperar(() -> MPedidoDetalle.getInstance(contexto).mConsultarPorPedido(3).size() == 2);

        // A later line follows the cart's last one, also when an earlier one was deleted.
        ObjPedidoDetalle oBorrada = MPedidoDetalle.getInstance(contexto).mConsultarPorPedido(3).get(0);
        oBorrada.iEstatus = 9;
        MPedidoDetalle.getInstance(contexto).mGuardar(oBorrada);
        // With two lines, and the first one returned marked with status 9, the new line still gets
        // number 3, one past the highest existing number, which is 2.
        assertEquals(3, new VMDetalle(d, 10).mCrearPedidoDetalle(d, 1, new ArrayList<>()).iUPD);

        // Ana has no cart in this profile, so accepting the dialog with its defaults creates one.
        d = abrir(PANADERIA, ANA, false, "Bolillo");
        shadowOf(d).clickMenuItem(R.id.itmCarrito);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait lasts until the cart exists and also holds its line, because the two are
        // written one after the other.
        esperar(() -> MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(ANA, 2) != null
                && MPedidoDetalle.getInstance(contexto).mConsultarPorPedido(MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(ANA, 2).iId).size() == 1);
        int iPedido = MPedido.getInstance(contexto).mConsultarPorUsuarioCarrito(ANA, 2).iId;
        // A new cart's id is expected to be at least 100000, and it is also sent to the server
        // with status 0 and a first line for product 11.
        assertTrue(iPedido >= 100000);
        assertTrue(hay("pedido", "iId", String.valueOf(iPedido), "iUsu", "1", "iEstatus", "0"));
        assertTrue(hay("pedido_detalle", "iUPe", String.valueOf(iPedido), "iUPD", "1", "iPCo", "11"));
    }

    @Test
    public void editarAbreElEditor() {
        Detalle d = abrir(BIBLIOTECA, ANA, false, "El cuidado de las plantas");
        // The extra idle gives the toolbar menu time to update before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) d.findViewById(R.id.tbHerramientas)).getMenu().findItem(R.id.itmEditar).isVisible());
        shadowOf(d).clickMenuItem(R.id.itmEditar);
        Intent intent = shadowOf(d.getApplication()).getNextStartedActivity();
        assertEquals(Edicion.class.getName(), intent.getComponent().getClassName());
        // The editor receives parametro 2 and parametro2 1 for this content.
        assertEquals(2, intent.getIntExtra("parametro", 0));
        assertEquals(1, intent.getIntExtra("parametro2", 0));
    }

    /** The renderer of each kind, schedules by weekday, the article's styling and a refused opinion. */
    @Test
    public void reglasDeLasFilas() {
        // A guest is used so that the opinion at the end of the test is refused.
        Detalle d = abrir(BIBLIOTECA, 0, false, "El cuidado de las plantas");
        LinearLayout llContenido = d.findViewById(R.id.llContenido);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        int iHoy = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // mCrear picks the row's class from iTDD: 1 gives an article, 16 a task, and 3 falls back
        // to the normal row.
        assertTrue(agregar(llContenido, 1, 1, "") instanceof HDC01_Articulo);
        assertTrue(agregar(llContenido, 16, 1, "Con agua tibia") instanceof HDC16_Tarea);
        // A tapped task shows its second complement by its own text, with the third one empty
        View vTarea = llContenido.getChildAt(llContenido.getChildCount() - 1);
        vTarea.findViewById(R.id.lblNombre).performClick();
        assertEquals(View.VISIBLE, vTarea.findViewById(R.id.lblComplemento2).getVisibility());
        assertTrue(agregar(llContenido, 3, 1, "") instanceof HDC00_Normal);
        // Rows with iTCD 26 read sComplemento2 as a weekday, so a row for today keeps its name
        // visible.
        agregar(llContenido, 0, 26, String.valueOf(iHoy));
        assertEquals(View.VISIBLE, llContenido.getChildAt(llContenido.getChildCount() - 1).findViewById(R.id.lblNombre).getVisibility());
        // iHoy % 7 + 1 is tomorrow, with Saturday (7) wrapping to Sunday (1), so this row's name
        // is hidden.
        agregar(llContenido, 0, 26, String.valueOf(iHoy % 7 + 1));
        assertEquals(View.GONE, llContenido.getChildAt(llContenido.getChildCount() - 1).findViewById(R.id.lblNombre).getVisibility());

        // The article text gets a color at "(mucha)", dark gray at the opening «, and on "Riego" a
        // blue color at the opening bracket.
        Spanned sLuz = (Spanned) ((TextView) fila(d, "Luz y agua").findViewById(R.id.lblDescripcion)).getText();
        assertEquals(Color.parseColor("#FFB300"), color(sLuz, sLuz.toString().indexOf("(mucha)")));
        assertEquals(Color.DKGRAY, color(sLuz, sLuz.toString().indexOf("«")));
        Spanned sRiego = (Spanned) ((TextView) fila(d, "Riego").findViewById(R.id.lblDescripcion)).getText();
        assertEquals(Color.parseColor("#1E88E5"), color(sRiego, sRiego.toString().indexOf("[")));

        // The server answers the guest's read mark with "Usuario no encontrado", and no opinion
        // row for user 0 appears.
        fila(d, "Riego").findViewById(R.id.chxLeido).performClick();
        esperar(() -> "Usuario no encontrado".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(hay("opinion", "iUsu", "0"));
    }

    // ------------------------------------------------------------------ helpers

    /** From the start, signed in as iUsu (0: guest), the profile's Contenido, then the content's Detalle. */
    private Detalle abrir(String sPerfil, int iUsu, boolean bTutorialDetalle, String sContenido) {
        // iActivo is 1 only for a real id, and user type 1 goes only to ANA. Everyone else gets
        // type 2.
        ObjUsuario oUsuario = new ObjUsuario();
        oUsuario.iId = iUsu;
        oUsuario.iActivo = iUsu > 0 ? 1 : 0;
        oUsuario.iTUs = iUsu == ANA ? 1 : 2;
        SPreferencesApp.getInstance(contexto).setObjUsuario(oUsuario);
        ObjTutorial oTutorial = new ObjTutorial();
        oTutorial.bDetalle = bTutorialDetalle;
        SPreferencesApp.getInstance(contexto).setObjTutorial(oTutorial);
        // Bienvenida is given two seconds of looper time before it starts Actualizar, and each
        // later screen is picked up by siguiente in turn.
        Robolectric.buildActivity(Bienvenida.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        siguiente(Actualizar.class);
        abrirFila(siguiente(Perfiles.class), sPerfil);
        siguiente(Sincronizar.class);
        abrirFila(siguiente(Contenido.class), sContenido);
        return siguiente(Detalle.class);
    }

    /** The view that shows the text (with null: the first text box). */
    private static TextView buscar(View v, String sTexto) {
        // Unlike the base class's search, this one also looks inside hidden views.
        if (sTexto == null ? v instanceof EditText : v instanceof TextView && ((TextView) v).getText().toString().equals(sTexto))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView vHijo = buscar(((ViewGroup) v).getChildAt(i), sTexto);
                if (vHijo != null) return vHijo;
            }
        return null;
    }

    /** The detail row (child of llContenido) that shows the name. */
    private static View fila(Detalle d, String sNombre) {
        View v = buscar(d.findViewById(R.id.llContenido), sNombre);
        assertNotNull(sNombre, v);
        while (((View) v.getParent()).getId() != R.id.llContenido) v = (View) v.getParent();
        return v;
    }

    @SuppressWarnings("unchecked")
    private static <T> T dialogo(Detalle d, String sTag) {
        // The looper is idled so that a pending fragment transaction has been committed before the
        // dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        T t = (T) d.getSupportFragmentManager().findFragmentByTag(sTag);
        assertNotNull(sTag, t);
        return t;
    }

    private static Object agregar(LinearLayout ll, int iTDD, int iTCD, String sDias) {
        ObjDetalle o = new ObjDetalle();
        o.iTDD = iTDD;
        o.iTCD = iTCD;
        // The row is built directly, without the server, and only iTDD, iTCD and sComplemento2
        // change from call to call.
        o.iPCo = 1;
        o.iPCD = 99;
        o.sNombre = "Fila";
        o.sDescripcion = o.sComentario = o.sValor = o.sImagen = o.sRecurso = o.sLink = o.sComplemento3 = o.sRespuesta = "";
        o.sComplemento2 = sDias;
        return HDetalle.mCrear(ll, o, 0);
    }

    private static int color(Spanned s, int i) {
        ForegroundColorSpan[] a = s.getSpans(i, i + 1, ForegroundColorSpan.class);
        // The last span returned over that character decides the color. The lookup throws if the
        // character has no color span.
        return a[a.length - 1].getForegroundColor();
    }

    /** Whether the server's table has a row with these key/value pairs. */
    private static boolean hay(String sTabla, String... aClaveValor) {
        for (JsonElement e : ServidorWS.tabla(sTabla)) {
            JsonObject o = e.getAsJsonObject();
            boolean b = true;
            // Keys and values alternate, and every key must be present with a value whose string
            // form is equal. A stored number 2.0 reads as "2.0", and 3 reads as "3".
            for (int i = 0; i < aClaveValor.length; i += 2)
                b &= o.has(aClaveValor[i]) && o.get(aClaveValor[i]).getAsString().equals(aClaveValor[i + 1]);
            if (b) return true;
        }
        return false;
    }
}
