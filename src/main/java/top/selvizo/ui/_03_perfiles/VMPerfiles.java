/*
 * Backs the profiles screen by building an EPerfiles state from the app preferences, the text
 * resources and the profile table, and exposing actions on it. The constructor fills the state and
 * then calls mPestanas, which groups every stored profile into one tab per profile type.
 * mBuscarEnPestana later reloads those tabs and marks each profile's iActivo as shown or hidden
 * for a search. The remaining methods save settings, search history and tutorial flags through the
 * same SPreferencesApp instance, apply the night mode, write logs and share text.
 */
package top.selvizo.ui._03_perfiles;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.obj.ObjAjuste;
import top.selvizo.data.modelo.obj.ObjPestanaPerfil;
import top.selvizo.data.modelo.obj.ObjTutorial;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MPerfil;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.objeto.Formato;

public class VMPerfiles {

    ///  Instancia de Estado y objetos globales y compartidos ------------------------------------
    public EPerfiles estado = new EPerfiles();  // Estado
    private final MLog mLog;
    public SPreferencesApp sPre;
    ///  Constructor -----------------------------------------------------------------------------
    public VMPerfiles(Context context) {
        sPre = SPreferencesApp.getInstance(context);
        estado.oApp = sPre.getObjApp();
        estado.oUsuario = sPre.getObjUsuario();
        estado.oAjuste = sPre.getObjAjuste();
        estado.oTutorial = sPre.getObjTutorial();
        estado.textoRecurso = TextoRecurso.getInstance(context);
        estado.iResTema = Tema.mResTema(estado.oApp.iTem);
        // isEditor reads estado.oUsuario, so this line must stay after the user is loaded above;
        // test mode needs both an app iActivo of 2 and an editor user.
        estado.bPruebas = estado.oApp.iActivo == 2 && isEditor();
        estado.bEditor = isEditor();
        estado.bMostrarDesarollo = false;

        // The placeholder is prepended so index 0 of arrayHistorico is always the prompt and
        // stored terms start at index 1; split also drops trailing empty pieces.
        String sHistorico = "-- Elegir una opción --§" + estado.oAjuste.sHistoricoBusqueda;
        estado.arrayHistorico = sHistorico.split("§");

        mLog = MLog.getInstance(context);
        mPestanas(context);
    }

    ///  Pestañas  -------------------------------------------------------------------------------
    public void mPestanas(Context context) {
        // Tabs are rebuilt from scratch, so calling this again discards any filtering done by
        // mBuscarEnPestana.
        estado.lstPestanas = new ArrayList<>();
        ArrayList<ObjPerfil> lst = MPerfil.getInstance(context).mBuscarOrdenadoTipo();
        estado.iTotalPerfiles = lst.size();
        // A tab is created the first time a type id iTPe is seen, so tabs keep the order of the
        // query and take their title from the first profile of that type; e.g. types 2,2,5 give
        // two tabs holding two and one profiles.
        for (ObjPerfil o : lst) {
            boolean bExiste = false;
            for (ObjPestanaPerfil p : estado.lstPestanas) {
                if (p.iId == o.iTPe) {
                    p.lstPerfiles.add(o);
                    bExiste = true;
                    break;
                }
            }
            if (!bExiste) {
                ObjPestanaPerfil p = new ObjPestanaPerfil();
                p.iId = o.iTPe;
                p.sTitulo = o.sTipo;
                p.lstPerfiles = new ArrayList<>();
                p.lstPerfiles.add(o);
                estado.lstPestanas.add(p);
            }
        }
    }

    /**
     * Filters by changing iActivo on the profiles, reloaded from the database first so that each
     * search starts from all the stored profiles. The match is a substring test after removing
     * accents, and it stays case-sensitive.
     */
    public void mBuscarEnPestana(Context context, String sBuscar) {
        Formato f = Formato.getInstance();
        // The counter is reset here and only counts profiles left visible, so it matches what the
        // tabs will show.
        estado.iTotalBusqueda = 0;
        for (ObjPestanaPerfil p : estado.lstPestanas)
            p.lstPerfiles = MPerfil.getInstance(context).mConsultarPorTipo(p.iId);
        if (sBuscar != null && !sBuscar.isEmpty()) {
            sBuscar =  f.mQuitarAcentos(sBuscar);
            for (ObjPestanaPerfil p : estado.lstPestanas)
                for (ObjPerfil o : p.lstPerfiles) {
                    String sNombre = f.mQuitarAcentos(o.sNombre);
                    String sDescripcion = f.mQuitarAcentos(o.sDescripcion);
                    if (sNombre.contains(sBuscar) || sDescripcion.contains(sBuscar)) {
                        // In development mode a matching profile becomes visible (1) unless it is
                        // marked 3, which is kept; without it only profiles already at 1 survive,
                        // so a match stored as 2 is hidden.
                        if (estado.bMostrarDesarollo) {
                            o.iActivo = o.iActivo == 3 ? 3 : 1;
                            estado.iTotalBusqueda++;
                        } else {
                            if (o.iActivo == 1)
                                estado.iTotalBusqueda++;
                            else
                                o.iActivo = 0;
                        }
                    } else
                        o.iActivo = 0;
                }
        } else {
            // With no search text nothing is compared: in development mode every profile counts
            // unchanged, otherwise only those at iActivo 1 count and the rest are set to 0.
            for (ObjPestanaPerfil p : estado.lstPestanas) {
                if (estado.bMostrarDesarollo)
                    estado.iTotalBusqueda += p.lstPerfiles.size();
                else
                    for (ObjPerfil o : p.lstPerfiles) {
                        if (o.iActivo == 1)
                            estado.iTotalBusqueda++;
                        else
                            o.iActivo = 0;
                    }
            }
        }
    }

    ///  Ajustes  --------------------------------------------------------------------------------
    public void mGuardarAjuste(ObjAjuste o) {
        sPre.setObjAjuste(o);
    }

    ///  Formatos  -------------------------------------------------------------------------------
    public String getsFormatoDosPuntos(Context context, String sTexto, int iValor) {
        return context.getString(R.string.formato_dos_puntos, sTexto, String.valueOf(iValor));

    }

    /**
     * iTUS is used directly as an index into the privileges array, so a value outside it throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getsPrivilegio(Context context, int iTUS){
        String[] a_Privilegios = context.getResources().getStringArray(R.array.a_privilegios);
        return a_Privilegios[iTUS];
    }

    ///  Otros  ----------------------------------------------------------------------------------
    // ajustar el tema de la aplicación
    public void mAplicarTema() {
        // Setting 1 forces light mode, 2 forces dark mode, and any other value follows the battery
        // saver.
        switch (estado.oAjuste.iTema) {
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                break;
        }
    }

    // guarda un log o seguimiento
    public void mLog (String sClase, String sMensaje) {
        // Only the class and message are passed; the second and fourth arguments are always sent
        // empty.
        mLog.mGuardar(sClase, "", sMensaje, "");
    }

    // guarda un log con informacion de una excepción
    public void mLogExcepcion (String sClase, String sMensaje) {
        mLog.mGuardarExcepcion(sClase, "", sMensaje, "");
    }

    // compartir un texto con otra aplicación
    public void mCompartir(Context context, String sTexto) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sTexto);
        // Wrapping in a chooser makes the system ask which app receives the plain text each time.
        context.startActivity(Intent.createChooser(intent, "Compartir con"));
    }

    ///  Historial de búsqueda  ------------------------------------------------------------------
    public void mAgregarHistorico(String sTermino) {
        // An empty term leaves both the in-memory history and the saved settings untouched.
        if (!sTermino.isEmpty()) {
            String sHistorico = sTermino + "§" + estado.oAjuste.sHistoricoBusqueda;
            String[] arrCadenas = sHistorico.split("§");

            // At most 50 entries are kept, counting the new term.
            int iLongitud = Math.min(arrCadenas.length, 50);

            StringBuilder nuevaCadena = new StringBuilder();
            for (int i = 0; i < iLongitud; i++) {
                // Index 0 is always the new term and later copies of it are skipped, keeping at
                // most 50 pieces; e.g. "b" on history "a§b§c" splits to b,a,b,c and is saved as
                // "b§a§c".
                if (i > 0 && !arrCadenas[i].equals(sTermino)) {
                    nuevaCadena.append("§").append(arrCadenas[i]);
                } else if (i == 0) {
                    nuevaCadena.append(arrCadenas[i]);
                }
            }
            // The dialog shows the stored history after the placeholder, as the constructor does.
            estado.arrayHistorico = ("-- Elegir una opción --§" + nuevaCadena).split("§");
            // The string and the shown array are updated together and then persisted, so the
            // constructor rebuilds the same list next time.
            estado.oAjuste.sHistoricoBusqueda = nuevaCadena.toString();
            sPre.setObjAjuste(estado.oAjuste);
        }
    }

    ///  Tutorial  -------------------------------------------------------------------------------
    public void mGuardarTutorial(Context context, ObjTutorial o) {
        // Saves the object passed in, which need not be estado.oTutorial.
        SPreferencesApp.getInstance(context).setObjTutorial(o);
    }

    /**
     * Sets all eight screen flags to the same value in memory only; they reach the preferences
     * only when passed to mGuardarTutorial.
     */
    public void mActualizarTutorial(boolean b) {

        estado.oTutorial.bPerfil = b;

        estado.oTutorial.bContenido = b;
        estado.oTutorial.bDetalle = b;
        estado.oTutorial.bEdicion = b;

        estado.oTutorial.bTienda = b;
        estado.oTutorial.bPedido = b;

        estado.oTutorial.bJuego = b;

        estado.oTutorial.bGrupo = b;

    }

    ///  Objetos   -------------------------------------------------------------------------------
    public boolean isEditor() {
        // Users of type 1 or 5 are treated as editors, the same rule VMCreador uses to offer
        // adding users.
        return estado.oUsuario.iTUs == 1 || estado.oUsuario.iTUs == 5;
    }
}
