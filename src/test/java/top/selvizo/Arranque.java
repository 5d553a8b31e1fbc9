/*
 * Walks through the app's start without making assertions. It starts the in-JVM web service,
 * builds the launcher activity, and then loops: it lets the screen settle, prints the screen's
 * visible texts, draws it into a numbered PNG, and builds whatever activity the app started next.
 * The loop ends when no activity starts within the wait that siguiente allows. Robolectric's main
 * looper is advanced by hand, because queued work runs only when the test idles it.
 */
package top.selvizo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import top.selvizo.servidor.ServidorWS;
import top.selvizo.ui._01_bienvenida.Bienvenida;

/**
 * The app's start, hosted by Robolectric (not one of the tests: `mvn -B -q test -Parranque`). It
 * starts the replacement web service at the app's default address, opens the launcher and follows
 * each screen that the app opens by itself, printing its name and texts and drawing it to
 * target/pantallas/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        ServidorWS.iniciar();
        File carpeta = new File("target/pantallas");
        carpeta.mkdirs();
        Activity activity = Robolectric.buildActivity(Bienvenida.class).setup().get();
        // The numbering starts at 1 and the loop ends only when siguiente returns null.
        for (int i = 1; activity != null; i++) {
            // This idles 300 ms of looper time so that delayed posts, such as loading the layout
            // or setting texts, have run before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // With %02d the first screen is written as 01_Bienvenida.png, which keeps the files
            // sorted in the order they were opened.
            mostrar(activity, new File(carpeta, String.format("%02d_%s.png", i, activity.getClass().getSimpleName())));
            activity = siguiente();
        }
    }

    /** The activity the app opens next, or null when it opens none within ten seconds. */
    private Activity siguiente() throws Exception {
        // The deadline is ten seconds of real time, because background threads such as network
        // calls run on the wall clock and not on the looper's clock.
        long lFin = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < lFin) {
            // Idling the main looper runs anything the app posted, including the startActivity
            // call that records the next intent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                // The class comes from the intent's component name. asSubclass makes a
                // non-activity class fail here instead of later in the build.
                Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(clase, intent).setup().get();
            }
            // The real sleep gives background threads time to finish before the looper is idled
            // again.
            Thread.sleep(50);
        }
        return null;
    }

    private void mostrar(Activity activity, File archivo) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String s : PruebaApp.textos(activity)) System.out.println("   " + s);
        View v = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out is
        // drawn into a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(archivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + archivo);
    }
}
