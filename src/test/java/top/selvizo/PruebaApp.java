/*
 * Gives every test the same setup: before each test it starts the web service in this JVM, reloads
 * its seed data and stores the service's URL in the app's preferences, so that the app talks to
 * that service. The static helpers drive the UI through Robolectric. esperar repeatedly idles the
 * main looper until a condition holds, and siguiente uses it to pick up and build the next
 * activity the app started. tocar, abrirFila and textos walk the view tree depth-first and skip
 * any view that is not shown.
 */
package top.selvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import top.selvizo.activity.R;
import top.selvizo.servidor.ServidorWS;

/**
 * Base of the tests: the replacement web service runs in this JVM with its seed reloaded, and the
 * app's web-service setting points at it. Activities follow one another as the app starts them, at a
 * phone's size (robolectric.properties) and with real text measures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PruebaApp {

    protected Context contexto;

    @Before
    public void iniciarServidor() {
        // The service is started before it is reset, and the seed is reloaded before every test,
        // so rows written by one test never reach the next.
        String sUrl = ServidorWS.iniciar();
        ServidorWS.reiniciar();
        contexto = RuntimeEnvironment.getApplication();
        // commit() writes the preferences synchronously, so the URL is already stored before any
        // activity reads it.
        contexto.getSharedPreferences("selvizo", Context.MODE_PRIVATE).edit().putString("ws_servidor", sUrl).commit();
    }

    /** The live row of the web service's table. */
    protected static JsonObject fila(String sTabla, Predicate<JsonObject> filtro) {
        // Returns the first row, in table order, that passes the filter, and null when no row
        // does.
        for (JsonElement e : ServidorWS.tabla(sTabla)) if (filtro.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    /** Runs the main looper, letting background tasks work, until the condition holds. */
    public static void esperar(BooleanSupplier bCondicion) {
        // The deadline is twenty seconds of wall time. When it passes, the test fails with "Tiempo
        // agotado" instead of hanging.
        long lFin = System.currentTimeMillis() + 20000;
        while (!bCondicion.getAsBoolean()) {
            if (System.currentTimeMillis() > lFin) fail("Tiempo agotado");
            // idle() runs only the tasks that are already due. The short real sleep that follows
            // lets worker threads post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity the app starts: waits for it, checks its class, creates and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T siguiente(Class<T> clase) {
        Intent[] intent = new Intent[1];
        // A one-element array carries the intent out of the lambda. Each check consumes the next
        // intent that was started, so an intent taken here is not seen again.
        esperar(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(intent[0].getComponent());
        // The started class is checked by name before it is built, so a screen that opens in an
        // unexpected order fails here.
        assertEquals(clase.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent[0]).setup().get();
    }

    /** Taps the row or control that shows the text (the nearest one that listens to taps). */
    public static void tocar(Activity activity, String sTexto) {
        View v = buscar(activity.getWindow().getDecorView(), sTexto);
        assertNotNull(sTexto, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // The looper is idled after the click so that any work the click posted has run before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row that shows the text, looking through the screen's tabs. */
    public static void abrirFila(Activity activity, String sTexto) {
        ViewPager2 vp = activity.findViewById(R.id.vpPaginaContenedor);
        // The loop starts at page 1 because the pager first shows page 0. With three pages it
        // tries pages 1 and 2 and then fails the assertion when i reaches 3.
        for (int i = 1; buscar(activity.getWindow().getDecorView(), sTexto) == null; i++) {
            assertTrue(sTexto, i < vp.getAdapter().getItemCount());
            vp.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tocar(activity, sTexto);
    }

    private static View buscar(View v, String sTexto) {
        // isShown also requires every ancestor to be visible, so a hidden subtree is skipped as a
        // whole and none of its texts can match.
        if (!v.isShown()) return null;
        // The text must match exactly, and the first match in depth-first order wins.
        if (v instanceof TextView && sTexto.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = buscar(((ViewGroup) v).getChildAt(i), sTexto);
                if (r != null) return r;
            }
        return null;
    }

    /** The texts the screen shows, in order. */
    public static List<String> textos(Activity activity) {
        List<String> lst = new ArrayList<>();
        textos(activity.getWindow().getDecorView(), lst);
        return lst;
    }

    private static void textos(View v, List<String> lst) {
        if (!v.isShown()) return;
        // Empty texts are skipped, and texts are added in depth-first order, parent before
        // children, as they lie in the tree.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) lst.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), lst);
    }
}
