/*
 * Builds and immediately shows an AppCompat alert dialog with a title, a message and two buttons.
 * The constructor wires both buttons to handlers and then calls showDialog, which creates and
 * shows the dialog and realigns its button bar. Either button passes its button id to the shared
 * PopupActions listener and then dismisses the dialog, so the listener tells the buttons apart by
 * that id.
 */
package app.account.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.prilalia.sdk.interfaces.PopupActions;

public class PopupDialogBuilder extends AlertDialog.Builder {
    public PopupActions listener;

    public PopupDialogBuilder(@NonNull Context context, int themeResId, String title, String message,
                              Boolean cancelable, String positiveBtnLabel, String negativeBtnLabel,
                              PopupActions listener) {
        super(context, themeResId);

        this.listener = listener;
        setPositiveButton(positiveBtnLabel, this::onPositiveClick);
        setNegativeButton(negativeBtnLabel, this::onNegativeClick);

        showDialog(title, message, cancelable);
    }

    /**
     * The id here is DialogInterface.BUTTON_NEGATIVE (-2), while the positive handler receives
     * BUTTON_POSITIVE (-1). The listener must not be null, because it is dereferenced
     * unconditionally.
     */
    private void onNegativeClick(DialogInterface dialogInterface, int id) {
        listener.onPopupActions(id);
        dialogInterface.dismiss();
    }

    private void onPositiveClick(DialogInterface dialogInterface, int id) {
        listener.onPopupActions(id);
        dialogInterface.dismiss();
    }

    public final void showDialog(String title, String msg, Boolean cancelable) {
        setTitle(title);
        setMessage(msg);

        // cancelable is unboxed for this call, so passing null throws a NullPointerException.
        setCancelable(cancelable);

        AlertDialog alertDialog = create();
        alertDialog.show();

        // Align the button bar to the end and hide its spacer view
        Button button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        LinearLayout parent = (LinearLayout) button.getParent();
        parent.setGravity(Gravity.END);
        View leftSpacer = parent.getChildAt(1);
        leftSpacer.setVisibility(View.GONE);
    }
}
