/*
 * Lists the financial institutions fetched from the server and lets the user choose some to link.
 * fetchBanks sends a GET with the session id; the response is parsed into OneMoneyApp.fipBanks,
 * filtered into bankItems and shown through BankListAdapter, whose static selectionStates keeps
 * one flag per row and controls the link button. Linking copies the chosen banks into
 * OneMoneyApp.selectedBanks and starts AccountVerificationActivity. Its successful result opens
 * NewConsentDetailsActivity, and that screen's result is passed back to this activity's caller
 * before this activity finishes.
 */
package com.prilalia.sdk.activity;

import app.accountlink.ui.BankListAdapter;
import app.account.support.SessionStore;
import app.account.support.SuccessFailureToaster;
import app.network.ApiClient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.component.FinancialInstructionsHeader;
import com.prilalia.sdk.interfaces.BankSelection;
import com.prilalia.sdk.models.Bank;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BanksListActivity extends SuperActivity implements BankSelection {

    /**
     * Banks shown in the list, in row order; index i here matches index i of
     * BankListAdapter.selectionStates.
     */
    public ArrayList<Bank> bankItems = new ArrayList<Bank>();
    public BankListAdapter bankAdapter;
    public Button linkButton;
    public ProgressDialog progressDialog;
    public String sessionId;
    public BankSelection selectionListener;
    public SessionStore prefsHelper;
    public Context activityContext;
    public RecyclerView banksList;
    public FinancialInstructionsHeader header;
    public RelativeLayout buttonWrapper;
    public TextView noBanksText, greetingText;
    /**
     * Compared with ACCOUNT_LINKING_INTRO in onLinkClicked to decide whether the SOURCE extra is
     * passed on.
     */
    public String source = "";

    private void onLinkClicked(View view) {

        // Checks only that the flag list has entries, not that any flag is true; onBankSelected
        // keeps the button hidden until at least one flag is true.
        if (BankListAdapter.selectionStates.size() > 0) {
            OneMoneyApp.selectedBanks.clear();
            ArrayList<Boolean> selectedOptions = new ArrayList<Boolean>();
            // The loop reads from this snapshot of the static flags rather than from the adapter's
            // own list.
            selectedOptions.addAll(BankListAdapter.selectionStates);
            for (int i = 0, l = selectedOptions.size(); i < l; i++) {
                if (selectedOptions.get(i)) {
                    Bank bank = bankItems.get(i);
                    // Writing the bank to JSON and reading it back with Gson puts a separate Bank
                    // object in selectedBanks, so later changes to it do not reach the entry shown
                    // in the list.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(bank);
                    Bank selectedBank = gson.fromJson(jsonString, Bank.class);
                    // A selected bank with no identifiers is skipped; if every selected bank is
                    // skipped, selectedBanks is empty when the next screen opens.
                    if (selectedBank.getIdentifiers().size() > 0) {
                        OneMoneyApp.selectedBanks.add(selectedBank);
                    }
                }

            }

            Intent intent = new Intent(activityContext, AccountVerificationActivity.class);
            if (source.equals("ACCOUNT_LINKING_INTRO")) {
                intent.putExtra("SOURCE", "ACCOUNT_LINKING_INTRO");
            }
            // The result is handled in onActivityResult under ACCOUNT_LINKING.
            startActivityForResult(intent, Constants.IntentRequestCodes.ACCOUNT_LINKING);

        } else {
            // The flag list is empty, so a failure toast asks the user to select an account.
            dialogHelper = new SuccessFailureToaster(activityContext, "failure");
            dialogHelper.showMessageResId(R.string.select_account);
        }
    }

    private void fetchInstitutionsResponse(String data) {

        // Cleared first so that each response replaces the list instead of adding to it.
        OneMoneyApp.fipBanks.clear();
        try {

            // A response with no fipList array throws here, so no banks are added and the
            // empty-list text is shown.
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONArray jsonArray;
            jsonArray = jsonObject.getJSONArray("fipList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject singleInstitution = jsonArray.getJSONObject(i);
                Bank institution = new Bank();
                // fipID and fipName are required. A missing one throws, which stops the loop,
                // keeps earlier banks in fipBanks and shows the empty-list text instead.
                institution.setFipId(singleInstitution.getString("fipID"));
                institution.setBankName(singleInstitution.getString("fipName"));
                if (singleInstitution.has("smallUrl")) {
                    institution.setBankLogoUrl(singleInstitution.getString("smallUrl"));
                }
                // CommonUtils builds the identifier and FI lists from the whole entry; logo,
                // status and code are optional and are set only when present.
                institution.setIdentifiers(CommonUtils.buildIdentifierObject(singleInstitution));
                institution.setFIs(CommonUtils.buildFisList(singleInstitution));
                if (singleInstitution.has("fipStatus")) {
                    institution.setFipStatus(singleInstitution.getString("fipStatus"));
                }
                if (singleInstitution.has("code")) {
                    institution.setCode(singleInstitution.getString("code"));
                }
                OneMoneyApp.fipBanks.add(institution);
            }
            // Runs only after every entry has been parsed without error.
            showBanks();

        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "fetchInstitutionsList", e.getMessage());
            noBanksText.setVisibility(View.VISIBLE);
        }
        // Reached both after success and after a JSONException, so the dialog opened in fetchBanks
        // closes on both of these paths.
        progressDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks_list);
        activityContext = this;
        setHeadTitle(R.string.financial_institutions);
        prefsHelper = new SessionStore(BanksListActivity.this);
        sessionId = prefsHelper.getSessionId();
        // Selections left over from an earlier visit are dropped each time this screen is created.
        OneMoneyApp.selectedBanks.clear();
        selectionListener = this;
        banksList = findViewById(R.id.banks_grid_view);
        header = findViewById(R.id.financial_header);
        linkButton = findViewById(R.id.button_link);
        buttonWrapper = findViewById(R.id.button_wrapper);
        noBanksText = findViewById(R.id.no_banks_list);
        greetingText = findViewById(R.id.hi_user_text);
        header.pageNumber.setText(getString(R.string._01));
        header.pageMessage.setText(getString(R.string.select_financial_institutions_to_proceed_linking_your_accounts));

        if (SessionStore.prefs.getString("user_firstname", "") != null) {
            greetingText.setText(String.format(getString(R.string.hello_user_s_name_let_s_take_you_through_2_quick_steps_to_link_your_financial_accounts), SessionStore.prefs.getString("user_firstname", "")));
        }
        // Must run before fetchBanks, because fetchBanks shows the progress dialog that initViews
        // creates.
        initViews();
        // The constructor only sets ApiClient's shared static log tag to this activity's class
        // name; the instance is not kept and has no callback.
        new ApiClient(null, this);
        findViewById(R.id.back_icon).setVisibility(View.GONE);
        fetchBanks();

    }

    @Override
    public void onResume()  {
        super.onResume();
    }

    @Override
    public void onBankSelected(int position) {
        // The button area is shown only when some flag in the static selectionStates is true; an
        // empty list leaves it hidden. The position argument is not read.
        Boolean isSelected = false;
        for (Boolean listData : BankListAdapter.selectionStates) {
            if (listData) {
                isSelected = true;
                break;
            } else {
                isSelected = false;
            }
        }
        {
            if (isSelected) {
                buttonWrapper.setVisibility(View.VISIBLE);
            } else {
                buttonWrapper.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two request codes chain the flow: account linking leads to the consent screen, and
        // the consent screen's answer ends this one.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.IntentRequestCodes.ACCOUNT_LINKING) {
                // Opens the consent details for the handle kept in OneMoneyApp, marked as an inner
                // request.
                Intent intent = new Intent(activityContext, NewConsentDetailsActivity.class);
                String consentHandle = OneMoneyApp.consentHandle;
                intent.putExtra("CONSENT_ID", consentHandle);
                intent.putExtra("BaseUrl", OneMoneyApp.baseUrl);
                intent.putExtra("INNER_REQUEST", "INNER_REQUEST");
                ((Activity) activityContext).startActivityForResult(intent, Constants.IntentRequestCodes.CONSENT_REQUEST_CONFIRM);

            } else if (requestCode == Constants.IntentRequestCodes.CONSENT_REQUEST_CONFIRM) {
                // Copies the action type chosen on the consent screen into this activity's own
                // result for its caller.
                String consentActionType = data.getStringExtra("consent_action_type");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("consent_action_type", consentActionType);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public final void fetchBanks() {

        // Closed again by fetchInstitutionsResponse or by the error listener below.
        progressDialog.show();
        // A failure closes the dialog and shows the empty-list text, leaving fipBanks as it was.
        StringRequest getInstitutions = new StringRequest(Request.Method.GET, Constants.API_GET_BANKS, response -> {
            fetchInstitutionsResponse(response);
        }, error -> {
            progressDialog.dismiss();
            noBanksText.setVisibility(View.VISIBLE);
        }) {
            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("sessionId", sessionId);
                headerParams.put("Content-Type", "application/json");
                return headerParams;
            }
        };
        // Sent on the one queue shared with ApiClient.
        ApiClient.getRequestQueue(this).add(getInstitutions);
    }

    public final void initViews() {

        progressDialog = new ProgressDialog(BanksListActivity.this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        banksList.setHasFixedSize(true);
        banksList.setDrawingCacheEnabled(true);
        banksList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        banksList.setLayoutManager(new LinearLayoutManager(BanksListActivity.this, LinearLayoutManager.VERTICAL, false));
        banksList.setItemAnimator(new DefaultItemAnimator());

        // onLinkClicked reads the selection flags when the button is tapped.
        linkButton.setOnClickListener(this::onLinkClicked);
    }

    public final void showBanks() {
        // An empty fipBanks hides the list and shows the empty-list text.
        if (OneMoneyApp.fipBanks.size() > 0) {
            banksList.setVisibility(View.VISIBLE);
            noBanksText.setVisibility(View.GONE);

            for (int i = 0; i < OneMoneyApp.fipBanks.size(); i++) {
                // Banks whose name is in excludedBankNames are left out.
                Boolean isExcluded = (excludedBankNames.indexOf(OneMoneyApp.fipBanks.get(i).getBankName()) != -1);
                if (!isExcluded) {
                    bankItems.add(OneMoneyApp.fipBanks.get(i));
                }
            }

            // Every listed bank is marked selectable before the adapter is created.
            for (int i = 0; i < bankItems.size(); i++) {
                bankItems.get(i).setSelectable(true);
            }
            bankAdapter = new BankListAdapter(bankItems, this, selectionListener);
            banksList.setAdapter(bankAdapter);
        } else {
            banksList.setVisibility(View.GONE);
            noBanksText.setVisibility(View.VISIBLE);
        }
    }
}
