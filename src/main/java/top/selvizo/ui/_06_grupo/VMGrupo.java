/*
 * Collects everything the group screen needs into one EGrupo state object and provides the actions
 * the screen triggers. The constructor reads app settings, the active user, ads and the active
 * profile, and loads the group record. It then splits the group's contents and loads its members
 * for that profile; the profile must be set first because the queries use its id and the theme
 * uses its theme field. The other methods start activities, check the user, open links, download a
 * file into the cache and share it through a FileProvider, and write the error log, logging
 * failures instead of throwing them.
 */
package top.selvizo.ui._06_grupo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.source.basedatos.MContenido;
import top.selvizo.data.source.basedatos.MLog;
import top.selvizo.data.source.basedatos.MUsuarioGrupo;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.data.source.recurso.TextoRecurso;
import top.selvizo.data.themes.Tema;
import top.selvizo.ui.objeto.GrupoActivo;
import top.selvizo.ui.objeto.PerfilActivo;
import top.selvizo.ui.objeto.UsuarioActivo;
import top.selvizo.ui.publicidad.ObjAnuncio;

public class VMGrupo {

    public EGrupo estado;
    private final MLog mLog;

    public VMGrupo(Context context, int iIdObjeto) {
        estado = new EGrupo();
        // Used by mLog and the two-argument mLogExcepcion; the overload that takes a Context
        // fetches the logger again.
        mLog = MLog.getInstance(context); // Escribir log de errores

        // Obtener datos estaticos para mostrar
        estado.textoRecurso = TextoRecurso.getInstance(context); // Textos

        // Obtener datos para mostrar
        estado.oApp = SPreferencesApp.getInstance(context).getObjApp(); // Aplicacion
        estado.oUsuarioActivo = UsuarioActivo.getInstance(context); // Usuario activo
        estado.oAnuncio = ObjAnuncio.getInstance(context); // Anuncios

        estado.oGrupoActivo = new GrupoActivo(); // Grupo activo
        estado.oGrupoActivo.oGrupo = MContenido.getInstance(context).mConsultar(iIdObjeto); // Datos del grupo
        estado.oPerfilActivo = PerfilActivo.getInstance(context); // Perfil activo

        // Inicializar listas
        estado.oPerfilActivo.lstTelefono = new ArrayList<>();
        estado.oPerfilActivo.lstCorreo = new ArrayList<>();
        estado.oPerfilActivo.lstWhatsApp = new ArrayList<>();
        estado.oPerfilActivo.lstRedes = new ArrayList<>();
        estado.oPerfilActivo.lstTiendas = new ArrayList<>();
        estado.oPerfilActivo.lstHorarios = new ArrayList<>();
        estado.oPerfilActivo.lstDonar = new ArrayList<>();

        // Needs oPerfilActivo, set above, for the profile id used by both queries.
        mCargarListas(context, iIdObjeto);

        // Temas
        estado.iResTema = Tema.mResTema(estado.oPerfilActivo.oPerfil.iTem); // Tema

        // Activado o desactivado
        estado.bPruebas = Boolean.parseBoolean(context.getResources().getString(R.string.app_pruebas));
        estado.bEditor = Boolean.parseBoolean(context.getResources().getString(R.string.app_editor));
    }

    private void mCargarListas(Context context, int iIdObjeto) {
        estado.oGrupoActivo.lstContenidos = new ArrayList<>(); // Contenidos
        estado.oGrupoActivo.lstListas = new ArrayList<>(); // Listas
        ArrayList<ObjContenido> lstObjetos = MContenido.getInstance(context)
                .mConsultarPorGrupo(estado.oPerfilActivo.oPerfil.iId, iIdObjeto);
        for (ObjContenido oObjeto : lstObjetos) {
            // Items of type 31 go to lstListas; every other type, including unknown ones, goes to
            // lstContenidos.
            if (oObjeto.iTCo == 31) {
                estado.oGrupoActivo.lstListas.add(oObjeto); // Listas
            } else {
                estado.oGrupoActivo.lstContenidos.add(oObjeto); // Contenidos
            }
        }
        // Integrantes del grupo
        estado.oGrupoActivo.lstIntegrantes = MUsuarioGrupo.getInstance(context)
                .mConsultarPorGrupo(estado.oPerfilActivo.oPerfil.iId, iIdObjeto);
    }

    public void mIrActivity(Context context, Class<?> clase) {
        Intent intent = new Intent(context, clase);
        context.startActivity(intent);
    }

    public void mIrActivity(Context context, Class<?> clase, int iParametro) {
        Intent intent = new Intent(context, clase);
        // The int is added as an extra under the key parametro, and parametro2 in the overload
        // below.
        intent.putExtra("parametro", iParametro);
        context.startActivity(intent);
    }

    public void mIrActivity(Context context, Class<?> clase, int iParametro, int iParametro2) {
        Intent intent = new Intent(context, clase);
        intent.putExtra("parametro", iParametro);
        intent.putExtra("parametro2", iParametro2);
        context.startActivity(intent);
    }

    // Usuario valido
    public boolean isUsuarioConSesion() {
        // Requires a positive id and iActivo exactly 1, so iActivo 2 passes mValidarClienteActivo
        // but fails this check.
        return estado.oUsuarioActivo.oUsuario.iId > 0 && estado.oUsuarioActivo.oUsuario.iActivo == 1;
    }

    public boolean isUsuarioValido() {
        boolean bValido = mValidarUsuarioPerfil();
        // The account state is checked only when the type check fails. A type-3 or type-7 user
        // therefore still counts as valid unless iActivo is 0 or 3.
        if (!bValido) bValido = mValidarClienteActivo();
        return bValido;
    }

    public boolean mValidarUsuarioPerfil() {
        // False when there is no user or the user's type is 3 or 7; any other type passes.
        return estado.oUsuarioActivo.oUsuario != null &&
                estado.oUsuarioActivo.oUsuario.iTUs != 3 &&
                estado.oUsuarioActivo.oUsuario.iTUs != 7;
    }

    public boolean mValidarClienteActivo() { // Solo los estados 0 y 3 no son validos
        boolean bValido;
        switch (estado.oUsuarioActivo.oUsuario.iActivo) {
            case 0:
                bValido = false;
                break;
            // default shares the true branch with 1 and 2, so any value other than 0 and 3, such
            // as 4 or -1, is valid.
            default:
            case 1:
            case 2:
                bValido = true;
                break;
            case 3:
                bValido = false;
                break;
        }
        return bValido;
    }

    public void mVerSitioWeb(Context context, String sURL) {
        try {
            // Null and empty URLs are logged and no activity is started. The logged text begins
            // with the URL, so a null URL prints as null.
            if (sURL == null) {
                String sMensaje = sURL + ": No debe ser null";
                mLogExcepcion(context, getClass().getSimpleName(), sMensaje);
            } else if (sURL.isEmpty()) {
                String sMensaje = sURL + ": No debe ser vacio";
                mLogExcepcion(context, getClass().getSimpleName(), sMensaje);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sURL)));
            }
        } catch (Exception e) {
            // Catches startActivity failures, such as no app being able to show the URL, and logs
            // them instead of rethrowing.
            String sMensaje = sURL + ": " + e.getMessage();
            mLogExcepcion(context, getClass().getSimpleName(), sMensaje);
        }
    }

    public void mLogExcepcion(Context context, String sClase, String sNota) {
        MLog.getInstance(context).mGuardarExcepcion(sClase, "", sNota, "");
    }

    public void mAbrirCon(Context context, String rutaArchivo) {
        try {
            // Downloads first. A failed download returns a null uri, and any error that follows is
            // caught and logged.
            Uri uri = mGuardarEnProvider(context, rutaArchivo);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW); // Activando la intención para ver
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The read grant lets the chosen app open the content URI without access to this app's
            // files.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Agregar permisos para los datos en la URI
            intent.setDataAndType(uri, context.getContentResolver().getType(uri)); // Obteniendo el tipo de cuerpo de los datos y la URI
            context.startActivity(Intent.createChooser(intent, "Abrir con")); // Ejecutando la intención para ver el contenido de la URI en el aplicativo que el usuario seleccione
        } catch (Exception e) {
            String sMensaje = ":( Error inesperado: " + e.getMessage();
            mLogExcepcion(getClass().getSimpleName(), sMensaje);
        }
    }

    public Uri mGuardarEnProvider(Context context, String rutaURL) {
        Uri uri = null;
        try {
            // Descargar el archivo
            String nombreArchivo = Uri.parse(rutaURL).getLastPathSegment();
            File path = new File(context.getCacheDir(), "archivos");
            File archivo = new File(path + "/" + nombreArchivo);
            // Rejects names that resolve outside cache/archivos. A name of .. resolves to the
            // cache folder itself, which fails this prefix test, so a SecurityException is thrown
            // before any connection opens and the method returns null.
            if (!archivo.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
                throw new SecurityException("Nombre de archivo no valido: " + nombreArchivo);
            }
            URL url = new URL(rutaURL);
            URLConnection conn = url.openConnection();
            // The folder is created before the output stream opens, because FileOutputStream fails
            // when the parent folder is missing.
            path.mkdirs();
            // Both streams are closed however the copy ends.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(archivo)) {
                byte[] buffer = new byte[1024];

                int bytesRead;
                // read returns -1 at the end of the stream, which ends the copy; each chunk holds
                // at most 1024 bytes.
                while ((bytesRead = in.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
            }
            uri = mObtenerUri(context, nombreArchivo);
        } catch (Exception e) {
            String sMensaje = ":( Error inesperado: " + e.getMessage();
            mLogExcepcion(getClass().getSimpleName(), sMensaje);
        }
        // Null if any step failed; otherwise a content URI for the downloaded file.
        return uri;
    }

    public Uri mObtenerUri(Context context, String sNombreArchivo) {
        File path = new File(context.getCacheDir(), "archivos");
        File file = new File(path, sNombreArchivo);
        // For a package name p, the authority is p.providers.FileProvider. It must match a
        // FileProvider declared for the app whose paths include cache/archivos; otherwise
        // getUriForFile throws IllegalArgumentException.
        String authority = context.getApplicationContext().getPackageName() + ".providers.FileProvider";
        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
        return uri;
    }

    public void mLog(String sClase, String sNota) {
        // Uses the logger captured in the constructor and passes empty strings as the second and
        // fourth arguments.
        mLog.mGuardar(sClase,"", sNota,"");
    }

    public void mLogExcepcion(String sClase, String sNota) {
        mLog.mGuardarExcepcion(sClase, "", sNota, "");
    }

    public boolean isTutorial(Context context) { // Consultar en las preferencias si se muestra el tutorial
        // Reads only the group flag from the stored tutorial settings.
        return SPreferencesApp.getInstance(context).getObjTutorial().bGrupo;
    }
}
