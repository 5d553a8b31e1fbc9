/*
 * Checks that the drawer's editor item, visible after abrirContenido, opens Creador. It then
 * checks that the first page lists "Nueva publicidad", "Semana de lectura" and "Blog de Selvizo"
 * in that order without "Descarga la app", that the second page offers adding a user, and that the
 * ads still show after the activity is re-created.
 */
package top.selvizo.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import top.selvizo.activity.R;
import top.selvizo.ui._04_creador.Creador;

public class PruebaCreador extends PruebaEditor {

    @Test
    public void elCajonAbreElCreadorConLasPublicidadesYLosUsuarios() {
        abrirContenido();
        MenuItem itmEditor = ((NavigationView) perfiles.findViewById(R.id.nvNavegacion)).getMenu().findItem(R.id.nav_perfil_editor);
        assertTrue(itmEditor.isVisible());
        // The item is passed straight to the activity's handler, so the drawer does not have to be
        // opened.
        perfiles.onNavigationItemSelected(itmEditor);
        Creador creador = siguiente(Creador.class);
        buscar(creador.getWindow().getDecorView(), "Agregar");
        List<String> lst = textos(creador);
        assertTrue(lst.toString(), lst.indexOf("Nueva publicidad") < lst.indexOf("Semana de lectura"));
        assertTrue(lst.toString(), lst.indexOf("Semana de lectura") < lst.indexOf("Blog de Selvizo"));
        assertFalse(lst.contains("Descarga la app"));
        ((ViewPager2) creador.findViewById(R.id.vpPaginaContenedor)).setCurrentItem(1, false);
        buscar(creador.getWindow().getDecorView(), "Agregar nuevo usuario");
        // Re-created by the system (a rotation), it shows the ads again.
        creador = Robolectric.buildActivity(Creador.class, creador.getIntent()).setup().recreate().get();
        buscar(creador.getWindow().getDecorView(), "Semana de lectura");
    }
}
