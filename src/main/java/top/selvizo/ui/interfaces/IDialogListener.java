/*
 * The activity implements both callbacks, and each dialog passes itself so the screen can read its
 * results.
 */
package top.selvizo.ui.interfaces;

import androidx.fragment.app.DialogFragment;

/**
 * How a dialog hands its answer back to the screen that shows it.
 */
public interface IDialogListener {
    void onDialogPositiveClick(DialogFragment dialog);
    void onDialogNeutralClick(DialogFragment dialog);
}
