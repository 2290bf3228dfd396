/*
 * Reports the outcome of an OTP resend on RegistrationActivity by dismissing the progress dialog
 * and showing a toast. A true result gives a success toast. A false result and an SdkError both
 * give a failure toast: the first with a generic signup message, the second with the error's own
 * text.
 */
package app.account.callbacks;

import app.sdk.core.SdkError;
import app.account.support.SuccessFailureToaster;

import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.RegistrationActivity;
import com.prilalia.sdk.interfaces.ResultListener;

import org.jetbrains.annotations.NotNull;

public class ResendOtpCallback implements ResultListener {

    private final RegistrationActivity activity;

    public ResendOtpCallback(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(boolean result) {
        activity.progressDialog.dismiss();
        // A refused resend comes as false.
        activity.dialogHelper = new SuccessFailureToaster(activity.context, result ? "success" : "failure");
        activity.dialogHelper.showMessageResId(result ? R.string.otp_resent_successfully
                : R.string.something_went_wrong_during_signup_please_try_again);
    }

    @Override
    public void onFailure(@NotNull SdkError error) {
        activity.progressDialog.dismiss();
        // The failure toast is posted to the UI thread, and any exception raised while showing it
        // is only printed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.dialogHelper = new SuccessFailureToaster(activity.context, "failure");
                    activity.dialogHelper.showMessage(error.message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
