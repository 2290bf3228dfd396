/*
 * Sends the link request for one GST or GSTIN row when its send button is pressed. It records the
 * account number in a static constant and the row position on the adapter. It then builds a JSON
 * body from the account, the typed username and the adapter's bank, and posts it with the
 * adapter's session token. The response goes to LinkRequestCallback, which the adapter's init
 * wires into that ApiClient.
 */
package app.accountlink.ui;

import android.view.View;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GstLinkClickListener implements View.OnClickListener {
    public final LinkedAccountsModel model;
    public final int position;
    public final LinkAccountsAdapter.AccountViewHolder holder;
    public final LinkAccountsAdapter adapter;

    public GstLinkClickListener(LinkAccountsAdapter linkAccountsAdapter, LinkedAccountsModel model, int adapterPosition, LinkAccountsAdapter.AccountViewHolder viewHolder) {
        adapter = linkAccountsAdapter;
        this.model = model;
        position = adapterPosition;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        Constants.GST_LINK_ACCOUNT = model.getAccountNumber();
        adapter.selectedPosition = position;
        String username = holder.userNameInput.getText().toString();
        // Body shape: {"discoveredAccounts": [this account], "fip": {"FIPName", "FIPID"}}; the
        // array holds only this row's account.
        JSONObject jObj = new JSONObject();
        JSONArray childArray = new JSONArray();
        JSONObject fipObject = new JSONObject();
        try {
            JSONObject childObject = new JSONObject();
            childObject.put("FIType", model.getFIType());
            childObject.put("accType", model.getAccountType());
            childObject.put("userName", username);
            childObject.put("accRefNumber", model.getAccountNumber());
            childObject.put("maskedAccNumber", model.getMaskedAccNumber());
            childObject.put("linkRequested", true);
            childArray.put(childObject);
            jObj.put("discoveredAccounts", childArray);
            fipObject.put("FIPName", adapter.bank.getBankName());
            fipObject.put("FIPID", adapter.bank.getFipId());
            jObj.put("fip", fipObject);
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "prepareObjectForLinkAccount", e.getMessage());
        }
        // The request type is handed back to the callback, which uses it to choose the error
        // message; the trailing 0 is the index passed to the callback.
        adapter.requestHelper.postJsonWithSession("API_LINK_ACC", Constants.API_LINK_ACC, jObj, adapter.sessionToken, 0);
    }
}
