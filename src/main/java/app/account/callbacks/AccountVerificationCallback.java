/*
 * Routes the results of account discovery network calls back into the verification activity,
 * switching to its UI thread before any view is touched. Success and error both go to the
 * activity's handleDiscoveryResponse with status 0 or 1. The discovered-accounts call is the
 * exception: its success only dismisses progress, and its error marks one selected bank as failed.
 * A discovery error with an unverified identifier also opens the OTP popup before the generic
 * handling runs.
 */
package app.account.callbacks;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.activity.AccountVerificationActivity;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.utils.CommonUtils;

import org.json.JSONObject;

import app.network.ApiCallback;

/**
 * Delivers discovery and verification results to the activity on its UI thread. For
 * discovered-accounts calls, bankIndex is an index into OneMoneyApp.selectedBanks.
 */
public class AccountVerificationCallback implements ApiCallback {
    public final AccountVerificationActivity activity;

    public AccountVerificationCallback(AccountVerificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on the UI thread through onError. An API_ACC_DISC error is checked for
     * IDENTIFIER_NOT_VERIFIED and is still forwarded below, so both the popup and the generic
     * error handling happen.
     */
    private void handleError(String appMethod, JSONObject jsonObject, int bankIndex) {
        AccountVerificationActivity.dismissProgress(activity);
        String code;

        if (appMethod.equalsIgnoreCase("API_ACC_DISC")) {
            code = new OMError(jsonObject).getErrorCode();
            if (code.equalsIgnoreCase("IDENTIFIER_NOT_VERIFIED")) {
                AccountVerificationActivity.otpActionType = "VERIFY_ACCOUNT";
                activity.showOtpPopup("VERIFY_ACCOUNT");
            }
        }

        if (!appMethod.equalsIgnoreCase("API_GET_DISCOVERED_ACCOUNTS")) {
            new OMError(jsonObject);
            AccountVerificationActivity.handleDiscoveryResponse(activity, appMethod, jsonObject, 1, bankIndex);
        } else {
            // Clears the verify status of the bank's strong identifier when
            // findStrongIdentifierIndex finds one (-1 means none). It then stores a localized
            // failure message, chosen from the error code and method, before marking the bank
            // failed.
            int index = AccountVerificationActivity.findStrongIdentifierIndex(OneMoneyApp.selectedBanks.get(bankIndex));
            if (index != -1) {
                OneMoneyApp.selectedBanks.get(bankIndex).getIdentifiers().get(index).setVerifyStatus("");
            }

            OMError error = new OMError(jsonObject);
            OneMoneyApp.selectedBanks.get(bankIndex).setFailedMsg(
                    activity.getString(CommonUtils.getErrorStringResFor(error.getErrorCode(), appMethod)));
            activity.updateBankStatus("failed", OneMoneyApp.selectedBanks.get(bankIndex));
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String appMethod, JSONObject jsonObject, int bankIndex) {
        activity.runOnUiThread(() -> {
            AccountVerificationActivity.dismissProgress(activity);
            if (!appMethod.equalsIgnoreCase("API_GET_DISCOVERED_ACCOUNTS")) {
                AccountVerificationActivity.handleDiscoveryResponse(activity, appMethod, jsonObject, 0, bankIndex);
            }
        });
    }

    @Override
    public void onError(String appMethod, JSONObject jsonObject, int bankIndex) {
        activity.runOnUiThread(() -> handleError(appMethod, jsonObject, bankIndex));
    }
}
