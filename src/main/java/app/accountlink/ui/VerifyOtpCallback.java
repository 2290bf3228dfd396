/*
 * Handles the response to OTP verification for one bank row of BankVerificationAdapter, where
 * position indexes both adapter.holders and adapter.discoveredBanks. On any success response the
 * progress is dismissed and the row's lineField is reset to a focusable number field. Only when
 * status is true is the bank marked Linked, its linked accounts activated, its link button
 * disabled and its OTP area hidden, with the nested account list and the OTP callback notified.
 * The outer list is refreshed in every success case.
 */
package app.accountlink.ui;

import android.text.InputType;
import android.view.View;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.AccountVerificationActivity;
import com.prilalia.sdk.models.Bank;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiCallback;

public class VerifyOtpCallback implements ApiCallback {
    public final BankVerificationAdapter adapter;

    public VerifyOtpCallback(BankVerificationAdapter bankVerificationAdapter) {
        adapter = bankVerificationAdapter;
    }


    @Override
    public void onSuccess(String requestType, JSONObject response, int position) {
        BankVerificationAdapter.dismissProgress(adapter);
        // adapter.holders must hold the holder for this position.
        BankVerificationAdapter.BankViewHolder holder = adapter.holders.get(position);
        holder.lineField.setInputType(InputType.TYPE_CLASS_NUMBER);
        holder.lineField.setFocusable(true);
        holder.lineField.setFocusableInTouchMode(true);
        try {
            // A missing status key throws JSONException, which is logged. A false status leaves
            // the row as it was reset above.
            if (response.getBoolean("status")) {
                adapter.actionListener.onComplete();
                BankVerificationAdapter.handleLinkResponse(adapter, 765, null, null);
                holder.otpFailedText.setVisibility(View.GONE);
                adapter.discoveredBanks.get(position).setApiStatus("Linked");
                Bank bank = adapter.discoveredBanks.get(position);
                ArrayList<LinkedAccountsModel> accountModels = bank.getLinkModels();
                for (int i = 0; i < accountModels.size(); i++) {
                    // A null linked flag counts as not linked, so that account stays unactivated.
                    if (accountModels.get(i).getLinked() != null && accountModels.get(i).getLinked()) {
                        accountModels.get(i).setActivated(true);
                    }
                }
                holder.verifying.setVisibility(View.INVISIBLE);
                holder.sendOtpToLink.setText(R.string.link_account_label);
                holder.sendOtpToLink.setTag(0);
                // The button keeps the link label but is greyed out and no longer clickable.
                holder.sendOtpToLink.setClickable(false);
                holder.sendOtpToLink.setTextColor(adapter.activity.getResources().getColor(R.color.colorGreyLight));
                holder.linkOtpWrapper.setVisibility(View.GONE);
                // The nested adapter rebinds so that newly activated accounts show their linked
                // state.
                adapter.linkAccountsAdapter.notifyDataSetChanged();
                adapter.otpCallback.onVerifyOtp();
            }
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "initVolleyCallBack", e.getMessage());
        }
        // Runs after the try, so the outer list refreshes even when status is false or parsing
        // failed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String requestType, JSONObject error, int position) {
        // The typed PIN is cleared only when the failed request is API_ACCOUNTS_OTP.
        // adapter.context must then be an AccountVerificationActivity, or the cast throws.
        if (requestType.equals("API_ACCOUNTS_OTP")) {
            ((AccountVerificationActivity)adapter.context).linePinField.setText("");
        }
        // Dismissed after the PIN reset; the shared handler then reports the failure with code
        // 101.
        BankVerificationAdapter.dismissProgress(adapter);
        BankVerificationAdapter.handleLinkResponse(adapter, 101, requestType, error);
        OMError errorResponse = new OMError(error);
    }
}
