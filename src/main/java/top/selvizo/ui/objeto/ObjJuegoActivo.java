/*
 * Holds the game type the player chose; mCargarJuegoActivo only records that type.
 */
package top.selvizo.ui.objeto;

import android.content.Context;

/**
 * The game that the player opens, by its game type (ObjTipoJuego.iId). The game types themselves
 * have no code in this app, so only the type is kept.
 */
public class ObjJuegoActivo {

    public int iTipoJuego;

    public void mCargarJuegoActivo(Context context, int iTipoJuego) {
        this.iTipoJuego = iTipoJuego;
    }
}
