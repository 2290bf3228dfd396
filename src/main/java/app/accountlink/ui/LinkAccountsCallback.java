/*
 * Handles a successful OTP verification for the adapter's bank. It hides the activity's loader,
 * turns each account already flagged linked into an activated one, tells the OTP callback, and
 * refreshes the list so that rows bind in their linked state. Any exception on that path is
 * logged, and the remaining steps are skipped.
 */
package app.accountlink.ui;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;

import org.json.JSONObject;

import app.network.ApiCallback;

public class LinkAccountsCallback implements ApiCallback {
    public final LinkAccountsAdapter adapter;

    public LinkAccountsCallback(LinkAccountsAdapter linkAccountsAdapter) {
        adapter = linkAccountsAdapter;
    }

    @Override
    public void onSuccess(String requestType, JSONObject response, int idx) {
        try {
            adapter.listener.hideLoader();
            ArrayList<LinkedAccountsModel> accountModels = adapter.bank.getLinkModels();
            for (int i = 0; i < accountModels.size(); i++) {
                // A null linked flag counts as not linked, so those accounts stay unactivated.
                if (accountModels.get(i).getLinked() != null && accountModels.get(i).getLinked()) {
                    accountModels.get(i).setActivated(true);
                }
            }
            adapter.otpCallback.onVerifyOtp();
            // The refresh comes after the flags are set, so onBindViewHolder sees the activated,
            // linked state and shows the success text.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "initVolleyCallBack", e.getMessage());
        }
    }

    @Override
    public void onError(String requestType, JSONObject error, int idx) {
        OMError errorResponse = new OMError(error);
    }
}
