/*
 * Result listener that dismisses the consent screen's progress dialog on every outcome. Only a
 * true status continues: it shows the approve-success string as a toast, returns REJECT as
 * consent_action_type with RESULT_OK, and leaves the screen through onBackPressed after the result
 * is set.
 */
package app.account.callbacks;

import android.app.Activity;
import android.content.Intent;

import app.sdk.core.SdkError;
import app.account.support.SuccessFailureToaster;

import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.NewConsentDetailsActivity;
import com.prilalia.sdk.interfaces.ResultListener;

import org.jetbrains.annotations.NotNull;

/**
 * Reports consent rejection: dismisses progress and, when the server accepted it, shows a success
 * toast, sets RESULT_OK with action type REJECT, then leaves through onBackPressed.
 */
public class ConsentApproveListener implements ResultListener {
    public final NewConsentDetailsActivity activity;

    public ConsentApproveListener(NewConsentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(boolean status) {
        activity.progressDialog.dismiss();
        if (!status) return;
        Intent resultIntent = new Intent();
        activity.dialogHelper = new SuccessFailureToaster(activity.context, "success");
        activity.dialogHelper.showMessageResId(R.string.consent_approve_success);

        resultIntent.putExtra("consent_action_type", "REJECT");
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.onBackPressed();
    }

    /**
     * A failure, like a false status, only dismisses progress, and no error message is shown here.
     */
    @Override
    public void onFailure(@NotNull SdkError error) {
        activity.progressDialog.dismiss();
    }
}
