/*
 * Handles the consent details screen's network results, dispatched by appMethod name.
 * CONSENT_DETAILS fills the activity's consent from the first entry of consents, merges its
 * accounts into the activity's list, and renders either the details or an empty state.
 * API_CONSENT_UPDATE closes the OTP dialog, shows a toast for the new state and reloads the
 * details. API_SEND_OTP opens the PIN popup at most once at a time. Errors dismiss progress and
 * then reset the PIN field or show the empty state, depending on the call; every error shows a
 * toast mapped from the error code.
 */
package app.account.callbacks;

import android.util.Log;
import android.view.View;

import app.account.support.PopupFragment;
import app.account.support.SuccessFailureToaster;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.ConsentDetailsActivity;
import com.prilalia.sdk.models.AccountModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiCallback;

public class ConsentDetailsCallback implements ApiCallback {
    public final ConsentDetailsActivity activity;

    public ConsentDetailsCallback(ConsentDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String appMethod, JSONObject jsonObject, int flag) throws JSONException {
        this.activity.progressDialog.dismiss();
        if (appMethod.equals("CONSENT_DETAILS")) {
            JSONObject detailObject;
            JSONObject accountObject;
            JSONArray jsonArray;
            try {
                // Only the first consent is read. An empty consents array or any missing key jumps
                // to the catch and shows the no-data state.
                detailObject = jsonObject.getJSONArray("consents").getJSONObject(0);
                this.activity.consent.setStatus(detailObject.getString("status"));
                this.activity.consent.setConsentArtefactId(detailObject.getString("consentArtefactId"));
                this.activity.consent.setConsentId(detailObject.getString("consentId"));
                jsonArray = jsonObject.getJSONArray("accounts");
                this.activity.consent.setLinkedAccounts(jsonArray);
                // flag is reused as the index over accounts, so the caller's value is no longer
                // available in this branch.
                flag = 0;
                while (flag < jsonArray.length()) {
                    accountObject = jsonArray.getJSONObject(flag);
                    AccountModel accountModel = new AccountModel(accountObject);
                    int index = 0;
                    boolean found = false;
                    // Linear search comparing each stored account number with accountRefNumber. An
                    // account already in the list is skipped, so repeated loads do not add
                    // duplicate rows. The cost is incoming accounts times stored entries.
                    while (index < this.activity.accounts.size()) {
                        if (this.activity.accounts.get(index).getAccountNumber().equals(accountObject.getString("accountRefNumber"))) {
                            found = true;
                            break;
                        }
                        index++;
                    }
                    if (!found) {
                        this.activity.accounts.add(accountModel);
                    }
                    flag++;
                }
                detailObject = jsonObject.getJSONObject("info");
                if (detailObject != null) {
                    this.activity.noDataLayout.setVisibility(View.GONE);
                    this.activity.consent.setConsentInfo(detailObject);
                    ConsentDetailsActivity.showConsentDetails(activity);
                    // Button states are set from the status first; the REVOKED, EXPIRED and
                    // DECLINED statuses then hide both buttons and their spacers anyway.
                    this.activity.updateButtonStates(this.activity.consent.getStatus(), this.activity.updateButton, this.activity.revokeButton);
                    Log.v("ExamplepaySdk", "ConsentDetails " + this.activity.consent.getStatus());
                    if (this.activity.consent.getStatus().equals("REVOKED") || this.activity.consent.getStatus().equals("EXPIRED") || this.activity.consent.getStatus().equals("DECLINED")) {
                        this.activity.updateButton.setVisibility(View.GONE);
                        this.activity.revokeButton.setVisibility(View.GONE);
                        this.activity.timelineSpace.setVisibility(View.GONE);
                        this.activity.updateSpace.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                ConsentDetailsActivity.showNoDataState(this.activity, R.drawable.ic_no_active_consents_infographic, R.string.no_info_data_to_display);
            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "initVolleyCallBack", e.getMessage());
                ConsentDetailsActivity.showNoDataState(this.activity, R.drawable.ic_no_active_consents_infographic, R.string.no_info_data_to_display);
            }
        } else if (appMethod.equals("API_CONSENT_UPDATE")) {
            // The OTP dialog exists only after a successful send-OTP. Clearing isOtpShowing lets
            // the next send open a fresh popup.
            if (this.activity.otpDialog != null) {
                this.activity.otpDialog.dismiss();
                this.activity.isOtpShowing = false;
            }
            String message = jsonObject.getString("message");
            this.activity.dialogHelper = new SuccessFailureToaster(this.activity.context, "success");

            // Messages are compared case-insensitively against fixed server strings. Any other
            // message shows no toast, though the details are still reloaded.
            if (message.equalsIgnoreCase("Consent(s) PAUSED")) {
                this.activity.dialogHelper.showMessageResId(R.string.consent_paused_success);
            } else if (message.equalsIgnoreCase("Consent(s) ACTIVE")) {
                this.activity.dialogHelper.showMessageResId(R.string.consent_resumed_success);
            } else if (message.equalsIgnoreCase("Consent(s) REVOKED")) {
                this.activity.dialogHelper.showMessageResId(R.string.consent_revoked_success);
            }
            this.activity.fetchConsentDetails();
        } else if (appMethod.equals("API_SEND_OTP") && jsonObject.has("status")) {
            Boolean status = null;
            try {
                status = jsonObject.getBoolean("status");
            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "initVolleyCallBack", e.getMessage());
            }
            // A null status (parse failure), a false status, or a popup that is already showing
            // opens nothing. pendingOtp is emptied so that no earlier value carries into the new
            // popup.
            if (status != null && status && !this.activity.isOtpShowing) {
                this.activity.pendingOtp = "";
                this.activity.otpDialog = PopupFragment.newInstance(R.layout.popup_consent_pin);
                this.activity.isOtpShowing = true;
                this.activity.otpDialog.show(this.activity.getSupportFragmentManager(), "CONSENT_POPUP");
            }

            // flag 1 gets the OTP-resent toast whether or not a new popup was opened, for example
            // when the popup is already showing.
            if (flag == 1) {
                this.activity.dialogHelper = new SuccessFailureToaster(this.activity.context, "success");
                this.activity.dialogHelper.showMessageResId(R.string.otp_resent_successfully);
            }
        }
    }

    @Override
    public void onError(String appMethod, JSONObject jsonObject, int flag) {
        this.activity.progressDialog.dismiss();
        if (appMethod.equalsIgnoreCase("API_CONSENT_UPDATE")) {
            this.activity.otpPinField.setText("");
        } else if (appMethod.equalsIgnoreCase("CONSENT_DETAILS")) {
            ConsentDetailsActivity.showNoDataState(this.activity, R.drawable.ic_no_active_consents_infographic, R.string.unable_to_load_data);
        }
        String code = new OMError(jsonObject).getErrorCode();
        this.activity.dialogHelper = new SuccessFailureToaster(this.activity.context, "failure");
        this.activity.dialogHelper.showMessageResId(CommonUtils.getErrorStringResFor(code, appMethod));
    }
}
