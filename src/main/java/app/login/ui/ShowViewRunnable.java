/*
 * When run, makes the owning VerifyOtpFragment's resendButton visible. Because it touches a view,
 * it must run on the UI thread.
 */
package app.login.ui;

import android.view.View;

public class ShowViewRunnable implements Runnable {

    public final VerifyOtpFragment owner;
    public ShowViewRunnable(VerifyOtpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resendButton.setVisibility(View.VISIBLE);
    }
}
