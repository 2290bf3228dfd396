/*
 * Shows the login screen's hint layout while the watched view has focus, and removes it from the
 * layout with GONE when focus leaves.
 */
package app.account.callbacks;

import android.view.View;

import com.prilalia.sdk.activity.LoginActivity;

public class LoginFocusListener implements View.OnFocusChangeListener {
    public final LoginActivity activity;

    public LoginFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.hintLayout.setVisibility(View.VISIBLE);
        } else {
            activity.hintLayout.setVisibility(View.GONE);
        }
    }
}
