/*
 * Handles the reply to setting the VUA on RegistrationActivity. Success opens the bank list for
 * account linking with the same "SOURCE" extra and request code 111 as the session flow. Failure
 * shows a message chosen from the error code.
 */
package app.account.callbacks;

import android.content.Intent;

import app.sdk.core.SdkError;
import app.account.support.SuccessFailureToaster;

import com.prilalia.sdk.activity.BanksListActivity;
import com.prilalia.sdk.activity.RegistrationActivity;
import com.prilalia.sdk.interfaces.UserDetailsListener;
import com.prilalia.sdk.models.input.ResponseBody;
import com.prilalia.sdk.utils.CommonUtils;

public class VuaSetCallback implements UserDetailsListener {

    private final RegistrationActivity activity;

    public VuaSetCallback(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        activity.progressDialog.dismiss();
        Intent intent = new Intent(activity.getApplicationContext(), BanksListActivity.class);
        intent.putExtra("SOURCE", "ACCOUNT_LINKING_INTRO");
        // Started for a result, so the bank list's outcome comes back to RegistrationActivity
        // tagged 111.
        activity.startActivityForResult(intent, 111);
    }

    @Override
    public void onFailure(SdkError error) {
        activity.progressDialog.dismiss();
        // The error text is looked up by error code under the "API_SET_VUA" key, on the UI thread.
        activity.runOnUiThread(() -> {
            activity.dialogHelper = new SuccessFailureToaster(activity.context, "failure");
            activity.dialogHelper.showMessageResId(CommonUtils.getErrorStringResFor(error.code, "API_SET_VUA"));
        });
    }
}
