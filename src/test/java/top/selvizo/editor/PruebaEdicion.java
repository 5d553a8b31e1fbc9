/*
 * Drives the content editor screen Edicion through Robolectric and checks what its saves leave in
 * the ServidorWS tables and the local database. Both tests start from the content screen that the
 * base class's abrirContenido opens. Edicion is reached either from a publication's "new" row or
 * from an intent carrying the publication and content ids. Each test saves through the menu and
 * waits for the activity to finish before reading the server rows. The first test then runs
 * Sincronizar so the new row reaches MContenido.
 */
package top.selvizo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import top.selvizo.activity.R;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.servidor.ServidorWS;
import top.selvizo.ui._04_sincronizar.Sincronizar;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._07_edicion.Edicion;

public class PruebaEdicion extends PruebaEditor {

    /** A new content: its name is required, its details copy the publication's first content empty. */
    @Test
    public void elNuevoDeUnaPublicacionCreaElContenido() {
        Contenido contenido = abrirContenido();
        nuevo(contenido, "Artículos");
        Edicion edicion = siguiente(Edicion.class);
        EditText txtNombre = edicion.findViewById(R.id.txtNombre);
        shadowOf(edicion).clickMenuItem(R.id.itmGuardar);
        // Saving with an empty name stops on the field error and leaves the screen open, so the
        // later save works only once the name is set.
        assertEquals(edicion.getString(R.string.campo_obligatorio), txtNombre.getError());

        tocar(edicion, edicion.getString(R.string.ruta_imagen));
        clic(dialogo(), "Portada biblioteca");
        assertEquals("Portada biblioteca", ((TextView) edicion.findViewById(R.id.lblImagen)).getText().toString());
        txtNombre.setText("Plantas de sombra");
        shadowOf(edicion).clickMenuItem(R.id.itmGuardar);
        esperar(edicion::isFinishing);

        JsonArray lstContenidos = ServidorWS.tabla("contenido");
        // The server appends new rows, so the last row of the contenido table is the one just
        // created, and its iId keys the detail lookups below.
        JsonObject oNuevo = lstContenidos.get(lstContenidos.size() - 1).getAsJsonObject();
        int iId = oNuevo.get("iId").getAsInt();
        assertEquals("Plantas de sombra", oNuevo.get("sNombre").getAsString());
        assertEquals("portada_biblioteca", oNuevo.get("sImagen").getAsString());
        assertEquals(2, oNuevo.get("iPPu").getAsInt());
        // Compares the detail types of content 1 with those of the new content position by
        // position, which works because detalles keeps the server's order.
        assertEquals(detalles(1, "iTDD"), detalles(iId, "iTDD"));
        assertEquals(List.of("", "", "", "", "", ""), detalles(iId, "sNombre"));
        // The details belong to the profile, whatever their type
        assertEquals(List.of("1", "1", "1", "1", "1", "1"), detalles(iId, "iPer"));

        // A synchronisation pulls the server row into the phone's database, which is what the
        // final MContenido lookup reads.
        Robolectric.buildActivity(Sincronizar.class).setup();
        siguiente(Contenido.class);
        assertEquals("Plantas de sombra", MContenido.getInstance(contexto).mConsultar(iId).sNombre);
    }

    /** Detalle's edit action: publication in "parametro", content in "parametro2". */
    @Test
    public void editarUnContenidoLoActualiza() {
        abrirContenido();
        Intent intent = new Intent(contexto, Edicion.class).putExtra("parametro", 2).putExtra("parametro2", 1);
        Edicion edicion = Robolectric.buildActivity(Edicion.class, intent).setup().get();
        // Idling lets the content load into the fields before the name is read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText txtNombre = edicion.findViewById(R.id.txtNombre);
        assertEquals("El cuidado de las plantas", txtNombre.getText().toString());
        txtNombre.setText("Cuidado de las plantas");
        // Counting the rows before saving lets the check after the save prove that content 1 was
        // updated and no row was added.
        int iContenidos = ServidorWS.tabla("contenido").size();
        shadowOf(edicion).clickMenuItem(R.id.itmGuardar);
        esperar(edicion::isFinishing);

        assertEquals(iContenidos, ServidorWS.tabla("contenido").size());
        assertEquals("Cuidado de las plantas", MContenido.getInstance(contexto).mConsultar(1).sNombre);
        assertEquals("Cuidado de las plantas", ServidorWS.tabla("contenido").get(0).getAsJsonObject().get("sNombre").getAsString());
        // The details keep their names, so only the content row changed.
        assertEquals("Introducción", detalles(1, "sNombre").get(0));
    }
}
