/*
 * Completes sign-in on RegistrationActivity. The session id from a successful reply is set on
 * userLogin and on the SDK client. It is saved along with the phone number in SessionStore
 * preferences, and then the bank list opens for account linking. A failure only dismisses the
 * progress dialog and shows the SDK error message on the UI thread.
 */
package app.account.callbacks;

import android.content.Intent;

import app.sdk.core.SdkError;
import app.account.support.SessionStore;
import app.account.support.SuccessFailureToaster;

import com.prilalia.sdk.activity.BanksListActivity;
import com.prilalia.sdk.activity.RegistrationActivity;
import com.prilalia.sdk.interfaces.UserDetailsListener;
import com.prilalia.sdk.models.input.ResponseBody;

public class SessionCallback implements UserDetailsListener {

    private final RegistrationActivity activity;
    /**
     * The phone number is given at construction and written under "user_phone" only on success.
     */
    private final String phoneNumber;

    public SessionCallback(RegistrationActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(ResponseBody response) {
        activity.progressDialog.dismiss();
        // The session id is set on userLogin and on the client, whose consent calls send it, and
        // also persisted below.
        activity.userLogin.setmSessionId(response.getSessionId());
        String sessionId = response.getSessionId();
        activity.sdkClient.setToken(sessionId);
        (SessionStore.editor = SessionStore.prefs.edit()).putString("session_id", sessionId);
        SessionStore.editor.commit();
        (SessionStore.editor = SessionStore.prefs.edit()).putString("user_phone", phoneNumber);
        SessionStore.editor.commit();
        Intent intent = new Intent(activity.getApplicationContext(), BanksListActivity.class);
        intent.putExtra("SOURCE", "ACCOUNT_LINKING_INTRO");
        // Started for a result, so the bank list's outcome returns to RegistrationActivity with
        // request code 111.
        activity.startActivityForResult(intent, 111);
    }

    @Override
    public void onFailure(SdkError error) {
        activity.progressDialog.dismiss();
        // The failure toast runs on the UI thread, and exceptions while showing it are printed and
        // swallowed.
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
