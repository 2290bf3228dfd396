/*
 * Handles network replies for the consent details screen and writes parsed data and UI state
 * straight onto the activity's fields. onSuccess branches on the API name. A consent-details reply
 * is parsed into a Consent and an account list and then rendered. An approval reply closes the OTP
 * sheet and returns an ACCEPT or REJECT result. An OTP-send reply opens the PIN sheet. The
 * activity's otpSheet, otpValue and awaitingOtp are shared by these branches, and awaitingOtp
 * stops a repeated OTP reply from stacking sheets. onError shows a mapped error message and then
 * adjusts state per API.
 */
package app.account.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.network.ApiCallback;
import app.account.support.PopupFragment;
import app.account.support.SessionStore;
import app.account.support.SuccessFailureToaster;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.NewConsentDetailsActivity;
import com.prilalia.sdk.models.AccountModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.models.output.Consent;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsentDetailsCallback2 implements ApiCallback {

    private final NewConsentDetailsActivity activity;

    public ConsentDetailsCallback2(NewConsentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String apiName, JSONObject response, int volleyRequestCode) {
        // The progress dialog is dismissed first on every reply, whatever the API name.
        activity.progressDialog.dismiss();
        if (apiName.equals("CONSENT_DETAILS")) {
            // The list is replaced with an empty one before parsing, so accounts from an earlier
            // load never mix with this reply's accounts.
            activity.setAccountModels(new ArrayList<>());
            try {
                activity.consent = new Consent();
                // Only the first element of "consents" is read. An empty array throws
                // JSONException, which lands in the catch below and shows the empty state.
                JSONObject consentJson = response.getJSONArray("consents").getJSONObject(0);
                activity.consent.setStatus(consentJson.getString("status"));
                activity.consent.setConsentArtefactId(consentJson.getString("consentArtefactId"));
                JSONArray accountsJson = response.getJSONArray("accounts");
                // Each account object becomes an AccountModel. An empty "accounts" array leaves
                // the list empty, and parsing goes on to "info".
                for (int index = 0; index < accountsJson.length(); index++) {
                    JSONObject accountJson = accountsJson.getJSONObject(index);
                    AccountModel model = new AccountModel(accountJson);
                    activity.getAccountModels().add(model);
                }
                JSONObject info = response.getJSONObject("info");
                if (info != null) {
                    activity.noDataLayout.setVisibility(View.GONE);
                    activity.consent.setConsentInfo(info);
                    // The details are rendered from the account list built just above, after the
                    // consent info is attached.
                    activity.populateConsentDetails(activity.getAccountModels());
                } else {
                    activity.showEmptyState(R.drawable.ic_no_active_consents_infographic, R.string.no_info_data_to_display);
                }
            } catch (JSONException e) {
                // A missing key or a wrong type anywhere in the reply ends up here; the message is
                // logged and the empty state is shown.
                com.prilalia.sdk.utils.Constants.ShowLog.displayLog(OneMoneyApp.logTag, "setBankAccounts", e.getMessage());
                activity.showEmptyState(R.drawable.ic_no_active_consents_infographic, R.string.no_info_data_to_display);
            }
        } else if (apiName.equals("API_APPROVE_CONSENT")) {
            // A reply carrying "message" takes this short path and returns, so the code after this
            // block runs only for replies without "message".
            if (response.has("message")) {
                try {
                    // Resetting otpValue and awaitingOtp along with the dismiss lets a later OTP
                    // reply open a fresh sheet.
                    if (activity.otpSheet != null) {
                        activity.otpSheet.dismiss();
                        activity.otpValue = "";
                        activity.awaitingOtp = false;
                    }
                    Intent intent = new Intent();
                    activity.dialogHelper = new SuccessFailureToaster(activity.context, "success");

                    // Request code 654 takes the accept path and finishes the activity with
                    // ACCEPT. Any other code reports REJECT and leaves through onBackPressed.
                    if (volleyRequestCode == 654) {
                        activity.dialogHelper.showMessage(activity.getString(R.string.consent_approved_successfully));
                        intent.putExtra("consent_action_type", "ACCEPT");
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        activity.dialogHelper.showMessageResId(R.string.consent_approve_success);
                        intent.putExtra("consent_action_type", "REJECT");
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.onBackPressed();
                    }
                    activity.otpValue = "";
                    return;
                } catch (Exception e) {
                    com.prilalia.sdk.utils.Constants.ShowLog.displayLog(OneMoneyApp.logTag, "initVolleyCallBack", e.getMessage());
                    return;
                }
            }
            // Same OTP sheet cleanup as above, for approval replies without a "message" key.
            if (activity.otpSheet != null) {
                activity.otpSheet.dismiss();
                activity.otpValue = "";
                activity.awaitingOtp = false;
            }
            // With no innerRequest, request code 654 saves the consent artefact id and session
            // token, while any other code restarts to login.
            if (activity.innerRequest.isEmpty()) {
                if (volleyRequestCode == 654) {
                    activity.prefsHelper.saveAccounts(activity.consent.getConsentArtefactId(), activity.sessionToken, "", "");
                    // The DIRECT_CONSENT flag is cleared before the result is built, so it acts
                    // once. The result carries the stored ACCOUNT_1 and ACCOUNT_2 values as
                    // consent and session ids.
                    if (SessionStore.prefs.getString("DIRECT_CONSENT", "").equals("DIRECT_CONSENT")) {
                        (SessionStore.editor = SessionStore.prefs.edit()).putString("DIRECT_CONSENT", "");
                        SessionStore.editor.commit();
                        Intent intent = new Intent();
                        intent.putExtra("CONSENT_ID", SessionStore.prefs.getString("ACCOUNT_1", ""));
                        intent.putExtra("SESSION_ID", SessionStore.prefs.getString("ACCOUNT_2", ""));
                        intent.putExtra("consent_action_type", "ACCEPT");
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        NewConsentDetailsActivity.restartToLogin(activity);
                    }
                } else {
                    NewConsentDetailsActivity.restartToLogin(activity);
                }
            } else {
                // With a non-empty innerRequest, only the action type is returned: ACCEPT for code
                // 654, REJECT for any other code.
                Intent intent = new Intent();
                intent.putExtra("consent_action_type", volleyRequestCode == 654 ? "ACCEPT" : "REJECT");
                activity.setResult(Activity.RESULT_OK, intent);
                activity.onBackPressed();
            }
        } else if (apiName.equals("API_SEND_OTP") && response.has("status")) {
            // The status is held in a boxed Boolean, so a parse failure leaves null and the check
            // below skips the sheet.
            Boolean status = null;
            try {
                status = response.getBoolean("status");
            } catch (JSONException e) {
                com.prilalia.sdk.utils.Constants.ShowLog.displayLog(OneMoneyApp.logTag, "initVolleyCallBack", e.getMessage());
            }

            // The PIN sheet opens only for a true status while no OTP is already awaited.
            if (status != null && status && !activity.awaitingOtp) {
                activity.otpSheet = PopupFragment.newInstance(R.layout.popup_consent_pin);
                activity.awaitingOtp = true;
                activity.otpValue = "";
                activity.otpSheet.show(activity.getSupportFragmentManager(), "New Request Activity");
            }

            // Request code 1 adds a "resent" toast, which does not depend on the status check
            // above.
            if (volleyRequestCode == 1) {
                activity.dialogHelper = new SuccessFailureToaster(activity.context, "success");
                activity.dialogHelper.showMessageResId(R.string.otp_resent_successfully);
            }
        }
    }

    @Override
    public void onError(String apiName, JSONObject data, int volleyRequestCode) {
        activity.progressDialog.dismiss();
        // The error code from the reply, together with the API name, selects the message string
        // resource.
        OMError error = new OMError(data);
        activity.dialogHelper = new SuccessFailureToaster(activity.context, "failure");
        activity.dialogHelper.showMessage(activity.getString(CommonUtils.getErrorStringResFor(error.getErrorCode(), apiName)));

        if (apiName.equals("API_DASHBOARD")) {
            activity.showEmptyState(R.drawable.ic_no_active_consents_infographic, R.string.unable_to_load_data);
        } else if (apiName.equalsIgnoreCase("API_APPROVE_CONSENT")) {
            // A failed approval saves selectedState with the session token, in the slot that the
            // success path fills with the artefact id.
            activity.prefsHelper.saveAccounts(activity.selectedState, activity.sessionToken, "", "");
        } else if (apiName.equalsIgnoreCase("API_SEND_OTP")) {
            // nothing further to do when sending the OTP fails
        }
    }

}
