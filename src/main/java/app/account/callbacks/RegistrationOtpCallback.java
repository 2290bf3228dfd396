/*
 * Receives the result of the registration OTP request for RegistrationActivity. On success it
 * keeps the OTP reference, shows a success toast and switches to the OTP fragment. On failure it
 * dismisses the dialog and shows the SDK error's message on the UI thread.
 */
package app.account.callbacks;

import app.sdk.core.SdkError;
import app.account.support.SuccessFailureToaster;

import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.RegistrationActivity;
import com.prilalia.sdk.interfaces.UserDetailsListener;
import com.prilalia.sdk.models.input.ResponseBody;

public class RegistrationOtpCallback implements UserDetailsListener {

    private final RegistrationActivity activity;

    public RegistrationOtpCallback(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        activity.progressDialog.dismiss();
        // The OTP reference from the response is kept before the OTP screen is shown.
        activity.otpReference = response.getOtp_reference();
        activity.dialogHelper = new SuccessFailureToaster(activity.context, "success");
        activity.dialogHelper.showMessageResId(R.string.otp_sent_successfully);
        activity.showFragment("TAG_OTP");
    }

    @Override
    public void onFailure(SdkError error) {
        activity.progressDialog.dismiss();
        // The failure toast is posted to the UI thread. An exception while showing it is printed
        // and swallowed, so the callback itself never throws.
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
