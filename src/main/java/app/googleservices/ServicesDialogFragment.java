/*
 * Dialog fragment that shows a dialog supplied by the caller and forwards cancellation to a
 * listener supplied by the caller; both are set through public fields before the fragment is
 * shown.
 */
package app.googleservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.util.Preconditions;
import androidx.fragment.app.DialogFragment;

public class ServicesDialogFragment extends DialogFragment {
    public Dialog alertDialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog defaultDialog;

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.alertDialog;
        // With no dialog supplied, setShowsDialog(false) is called and a blank AlertDialog is
        // created once and reused on later calls; a detached fragment fails the context null
        // check.
        if (dialog == null) {
            this.setShowsDialog(false);
            if (this.defaultDialog == null) {
                Context context = this.getContext();
                Preconditions.checkNotNull(context);
                defaultDialog = new AlertDialog.Builder(context).create();
            }
            dialog = defaultDialog;
        }
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
