/*
 * Builds, reorders, saves and deletes a list content through the EdicionLista screen, and checks
 * the ServidorWS tables and the phone's database. The list editor is opened first from the "new"
 * row of the "Mis listas" publication on the second page of the content pager. It is opened again
 * later by an intent that carries the saved content's id. elegir checks entries in the screen's
 * chooser dialog, and tocar on entry titles reorders them before the menu's save or delete.
 */
package top.selvizo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import top.selvizo.activity.R;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.servidor.ServidorWS;
import top.selvizo.ui._05_contenido.Contenido;
import top.selvizo.ui._07_edicion_lista.EdicionLista;

public class PruebaEdicionLista extends PruebaEditor {

    /** Checks the profile's content at the position in the list editor's chooser. */
    private static void elegir(EdicionLista lista, int i) {
        // The floating button opens the chooser, and dialogo idles the looper so the dialog exists
        // before the latest one is read.
        lista.findViewById(R.id.btnFlotante).performClick();
        dialogo();
        ListView lvContenidos = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking position i with id i checks that row. The dialog is then dismissed and the
        // looper idled so the screen shows the chosen entries.
        lvContenidos.performItemClick(null, i, i);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new list with a quoted name: entries chosen and reordered, saved in that order; then,
     * with an entry not yet saved in front, deleted on the server and on the phone.
     */
    @Test
    public void unaListaSeArmaSeOrdenaSeGuardaYSeElimina() {
        Contenido contenido = abrirContenido();
        ((ViewPager2) contenido.findViewById(R.id.vpPaginaContenedor)).setCurrentItem(1, false);
        // Page 1 of the pager was selected first because it holds the "Mis listas" title; without
        // the switch, buscar inside nuevo would find no shown title.
        nuevo(contenido, "Mis listas");
        EdicionLista lista = siguiente(EdicionLista.class);
        ((EditText) lista.findViewById(R.id.txtNombre)).setText("Lo \"mejor\" del mes");
        elegir(lista, 0);
        elegir(lista, 1);
        tocar(lista, "Enlaces útiles");
        tocar(lista, "El cuidado de las plantas");
        shadowOf(lista).clickMenuItem(R.id.itmGuardar);
        esperar(lista::isFinishing);

        JsonArray lstContenidos = ServidorWS.tabla("contenido");
        JsonObject oLista = lstContenidos.get(lstContenidos.size() - 1).getAsJsonObject();
        int iId = oLista.get("iId").getAsInt();
        assertEquals("Lo \"mejor\" del mes", oLista.get("sNombre").getAsString());
        // The two taps reversed the picks, so the server's details hold content 2 before content
        // 1.
        assertEquals(List.of("2", "1"), detalles(iId, "iComplemento1"));

        Intent intent = new Intent(contexto, EdicionLista.class).putExtra("parametro", 5).putExtra("parametro2", iId);
        lista = Robolectric.buildActivity(EdicionLista.class, intent).setup().get();
        // This third entry is never saved, so the delete must cope with an entry that has no
        // server row.
        elegir(lista, 2);
        tocar(lista, "Club de lectura");
        tocar(lista, "Enlaces útiles");
        shadowOf(lista).clickMenuItem(R.id.itmEliminar);
        dialogo();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(lista::isFinishing);

        // oLista was read before the delete, so this check relies on the server changing that same
        // row object in place.
        assertEquals(0, oLista.get("iActivo").getAsInt());
        // Only the two saved details exist on the server, and both are now inactive.
        assertEquals(List.of("0", "0"), detalles(iId, "iActivo"));
        assertEquals(0, MContenido.getInstance(contexto).mConsultar(iId).iActivo);
    }
}
