/*
 * Robolectric tests of the content screen, and of the group screen it leads to, run against
 * ServidorWS's live tables. abrir stores an app id, a profile copied from the server's perfil
 * table, an optional user and the tutorial flags in SPreferencesApp, then sets up Sincronizar and
 * returns the Contenido activity that follows it. The first test walks there from Bienvenida
 * instead. The helpers buscar and pagina act on the screen and then idle the main looper, so the
 * work they post lands before the assertions run. The assertions read both the screen's texts and
 * the server's tables.
 */
package top.selvizo.ui._05_contenido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import top.selvizo.PruebaApp;
import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.servidor.ServidorWS;
import top.selvizo.ui._01_bienvenida.Bienvenida;
import top.selvizo.ui._01_bienvenida.VMBienbenida;
import top.selvizo.ui._02_actualizar.Actualizar;
import top.selvizo.ui._03_perfiles.Perfiles;
import top.selvizo.ui._04_sincronizar.Sincronizar;
import top.selvizo.ui._06_carrito.Carrito;
import top.selvizo.ui._06_grupo.Grupo;

/** Opening a profile: synchronisation, the content browser with its search, and groups. */
public class PruebaContenido extends PruebaApp {

    /** The profile as the profiles screen stores it, then its synchronisation up to its content. */
    private Contenido abrir(int iPerfil, ObjUsuario oUsuario, boolean bTutorial) {
        // App id 1 is stored as text; the search test later expects the server's registry row to
        // carry it as iApl 1.
        SPreferencesApp sPre = SPreferencesApp.getInstance(contexto);
        sPre.setIdApp("1");
        // The profile as the web service gave it (an unknown id as a bare profile).
        ObjPerfil oPerfil = new ObjPerfil();
        // Without a matching row the bare profile keeps only iId, so an id absent from the seed,
        // such as 99, makes the server's perfil_contenido answer "Perfil no encontrado".
        oPerfil.iId = iPerfil;
        // Scans the server's live perfil table and deserialises the matching row into ObjPerfil
        // with Gson; a later match would replace an earlier one.
        for (com.google.gson.JsonElement e : ServidorWS.tabla("perfil"))
            if (e.getAsJsonObject().get("iId").getAsInt() == iPerfil) oPerfil = new com.google.gson.Gson().fromJson(e, ObjPerfil.class);
        sPre.setObjPerfil(oPerfil);
        // A null user leaves whatever user the preferences already hold.
        if (oUsuario != null) sPre.setObjUsuario(oUsuario);
        ObjTutorial oTutorial = sPre.getObjTutorial();
        // Both flags take bTutorial; every caller here passes false.
        oTutorial.bContenido = oTutorial.bGrupo = bTutorial;
        sPre.setObjTutorial(oTutorial);
        // Setting up Sincronizar directly starts the flow after the profile choice; the Contenido
        // it starts is what abrir returns.
        Robolectric.buildActivity(Sincronizar.class).setup();
        return siguiente(Contenido.class);
    }

    /**
     * Only the id and name vary between test users; iActivo is 1 and iTUs is fixed at 2 for all of
     * them.
     */
    private static ObjUsuario usuario(int iId, String sNombre) {
        ObjUsuario o = new ObjUsuario();
        o.iId = iId;
        o.iActivo = 1;
        o.iTUs = 2;
        o.sNombre = sNombre;
        return o;
    }

    @Test
    public void tocarUnPerfilLoSincronizaYMuestraSusPestanas() {
        Robolectric.buildActivity(Bienvenida.class).setup();
        // idleFor moves the paused main looper's clock on by VMBienbenida.TIEMPO_ESPERA, so the
        // welcome screen's delayed step runs before the update screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VMBienbenida.TIEMPO_ESPERA));
        siguiente(Actualizar.class);
        // The profiles' tutorial is skipped first: while it shows, taps on the rows do nothing.
        tocar(siguiente(Perfiles.class), "Omitir");
        // Tapping the profile's row starts Sincronizar for profile 1, which hands over to
        // Contenido and then finishes.
        tocar(siguiente(Perfiles.class), "Biblioteca Selvizo");
        Sincronizar sincronizar = siguiente(Sincronizar.class);
        Contenido contenido = siguiente(Contenido.class);
        assertTrue(sincronizar.isFinishing());
        // After the sync, the local database holds 7 contents for profile 1. This count is taken
        // apart from what the screen shows.
        assertEquals(7, MContenido.getInstance(contexto).mConsultarPorPerfil(1).size());

        TabLayout tlPestanas = contenido.findViewById(R.id.tlPestanas);
        // Two tabs, so the second one, read at index 1, must be "Comunidad".
        assertEquals(2, tlPestanas.getTabCount());
        assertEquals("Comunidad", tlPestanas.getTabAt(1).getText());
        List<String> lstTextos = textos(contenido);
        // The sub-tabs of "Lecturas" with their active contents; an old one waits for "see older".
        assertTrue(lstTextos.containsAll(List.of("Artículos", "El cuidado de las plantas", "Enlaces", "Enlaces útiles")));
        // A withdrawn content and an old one are both absent until old contents are asked for.
        assertFalse(lstTextos.contains("Artículo retirado"));
        assertFalse(lstTextos.contains("Feria del libro 2020"));
        // 1 article, 2 links and 1 group: no list is the guest's, and the "new" row of the editable
        // lists doesn't count.
        assertEquals("4", ((android.widget.TextView) contenido.findViewById(R.id.lblPiePagina)).getText().toString());
        // First time: the tutorial of this screen.
        assertTrue(lstTextos.contains("Cada pestaña reúne las publicaciones del perfil."));
        // Re-created by the system (a rotation), it shows its contents again.
        contenido = Robolectric.buildActivity(Contenido.class, contenido.getIntent()).setup().recreate().get();
        // The rebuilt instance must list its contents again, so loading can't hang on the first
        // creation alone.
        assertTrue(textos(contenido).contains("El cuidado de las plantas"));
    }

    @Test
    public void unaDescargaFallidaSeAvisaYSeAbreLoGuardado() {
        // Profile 99 has no seeded row, so the server refuses the download and its sMensaje
        // reaches a toast.
        Contenido contenido = abrir(99, null, false);
        assertEquals("Perfil no encontrado", ShadowToast.getTextOfLatestToast());
        // The failure is also logged locally: the first log row has iTipo 2.
        assertEquals(2, MLog.getInstance(contexto).mConsultar().get(0).iTipo);
        // The screen stays open on what was already stored, rather than closing on the failed
        // download.
        assertFalse(contenido.isFinishing());
    }

    @Test
    public void buscarFiltraLasPestanasGuardaElHistoricoYLoRegistra() {
        Contenido contenido = abrir(1, usuario(3, "Carla Cliente"), false);
        buscar(contenido, "plantas", false);
        List<String> lstTextos = textos(contenido);
        assertTrue(lstTextos.contains("El cuidado de las plantas"));
        assertFalse(lstTextos.contains("Enlaces útiles"));
        assertTrue(lstTextos.contains("plantas: 1 / 5"));
        // The last term searched is kept in the settings' search history.
        assertEquals("plantas", SPreferencesApp.getInstance(contexto).getObjAjuste().sHistoricoBusqueda);
        // The registry row is polled through esperar, not asserted once. It must carry user 3, app
        // 1, profile 1, iTRe 3 and the term.
        esperar(() -> ServidorWS.tabla("registro").toString().contains("\"iUsu\":3,\"iApl\":1,\"iPer\":1,\"iTRe\":3,\"sDescripcion\":\"plantas\""));

        // An empty term with the old-contents box ticked removes the filter and also brings in the
        // old content that was hidden at first.
        buscar(contenido, "", true);
        assertTrue(textos(contenido).contains("Feria del libro 2020"));
        assertTrue(textos(contenido).contains("Enlaces útiles"));
    }

    /**
     * Jumps to the page without smooth scrolling. Idling then lets that page's views be laid out
     * before the texts are read.
     */
    private static void pagina(android.app.Activity activity, int iPagina) {
        ((ViewPager2) activity.findViewById(R.id.vpPaginaContenedor)).setCurrentItem(iPagina, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void buscar(Contenido contenido, String sTermino, boolean bAntiguos) {
        // The floating button opens the search dialog fragment tagged "Buscar".
        contenido.findViewById(R.id.btnFlotante).performClick();
        // Forces the pending transaction through now, so the tag lookup finds the fragment and
        // getDialog is not null.
        contenido.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = ((DialogFragment) contenido.getSupportFragmentManager().findFragmentByTag("Buscar")).getDialog();
        ((EditText) dialog.findViewById(R.id.txtBuscar)).setText(sTermino);
        ((CheckBox) dialog.findViewById(R.id.cbxAntiguos)).setChecked(bAntiguos);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted to the main looper before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cadaFiltroMuestraSoloLoQueLoCumple() {
        abrir(1, usuario(3, "Carla Cliente"), false);
        // One content meets each filter: the article has a comment, the links a star, the list a
        // like (as the old chronicle has) and the group is a favourite.
        MContenido mContenido = MContenido.getInstance(contexto);
        // Each row is read, changed and saved back whole through mGuardar. Only the local database
        // changes; the server's tables stay as seeded.
        ObjContenido o = mContenido.mConsultar(1);
        o.sComentarios = "Muy útil";
        mContenido.mGuardar(o);
        (o = mContenido.mConsultar(2)).fEstrellas = 4;
        mContenido.mGuardar(o);
        (o = mContenido.mConsultar(3)).iMeGusta = 1;
        mContenido.mGuardar(o);
        (o = mContenido.mConsultar(4)).iFavorito = 1;
        mContenido.mGuardar(o);
        // Built after the edits, so its tabs come from the changed rows; the open screen's view
        // model takes no part.
        VMContenido vm = new VMContenido(contexto);
        vm.setFiltroComentarios(true);
        assertEquals("El cuidado de las plantas", visibles(vm));
        // Each filter is switched off before the next one is set, so every expected list comes
        // from one filter alone.
        vm.setFiltroComentarios(false);
        vm.setFiltroEstrellas(true);
        assertEquals("Enlaces útiles", visibles(vm));
        vm.setFiltroEstrellas(false);
        vm.setFiltroMeGusta(true);
        // Two contents pass the like filter: the seeded old chronicle and the edited list, named
        // in tab order.
        assertEquals("Feria del libro 2020, Mis favoritos", visibles(vm));
        vm.setFiltroMeGusta(false);
        vm.setFiltroFavorito(true);
        assertEquals("Club de lectura", visibles(vm));
        vm.setFiltroFavorito(false);
        // Without filters every row counts, the "new" one too.
        visibles(vm);
        // The visibles call above is made with every filter off, only so that iTotalBusqueda is
        // recounted before it is read.
        assertEquals(6, vm.estado.iTotalBusqueda);
    }

    /** The names of the contents that the search and filters leave visible. */
    private static String visibles(VMContenido vm) {
        // An empty-term search re-applies the current filters to the tabs before they are walked.
        vm.mBuscarEnPestana("");
        StringBuilder sb = new StringBuilder();
        // Walks tabs, then sub-tabs, naming only contents with iActivo 1, joined by ", " in that
        // order; the expected strings depend on that order.
        for (top.selvizo.data.modelo.obj.ObjPestanaContenido p : vm.estado.lstPestanas)
            for (top.selvizo.data.modelo.obj.ObjSubPestana sp : p.lstSubPestanas)
                for (ObjContenido c : sp.lstContenidos) if (c.iActivo == 1) sb.append(sb.length() > 0 ? ", " : "").append(c.sNombre);
        return sb.toString();
    }

    @Test
    public void elPerfilQueVendeOfreceContactoCompartirYCarrito() {
        // Profile 2's menu offers share, contact and cart, each checked through the activity it
        // starts.
        Contenido contenido = abrir(2, usuario(3, "Carla Cliente"), false);
        shadowOf(contenido).clickMenuItem(R.id.itmCompartir);
        // Share starts a chooser. The shared intent travels as the chooser's EXTRA_INTENT, and its
        // text begins with the profile's name and a newline.
        Intent intent = shadowOf(contenido).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Panadería La Espiga\n"));
        shadowOf(contenido).clickMenuItem(R.id.itmContacto);
        AlertDialog dContacto = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry of the contact dialog's list must start the dialer.
        dContacto.getListView().performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_DIAL, shadowOf(contenido).getNextStartedActivity().getAction());
        // The cart item must open Carrito.
        shadowOf(contenido).clickMenuItem(R.id.itmCarrito);
        assertEquals(Carrito.class.getName(), shadowOf(contenido).getNextStartedActivity().getComponent().getClassName());
    }

    /** "Mis listas" (an editable publication) shows each user's own lists only. */
    @Test
    public void misListasSonLasDelUsuario() {
        Contenido contenido = abrir(1, usuario(3, "Carla Cliente"), false);
        // Page 1 of the pager is the second tab, which holds the lists.
        pagina(contenido, 1);
        assertTrue(textos(contenido).contains("Mis favoritos"));
        // Calling abrir again replaces the stored user and reopens the screen, so the same profile
        // is now seen by user 2.
        contenido = abrir(1, usuario(2, "Beto Colaborador"), false);
        pagina(contenido, 1);
        List<String> lstTextos = textos(contenido);
        assertTrue(lstTextos.contains("Mis listas"));
        assertFalse(lstTextos.contains("Mis favoritos"));
    }

    @Test
    public void unIntegranteSeUneAlGrupoYLoVeEntreLosIntegrantes() {
        Contenido contenido = abrir(1, usuario(2, "Beto Colaborador"), false);
        pagina(contenido, 1);
        // Tapping the group's row opens Grupo for it. Its first page holds the group's contents,
        // not every content of the profile.
        tocar(contenido, "Club de lectura");
        Grupo grupo = siguiente(Grupo.class);
        List<String> lstTextos = textos(grupo);
        assertTrue(lstTextos.contains("El cuidado de las plantas"));
        assertFalse(lstTextos.contains("Lecturas del mes"));
        // The floating button sends the join; a new Grupo is started afterwards, and that instance
        // is taken.
        grupo.findViewById(R.id.btnFlotante).performClick();
        Grupo grupo2 = siguiente(Grupo.class);
        assertEquals("Integrante actualizado", ShadowToast.getTextOfLatestToast());
        // The server's row ties user 2 to group 4 (the group's content id) with iTIG 1 and iTEI 1.
        assertTrue(ServidorWS.tabla("usuario_grupo").toString().contains("\"iUsu\":2,\"iGru\":4,\"iTIG\":1,\"iTEI\":1"));
        pagina(grupo2, 2);
        // The third page of the group lists its members, now including user 2.
        assertTrue(textos(grupo2).contains("Beto Colaborador"));
    }

    @Test
    public void siElServidorRechazaLaUnionNoSeGuardaNada() {
        Contenido contenido = abrir(1, usuario(2, "Beto Colaborador"), false);
        pagina(contenido, 1);
        tocar(contenido, "Club de lectura");
        Grupo grupo = siguiente(Grupo.class);
        // Takes the row at index 3 out of the server's live contenido table; the test counts on it
        // being the group's row. The server's group lookup then fails.
        ServidorWS.tabla("contenido").remove(3);
        grupo.findViewById(R.id.btnFlotante).performClick();
        siguiente(Grupo.class);
        assertEquals("Grupo no encontrado", ShadowToast.getTextOfLatestToast());
        // After the refusal, no usuario_grupo row ties user 2 to group 4.
        assertFalse(ServidorWS.tabla("usuario_grupo").toString().contains("\"iUsu\":2,\"iGru\":4,\"iTIG\":1"));
    }
}
