/*
 * Handles the response to an OTP request made for one bank in BankVerificationAdapter, where
 * position indexes adapter.discoveredBanks. The progress indicator is dismissed first, on success
 * and on error alike. On success, a DIRECT authenticator opens a web-auth dialog named after this
 * bank. Otherwise a RefNumber is stored on the bank and its selected accounts are flagged linked.
 * adapter.resendCount decides the extra step: above 1, the resend result is reported before
 * parsing; at exactly 1, the bank goes to onBankSkipped after the reference is stored.
 */
package app.accountlink.ui;

import android.content.DialogInterface;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.support.PopupDialogBuilder;
import app.network.ApiCallback;

public class OtpRequestCallback implements ApiCallback {
    public final BankVerificationAdapter adapter;

    public OtpRequestCallback(BankVerificationAdapter bankVerificationAdapter) {
        adapter = bankVerificationAdapter;
    }

    @Override
    public void onSuccess(String requestType, JSONObject response, int position) {
        BankVerificationAdapter.dismissProgress(adapter);
        // With resendCount at 0, neither this report nor the onBankSkipped call below runs.
        if (adapter.resendCount > 1)
            BankVerificationAdapter.handleLinkResponse(adapter, BankVerificationAdapter.RESEND_OTP_CODE, null, null);
        if (response.has("data")) {
            try {
                JSONObject data = response.getJSONObject("data");
                // The empty default sends a response without AuthenticatorType down the OTP
                // branch.
                String authType = "";
                if (data.has("AuthenticatorType")) {
                    authType = data.getString("AuthenticatorType");
                }
                if (authType.equals("DIRECT")) {
                    // Without a refUrl, the DIRECT case does nothing further.
                    if (data.has("refUrl")) {
                        final String refUrl = data.getString("refUrl");
                        String title = adapter.activity.getString(R.string.account_linking);
                        String message = adapter.activity.getString(R.string.direct_auth_desc, adapter.discoveredBanks.get(position).getBankName());
                        String continueButton = adapter.activity.getString(R.string.yes_continue);
                        String cancelButton = adapter.activity.getString(R.string.cancel);
                        new PopupDialogBuilder(adapter.activity, R.style.overlay_styles, title, message, true, continueButton, cancelButton, actionType -> {
                            if (actionType == DialogInterface.BUTTON_POSITIVE) {
                                CommonUtils.openWebView(adapter.activity, refUrl);
                            }
                        });
                    }
                } else {
                    if (data.has("RefNumber")) {
                        // String.valueOf accepts a reference given either as a string or as a
                        // number.
                        String refNumber = String.valueOf(data.get("RefNumber"));
                        adapter.discoveredBanks.get(position).setOtpRefNumber(refNumber);
                        ArrayList<LinkedAccountsModel> accountModels = adapter.discoveredBanks.get(position).getLinkModels();
                        for (int i = 0; i < accountModels.size(); i++) {
                            LinkedAccountsModel model = accountModels.get(i);
                            // A null selected flag counts as unselected, so that account is not
                            // flagged linked.
                            if (model.getSelected() != null && model.getSelected())
                                model.setLinked(true);
                        }
                        // Runs only when resendCount is exactly 1, and only after a RefNumber has
                        // arrived.
                        if (adapter.resendCount == 1)
                            adapter.actionListener.onBankSkipped(adapter.discoveredBanks.get(position));
                    }
                }

            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "initLinkVolleyCallBack", e.getMessage());
            }
        }
    }

    @Override
    public void onError(String requestType, JSONObject error, int position) {
        BankVerificationAdapter.dismissProgress(adapter);
        // Failures go through the adapter's shared handler with code 101, the original request
        // type and the error body.
        BankVerificationAdapter.handleLinkResponse(adapter, 101, requestType, error);
        OMError errorResponse = new OMError(error);
    }
}
