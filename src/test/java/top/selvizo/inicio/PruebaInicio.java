/*
 * Covers the start of the app. Bienvenida waits and opens Actualizar, which loads the app object,
 * profiles and ads from the web service into preferences and the database. Actualizar then opens
 * Perfiles, or goes straight to Sincronizar when there is nothing to choose. The tests edit the
 * server's perfil table before starting to reach the one-profile and no-profile paths. One test
 * calls VMActualizar.isVariosPerfiles directly to check how the count of stored profiles decides
 * between those paths.
 */
package top.selvizo.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import top.selvizo.PruebaApp;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.source.basedatos.MPerfil;
import top.selvizo.data.source.basedatos.MPublicidad;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.servidor.ServidorWS;
import top.selvizo.ui._01_bienvenida.Bienvenida;
import top.selvizo.ui._01_bienvenida.VMBienbenida;
import top.selvizo.ui._02_actualizar.Actualizar;
import top.selvizo.ui._02_actualizar.VMActualizar;
import top.selvizo.ui._03_perfiles.Perfiles;
import top.selvizo.ui._04_sincronizar.Sincronizar;

/** The start: welcome, update from the web service, and the profiles. */
public class PruebaInicio extends PruebaApp {

    /** The launcher, then the update that it opens after its wait. */
    private Actualizar abrirActualizar() {
        Bienvenida bienvenida = Robolectric.buildActivity(Bienvenida.class).setup().get();
        // Before the wait elapses, the welcome screen is shown and still open.
        assertTrue(textos(bienvenida).contains("Bienvenido"));
        assertFalse(bienvenida.isFinishing());
        // Advancing the main looper by exactly the welcome wait is what makes the screen finish
        // and start the update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VMBienbenida.TIEMPO_ESPERA));
        assertTrue(bienvenida.isFinishing());
        return siguiente(Actualizar.class);
    }

    @Test
    public void laActualizacionGuardaAppPerfilesYPublicidadYAbreLosPerfiles() {
        Actualizar actualizar = abrirActualizar();
        Perfiles perfiles = siguiente(Perfiles.class);
        assertTrue(actualizar.isFinishing());
        assertEquals("Selvizo", SPreferencesApp.getInstance(contexto).getObjApp().sNombre);
        // All four server profiles are stored locally, even the one the screen leaves out.
        assertEquals(4, MPerfil.getInstance(contexto).mConsultar().size());
        assertFalse(MPublicidad.getInstance(contexto).mConsultar(1).isEmpty());

        TabLayout tlPestanas = perfiles.findViewById(R.id.tlPestanas);
        // The profiles are grouped into three tabs, and the second tab's title is read at index 1.
        assertEquals(3, tlPestanas.getTabCount());
        assertEquals("Tiendas", tlPestanas.getTabAt(1).getText());
        // The profile in development is left out: one of the four profiles shows in the first tab.
        assertTrue(textos(perfiles).contains("Biblioteca Selvizo"));
        assertTrue(textos(perfiles).contains("1 / 4"));
    }

    @Test
    public void conUnSoloPerfilLaActualizacionLoEligeYLoSincroniza() {
        // Removing from the highest index down keeps the lower indices valid, leaving only the
        // first profile.
        ServidorWS.tabla("perfil").remove(3);
        ServidorWS.tabla("perfil").remove(2);
        ServidorWS.tabla("perfil").remove(1);
        abrirActualizar();
        siguiente(Sincronizar.class);
        // With one profile, the update stores it as the chosen profile and skips the profiles
        // screen.
        assertEquals("Biblioteca Selvizo", SPreferencesApp.getInstance(contexto).getObjPerfil().sNombre);
    }

    @Test
    public void sinPerfilesEnElServidorNoSeBorraNadaNiSeEligePerfil() {
        while (ServidorWS.tabla("perfil").size() > 0) ServidorWS.tabla("perfil").remove(0);
        abrirActualizar();
        siguiente(Sincronizar.class);
        assertTrue(MPerfil.getInstance(contexto).mConsultar().isEmpty());
        // An empty server list leaves the local table empty and the stored profile id at 0.
        assertEquals(0, SPreferencesApp.getInstance(contexto).getObjPerfil().iId);
    }

    @Test
    public void variosPerfilesSoloConDosOMas() {
        VMActualizar vm = new VMActualizar(contexto);
        MPerfil mPerfil = MPerfil.getInstance(contexto);
        assertFalse(vm.isVariosPerfiles(contexto));
        assertEquals(0, SPreferencesApp.getInstance(contexto).getObjPerfil().iId);

        java.util.ArrayList<ObjPerfil> lst = new java.util.ArrayList<>();
        // The same list is reused, so the second save holds profiles 7 and 8.
        lst.add(perfil(7));
        mPerfil.mGuardar(lst);
        assertFalse(vm.isVariosPerfiles(contexto));
        // The check selects the single stored profile as a side effect, yet it still reports
        // false.
        assertEquals(7, SPreferencesApp.getInstance(contexto).getObjPerfil().iId);

        lst.add(perfil(8));
        mPerfil.mGuardar(lst);
        assertTrue(vm.isVariosPerfiles(contexto));
    }

    private static ObjPerfil perfil(int iId) {
        ObjPerfil o = new ObjPerfil();
        o.iId = iId;
        return o;
    }
}
