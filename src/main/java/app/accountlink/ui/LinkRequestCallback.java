/*
 * Handles the response to the API_LINK_ACC request posted by GstLinkClickListener. A DIRECT
 * authenticator opens the adapter's web-auth dialog. Any other value, or none, is treated as an
 * OTP flow: the reference number is stored on the bank, selected accounts are flagged linked, and
 * the activity is told an OTP was requested. Errors show a failure toaster chosen from the error
 * code and the request type.
 */
package app.accountlink.ui;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.support.SuccessFailureToaster;
import app.network.ApiCallback;

public class LinkRequestCallback implements ApiCallback {
    public final LinkAccountsAdapter adapter;

    public LinkRequestCallback(LinkAccountsAdapter linkAccountsAdapter) {
        adapter = linkAccountsAdapter;
    }

    @Override
    public void onSuccess(String requestType, JSONObject response, int idx) {
        // A response without data is ignored: no dialog is shown and no state changes.
        if (response.has("data")) {
            try {
                JSONObject data = response.getJSONObject("data");
                // Defaults to empty, so a missing AuthenticatorType falls into the OTP branch.
                String authType = "";
                if (data.has("AuthenticatorType")) {
                    authType = data.getString("AuthenticatorType");
                }
                if (authType.equals("DIRECT")) {
                    adapter.showDirectAuthDialog(adapter.bank.getBankName(), data);
                } else {
                    if (data.has("RefNumber")) {
                        // String.valueOf keeps the reference whether it arrives as a string or a
                        // number; for example, 12345 becomes "12345".
                        String refNumber = String.valueOf(data.get("RefNumber"));
                        adapter.bank.setOtpRefNumber(refNumber);
                        ArrayList<LinkedAccountsModel> accountModels = adapter.bank.getLinkModels();
                        for (int i = 0; i < accountModels.size(); i++) {
                            LinkedAccountsModel model = accountModels.get(i);
                            // Every selected account of the bank is flagged linked, not only the
                            // one in the request. AccountTextWatcher selects a GST row as soon as
                            // its username is non-empty.
                            if (model.getSelected() != null && model.getSelected())
                                model.setLinked(true);
                        }
                        adapter.listener.onOtpRequested(adapter.bank);
                    }
                }

            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "initLinkVolleyCallBack", e.getMessage());
            }
        } 
    }

    @Override
    public void onError(String requestType, JSONObject error, int idx) {
        OMError errorResponse = new OMError(error);
        // The toaster is stored on the adapter and replaces any earlier one.
        adapter.statusDialog = new SuccessFailureToaster(adapter.activity, "failure");
        adapter.statusDialog.showMessageResId(CommonUtils.getErrorStringResFor(errorResponse.getErrorCode(), requestType));
    }
}
