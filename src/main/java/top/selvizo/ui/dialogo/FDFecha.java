/*
 * Opens the platform date picker on the date from setFecha. When a date is set, it formats that
 * date back into sFecha and calls the activity, which reads it with getFecha.
 */
package top.selvizo.ui.dialogo;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

import top.selvizo.ui.interfaces.IDialogListener;

/**
 * Picks a date (yyyy-MM-dd), starting from the one given or today; the chosen date goes back to
 * the screen, which tells the dialogs apart by their tag.
 */
public class FDFecha extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private String sFecha = "";

    public void setFecha(String sFecha) { this.sFecha = sFecha; }
    public String getFecha() { return sFecha; }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        if (!sFecha.isEmpty()) {
            String[] a = sFecha.split("-");
            // Calendar months count from 0, so a month part of "03" becomes 2. The string must
            // have three numeric parts separated by '-'.
            c.set(Integer.parseInt(a[0]), Integer.parseInt(a[1]) - 1, Integer.parseInt(a[2]));
        }
        return new DatePickerDialog(requireActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int iAnio, int iMes, int iDia) {
        // Adds the month back and pads every part, so a picked month 2 and day 5 become "-03-05";
        // Locale.US keeps the digits ASCII whatever the device language.
        sFecha = String.format(Locale.US, "%04d-%02d-%02d", iAnio, iMes + 1, iDia);
        ((IDialogListener) requireActivity()).onDialogPositiveClick(this);
    }
}
