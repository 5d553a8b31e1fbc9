/*
 * The constructor finds every passage once and stores their bounds in two parallel arrays, where
 * index i of each array describes passage i. The getters return those arrays and the style values.
 */
package top.selvizo.ui.objeto;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The passages of a text that open with sInicio and close with the next sFin (both regular
 * expressions), with the colour and style to give them. Each passage's start and end (exclusive)
 * include its marks: in "a (b) c" with "\\(" and "\\)" the passage is 2 to 5. An opening mark
 * that is never closed starts no passage.
 */
public class ObjFormatoTexto {

    private final int[] lstIndicesIni, lstIndicesFin;
    private final int iColor, iStyle;

    public ObjFormatoTexto(String sTexto, String sInicio, String sFin, int iColor, int iStyle) {
        this.iColor = iColor;
        this.iStyle = iStyle;
        ArrayList<int[]> lstPasajes = new ArrayList<>();
        Matcher mInicio = Pattern.compile(sInicio).matcher(sTexto), mFin = Pattern.compile(sFin).matcher(sTexto);
        int iDesde = 0;
        // find(int) resets the matcher and searches from the given index, so a closing mark is
        // looked for only after its opening mark, and the next opening only after that closing
        // mark; passages never overlap. In "((x)" the first "(" opens a passage that spans 0 to 4
        // and takes the second "(" with it.
        while (mInicio.find(iDesde) && mFin.find(mInicio.end())) {
            lstPasajes.add(new int[]{mInicio.start(), mFin.end()});
            iDesde = mFin.end();
        }
        lstIndicesIni = new int[lstPasajes.size()];
        lstIndicesFin = new int[lstPasajes.size()];
        for (int i = 0; i < lstPasajes.size(); i++) {
            lstIndicesIni[i] = lstPasajes.get(i)[0];
            lstIndicesFin[i] = lstPasajes.get(i)[1];
        }
    }

    public int[] getLstIndicesIni() { return lstIndicesIni; }
    public int[] getLstIndicesFin() { return lstIndicesFin; }
    public int getiColor() { return iColor; }
    public int getiStyle() { return iStyle; }
}
