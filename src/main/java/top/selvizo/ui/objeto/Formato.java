/*
 * A singleton of stateless text helpers, created the first time getInstance is called.
 */
package top.selvizo.ui.objeto;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Text formats shared by the screens: numbers, money, phones and text without accents.
 */
public class Formato {

    private static Formato app;

    public static Formato getInstance() {
        if (app == null) app = new Formato();
        return app;
    }

    /**
     * Removes the diacritics and keeps the case: "Canción" gives "Cancion".
     */
    public String mQuitarAcentos(String sTexto) {
        // NFD splits each accented letter into its base letter and a combining mark, and \p{M}
        // then removes the marks.
        return Normalizer.normalize(sTexto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * A whole number shows no decimals (2.0 gives "2"), any other up to two (2.5 gives "2.5").
     */
    public String mNumero(float fNumero) {
        if (fNumero == (long) fNumero) return String.valueOf((long) fNumero);
        // Only one trailing zero is stripped: 1.1 formats as "1.10" and becomes "1.1", while 2.05
        // stays "2.05".
        return String.format(Locale.US, "%.2f", fNumero).replaceAll("0$", "");
    }

    public String mNumero(String sNumero) {
        try {
            return mNumero(Float.parseFloat(sNumero));
        } catch (Exception e) {
            // Text that is not a number, or null, comes back unchanged.
            return sNumero;
        }
    }

    public String mMoneda(float fMonto) {
        // Adds a thousands comma and two decimals: 1234.5 gives "$1,234.50".
        return String.format(Locale.US, "$%,.2f", fMonto);
    }

    /**
     * Keeps what a dialler needs: "+52 (55) 1234-5678" gives "+525512345678".
     */
    public String mTelefono(String sTelefono) {
        return sTelefono.replaceAll("[^0-9+]", "");
    }
}
