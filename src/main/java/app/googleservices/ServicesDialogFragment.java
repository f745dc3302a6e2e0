package app.googleservices;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.k_2;
import androidx.fragment.app.r_2;

public class ServicesDialogFragment extends k_2 {
    public Dialog alertDialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog defaultDialog;

    @Override // androidx.fragment.app.k_2
    public final Dialog D() {
        Dialog dialog = this.alertDialog;
        if (dialog == null) {
            this.V = false;
            if (this.defaultDialog == null) {
                r_2 host = this.t;
                Context activity = host == null ? null : host.c;
                v1.d_2.h(activity);
                defaultDialog = new AlertDialog.Builder(activity).create();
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
