/*
 * Shows a short message in a transparent, undimmed dialog pinned to the top of the screen, styled
 * as success or failure by the type given at construction. The constructor inflates and binds the
 * views, builds and configures the dialog, and applies the style once. Each show call replaces the
 * text, redisplays the dialog and restarts a five-second timer that dismisses it.
 */
package app.account.support;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalia.sdk.R;
import com.prilalia.sdk.utils.Constants;

public class SuccessFailureToaster {

    public AlertDialog dialog;
    public View view;
    public ImageView iconView;
    public TextView messageView;
    public Context context;
    public String type;
    public RelativeLayout container;
    /**
     * This uses the no-argument constructor, so the handler is bound to the looper of the thread
     * that constructs the toaster, and that thread must have one. The delayed dismissal runs on
     * that thread.
     */
    public Handler handler = new Handler();

    public SuccessFailureToaster(Context context, String type) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.type = type;
        view = inflater.inflate(R.layout.fragment_success_failure_toaster, null);
        bindViews();

        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setDimAmount(0f);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.TOP);
        // applyStyle is called once, here; changing type afterwards has no effect unless
        // applyStyle is called again.
        applyStyle();
    }

    /**
     * Updates the text of the dialog message.
     */
    public void showMessageResId(int resId) {
        // Besides setting the text, this also shows the dialog and restarts the auto-dismiss
        // timer, just as showMessage does.
        messageView.setText(resId);
        showAutoDismiss();
    }

    /**
     * Updates the text of the dialog message.
     */
    public void showMessage(String message) {
        messageView.setText(message);
        showAutoDismiss();
    }

    /**
     * Closes the dialog if it is showing.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // Any exception thrown while dismissing is logged under the package name rather than
            // propagated.
            Constants.ShowLog.displayLog(context.getPackageName(), "dismissDialog", e.getMessage());
        }
    }

    public final void bindViews() {
        iconView = view.findViewById(R.id.iv_success);
        messageView = view.findViewById(R.id.tv_success);
        container = view.findViewById(R.id.relative_parent);
    }

    public final void applyStyle() {

        // type must not be null. Any value other than the two handled keeps the layout's default
        // background and icon.
        if (type.equals("success")) {
            container.setBackgroundResource(R.drawable.success_drawable);
            iconView.setImageResource(R.drawable.ic_popup_success);
        } else if (type.equals("failure")) {
            container.setBackgroundResource(R.drawable.failure_drawable);
            iconView.setImageResource(R.drawable.ic_popup_error);
        }
    }
    public final void showAutoDismiss() {
        // Any copy already on screen is closed first, so show() starts fresh with the new text.
        dismissDialog();

        if (dialog != null) {
            dialog.show();
            // The earlier timer is cancelled, so each message stays its full five seconds.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (dialog.isShowing()) dismissDialog();
            }, 5000);
        }
    }
}
