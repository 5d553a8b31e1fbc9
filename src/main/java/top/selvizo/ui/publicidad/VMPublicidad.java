/*
 * Builds the EPublicidad state for ComPublicidad from stored settings, the ObjAnuncio singleton
 * and, when ads are on, one own ad picked at random.
 */
package top.selvizo.ui.publicidad;

import android.content.Context;

import java.util.ArrayList;

import top.selvizo.data.modelo.sql.ObjPublicidad;
import top.selvizo.data.source.basedatos.MPublicidad;
import top.selvizo.data.source.preferencia.SPreferencesApp;

public class VMPublicidad {
    //control
    private SPreferencesApp sPre;
  //objetos
    EPublicidad estado = new EPublicidad();

    public VMPublicidad(Context context) {
      sPre = SPreferencesApp.getInstance(context);
      estado.oApp = sPre.getObjApp();
      estado.oPerfil = sPre.getObjPerfil();
      estado.oAnuncio = ObjAnuncio.getInstance(context);

      if ( estado.oApp.iTPA > 0) {
        ArrayList<ObjPublicidad> aPublicidad = MPublicidad.getInstance(context).mConsultar(estado.oPerfil.iId, estado.oApp.iTPA);
        if (aPublicidad != null) {
          if (!aPublicidad.isEmpty()) {
            int numero = aPublicidad.size();
            // Math.random returns a value in [0,1), so with 4 ads the index runs from 0 to 3, and
            // the min keeps it at most the last index. With ads off or no ads found, oPublicidad
            // stays null.
            int indexRandom = (int) (Math.random() * numero);
            indexRandom = Math.min(numero - 1, indexRandom);
            estado.oPublicidad = aPublicidad.get(indexRandom);
          }
        }
      }
    }

}
