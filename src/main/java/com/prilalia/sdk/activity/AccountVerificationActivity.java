/*
 * Runs account discovery and OTP checks for each bank in the shared OneMoneyApp.selectedBanks
 * list, and shows each bank's progress as discovered, pending and failed counts. On create it
 * builds the views and an adapter over the shared selectedBanks and discoveredBanks lists. It then
 * posts, on a background thread, one discovery request for each bank whose STRONG MOBILE
 * identifier it fills from the stored phone. Every request carries the bank's index. The static
 * handleDiscoveryResponse uses that index to route a reply into discovered accounts, an OTP result
 * or a failure. OTP entry goes through a PopupFragment whose completed pin reaches submitOtp.
 * Status changes all go through updateBankStatus, which must run on the UI thread.
 */
package com.prilalia.sdk.activity;

import app.accountlink.ui.BankVerificationAdapter;
import app.accountlink.ui.LinkAccountsAdapter;
import app.account.callbacks.AccountVerificationCallback;
import app.account.support.PopupFragment;
import app.account.support.SessionStore;
import app.network.ApiCallback;
import app.network.ApiClient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.component.FinancialInstructionsHeader;
import com.prilalia.sdk.interfaces.AddAnotherAccountCallback;
import com.prilalia.sdk.interfaces.IdentifiersCallback;
import com.prilalia.sdk.interfaces.OtpSuccessCallback;
import com.prilalia.sdk.models.AccountModel;
import com.prilalia.sdk.models.Bank;
import com.prilalia.sdk.models.Identifier;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.utils.CommonService;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;
import com.poovam.pinedittextfield.LinePinField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the bank adapter, the link-accounts list, the identifier
 * callbacks and the popup, so UI events from each of them come back into methods of this class.
 */
public class AccountVerificationActivity extends SuperActivity implements IdentifiersCallback, BankVerificationAdapter.BankActionListener, LinkAccountsAdapter.LinkAccountsListener, OtpSuccessCallback, AddAnotherAccountCallback, PopupFragment.PopupCallback {


    /**
     * Created again on each showOtpPopup call. onComplete and hideLoader dismiss it only when it
     * is non-null, and onPopupShown reads its rootView, so the popup must already be showing when
     * that runs.
     */
    public PopupFragment otpPopup;
    /**
     * Assigned in onPopupShown. otpReceiver writes an incoming code into it only when it is
     * non-null, so a broadcast that arrives before the first popup is dropped.
     */
    public LinePinField linePinField;
    /**
     * handleDiscoveredAccounts matches these account numbers against every discovered bank's link
     * models and removes the matches from those lists.
     */
    public ArrayList<AccountModel> accountModels = new ArrayList<>();
    //popup data fields
    public Bank bankModel;
    /**
     * sessionId is read once in initializeViews and sent with every request. otp holds the last
     * value passed to submitOtp, which ignores a repeat of it, and showOtpPopup resets it so the
     * first entry in a new popup is always handled.
     */
    public String sessionId, otp = "";
    // UI references
    public RecyclerView bankDetailsRecyclerView;
    public FinancialInstructionsHeader financialInstructionsHeader;
    public RelativeLayout bottomSectionLayout;
    public TextView discoveredCountText,
            pendingCountText, failedCountText;
    public Button continueBtn;
    public BankVerificationAdapter bankVerificationAdapter;
    public ProgressDialog progressDialog;
    public RelativeLayout accountVerificationLayout;
    public Activity activity;
    public SessionStore sessionStore;
    /**
     * Snapshot of selectedBanks.size() taken in initializeViews. indexOfBank and the counters in
     * updateBankStatus scan only this many entries, so banks added to the list later are neither
     * found nor counted.
     */
    public int bankCount = 0;
    public TextView noDataAvailable;
    /**
     * Chooses the branch in submitOtp and in the resend handler. LINK_ACCOUNT sends the code to
     * the link API for bankModel, and VERIFY_ACCOUNT validates selectedBank's strong identifier.
     * Because the field is static, its value outlives this activity instance.
     */
    public static String otpActionType = "LINK_ACCOUNT";


    /**
     * Set by onSetIdentifiersValues and read by the VERIFY_ACCOUNT branch of submitOtp, which does
     * nothing while this is null.
     */
    public static Bank selectedBank;
    public ApiCallback apiCallback;
    /**
     * Built in initializeViews around an AccountVerificationCallback for this activity. Each
     * postJsonWithSession call here passes a tag, an endpoint, a body, the session id and a bank
     * index.
     */
    public ApiClient apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initializeViews, because that method looks up every view
        // by id.
        setContentView(R.layout.activity_account_verification);
        activity = this;
        initializeViews();
    }

    @Override
    public void onBackPressed() {

        // Clearing both shared lists means a later screen, or a later visit, starts with no
        // selected or discovered banks.
        OneMoneyApp.selectedBanks.clear();
        OneMoneyApp.discoveredBanks.clear();
        super.onBackPressed();
    }

    /**
     * Order matters here. bankCount must be taken before startDiscovery, because the background
     * loop calls indexOfBank. The adapter is given the live shared lists, so the status changes
     * made later show up after notifyDataSetChanged.
     */
    public final void initializeViews() {

        sessionStore = new SessionStore(this);
        sessionId = sessionStore.getSessionId();
        bankCount = OneMoneyApp.selectedBanks.size();
        // Drops results left over from an earlier run, so only banks discovered in this session
        // are added back in handleDiscoveredAccounts.
        OneMoneyApp.discoveredBanks.clear();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        setHeadTitle(R.string.provide_identifier_details);
        bankDetailsRecyclerView = findViewById(R.id.bank_details);
        financialInstructionsHeader = findViewById(R.id.financial_header);
        bottomSectionLayout = findViewById(R.id.bottom_section);
        discoveredCountText = findViewById(R.id.discovered_count);
        pendingCountText = findViewById(R.id.pending_count);
        failedCountText = findViewById(R.id.failed_count);
        continueBtn = findViewById(R.id.btn_continue);
        accountVerificationLayout = findViewById(R.id.account_verification_layout);
        RelativeLayout identifiersLayout = findViewById(R.id.identifiers_layout);
        noDataAvailable = findViewById(R.id.identifiers_no_data_layout);
        financialInstructionsHeader.pageNumber.setText(getString(R.string._02));
        financialInstructionsHeader.pageMessage.setText(getString(R.string.discover_and_link_accounts));

        // The same list objects are passed in, not copies made here, so the adapter and this
        // activity read and change the same Bank instances.
        bankVerificationAdapter = new BankVerificationAdapter(OneMoneyApp.selectedBanks, this, activity, this, OneMoneyApp.discoveredBanks, this, this);
        RecyclerView.LayoutManager mLayoutManager =
                new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);

        bankDetailsRecyclerView.setLayoutManager(mLayoutManager);
        bankDetailsRecyclerView.setHasFixedSize(true);
        bankDetailsRecyclerView.setNestedScrollingEnabled(false);
        bankDetailsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        bankDetailsRecyclerView.setAdapter(bankVerificationAdapter);

        apiCallback = new AccountVerificationCallback(this);
        apiClient = new ApiClient(apiCallback, this);
        startDiscovery();
        // Stays hidden until onVerifyOtp shows it, and onAddAccountClicked hides it again.
        bottomSectionLayout.setVisibility(View.GONE);

        // Returns RESULT_OK to the caller and closes the screen.
        continueBtn.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });

    }

    public final void hideProgress() {
        // Posting to the UI thread lets the background discovery loop call this directly.
        runOnUiThread(() -> {
            if (progressDialog != null) progressDialog.dismiss();
        });
    }

    public final void startDiscovery() {
        // discoverAccounts runs on AsyncTask's shared executor, off the UI thread, so it hands
        // every view change to runOnUiThread.
        AsyncTask.execute(this::discoverAccounts);
    }

    /**
     * For each selected bank it scans every identifier. A MOBILE identifier of type STRONG gets
     * the stored phone number, is marked valid, and triggers one discovery request. Every other
     * identifier, and every bank with no identifiers, calls hideProgress instead. For example, a
     * bank with identifiers [MOBILE/STRONG, PAN/WEAK] sends one request and makes one hideProgress
     * call. An empty selection shows the no-data view.
     */
    private void discoverAccounts() {

        if (OneMoneyApp.selectedBanks.size() > 0) {

            runOnUiThread(() -> noDataAvailable.setVisibility(View.GONE));

            for (int i = 0; i < OneMoneyApp.selectedBanks.size(); i++) {
                ArrayList<Identifier> identifiers = OneMoneyApp.selectedBanks.get(i).getIdentifiers();
                Bank currentBank = OneMoneyApp.selectedBanks.get(i);
                if (identifiers.size() > 0) {
                    for (int n = 0; n < identifiers.size(); n++) {
                        if (identifiers.get(n).getName().equalsIgnoreCase("MOBILE") && identifiers.get(n).getIdentifierType().equalsIgnoreCase("STRONG")) {
                            identifiers.get(n).setValue(SessionStore.prefs.getString("user_phone", ""));
                            identifiers.get(n).setValid(true);
                            // The request is built after setValue, so the phone number read from
                            // prefs is the value sent for MOBILE.
                            JSONObject webDiscovery = buildDiscoveryRequest(currentBank);

                            // The status change is posted and not awaited, so the request on the
                            // next line may be sent before the counters update.
                            runOnUiThread(() -> {
                                updateBankStatus("pending", currentBank);
                            });

                            apiClient.postJsonWithSession("API_ACC_DISC", Constants.API_ACC_DISC, webDiscovery, sessionId, indexOfBank(currentBank.getBankName()));
                        } else
                            hideProgress();
                    }
                } else
                    hideProgress();
            }
        } else {
            hideProgress();
            runOnUiThread(() -> noDataAvailable.setVisibility(View.VISIBLE));
        }

    }

    /**
     * Linear search by exact bank name over the first bankCount entries. The first match wins, and
     * the method returns -1 when none matches. For example, names [A, B] with bankCount 2 give 1
     * for "B" and -1 for "C".
     */
    public final int indexOfBank(String bankName) {
        for (int i = 0; i < bankCount; i++) {
            if (OneMoneyApp.selectedBanks.get(i).getBankName().equals(bankName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onOtpRequested(Bank bank) {
        // bankModel is what submitOtp and the resend button act on, so it must be set before the
        // popup opens.
        bankModel = bank;
        otpActionType = "LINK_ACCOUNT";
        showOtpPopup("LINK_ACCOUNT");
    }

    @Override
    public void onBankAction(Bank bank) {
        // Does nothing when the bank has no STRONG identifier. This check also keeps
        // buildValidateOtpRequest from indexing with -1.
        int result = findStrongIdentifierIndex(bank);
        if (result != -1) {
            bank.getIdentifiers().get(result).setVerifyStatus("verifying_identifier");
            // discovery_authentication is not one of the three counted statuses, so the bank drops
            // out of the pending, failed and discovered counts while validation runs.
            updateBankStatus("discovery_authentication", bank);
            // The body carries the OTP already stored on the bank, which submitOtp sets through
            // setOtp in its VERIFY_ACCOUNT branch.
            apiClient.postJsonWithSession("API_VALIDATE_IDENTIFIER_OTP", Constants.API_VALIDATE_IDENTIFIER_OTP, buildValidateOtpRequest(bank), sessionId, indexOfBank(bank.getBankName()));
        }
    }

    @Override
    public void onBankSkipped(Bank bank) {
        // Handled the same way as onOtpRequested: the bank becomes the target of the link OTP
        // popup.
        bankModel = bank;
        otpActionType = "LINK_ACCOUNT";
        showOtpPopup("LINK_ACCOUNT");
    }

    /**
     * Delivers a code received by local broadcast into the open pin field through the "message"
     * extra.
     */
    public BroadcastReceiver otpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                if (linePinField != null) linePinField.setText(message);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits delivery to the time the
        // activity is in the foreground, and keeps the two calls paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("otp"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
    }

    /**
     * Decides whether the bank can be discovered. With exactly one identifier, that identifier's
     * validity decides. Otherwise the first STRONG identifier decides. For example, [PAN weak,
     * MOBILE strong valid] is valid, so the bank becomes pending and discovery is posted. A valid
     * choice clears the verify status, and an invalid one sets INVALID_IDENTIFIER.
     */
    @Override
    public void onSetIdentifiersValues(Bank currentBank) {
        selectedBank = currentBank;
        // The request is built from the current values before the check, but it is sent only when
        // isBankValid is true.
        JSONObject webDiscovery = buildDiscoveryRequest(currentBank);
        ArrayList<Identifier> identifiers = currentBank.getIdentifiers();

        boolean isBankValid = false;
        if (identifiers.size() == 1) {
            if (identifiers.get(0).isValid()) {
                identifiers.get(0).setVerifyStatus(null);
                isBankValid = true;
            } else {
                identifiers.get(0).setVerifyStatus("INVALID_IDENTIFIER");
                isBankValid = false;
            }
        } else {
            // The loop stops at the first STRONG identifier, so later STRONG identifiers are never
            // checked. With no STRONG identifier at all, the bank stays invalid and no verify
            // status is set.
            for (int i = 0; i < identifiers.size(); i++) {
                if (identifiers.get(i).getIdentifierType().equalsIgnoreCase("STRONG")) {
                    if (identifiers.get(i).isValid()) {
                        identifiers.get(i).setVerifyStatus(null);
                        isBankValid = true;
                        break;
                    } else {
                        identifiers.get(i).setVerifyStatus("INVALID_IDENTIFIER");
                        isBankValid = false;
                        break;
                    }
                }
            }
        }

        if (isBankValid) {
            updateBankStatus("pending", currentBank);
            apiClient.postJsonWithSession("API_ACC_DISC", Constants.API_ACC_DISC, webDiscovery, sessionId, indexOfBank(currentBank.getBankName()));
        } else {
            // A null status removes the bank from all three counters.
            updateBankStatus(null, currentBank);
        }
    }

    /**
     * currentBank must be an element of selectedBanks, because its index is found with indexOf. Only
     * the first bankCount entries are counted. Only "pending", "failed" and "discovered" (ignoring
     * case) add to a counter, and any other status, or null, counts toward none. This touches
     * views, so it must run on the UI thread.
     */
    public void updateBankStatus(String bankStatus, Bank currentBank) {

        int position = OneMoneyApp.selectedBanks.indexOf(currentBank);
        OneMoneyApp.selectedBanks.get(position).setApiStatus(bankStatus);

        // The counts are rebuilt from scratch on every call rather than adjusted. Repeated updates
        // for one bank therefore never count it twice. For example, statuses [pending, discovered,
        // null] give pending 1, discovered 1 and failed 0.
        int pendingBankCount = 0, discoveredBankCount = 0, failedBankCount = 0;
        for (int i = 0; i < bankCount; i++) {

            if (OneMoneyApp.selectedBanks.get(i) != null) {
                if (OneMoneyApp.selectedBanks.get(i).getApiStatus() != null && !OneMoneyApp.selectedBanks.get(i).getApiStatus().isEmpty()) {
                    if (OneMoneyApp.selectedBanks.get(i).getApiStatus().equalsIgnoreCase("pending"))
                        pendingBankCount++;
                    else if (OneMoneyApp.selectedBanks.get(i).getApiStatus().equalsIgnoreCase("failed"))
                        failedBankCount++;
                    else if (OneMoneyApp.selectedBanks.get(i).getApiStatus().equalsIgnoreCase("discovered"))
                        discoveredBankCount++;
                }
            }
        }

        discoveredCountText.setText(String.format(" %d", discoveredBankCount));
        pendingCountText.setText(String.format(" %d", pendingBankCount));
        failedCountText.setText(String.format(" %d", failedBankCount));
        bankVerificationAdapter.notifyDataSetChanged();
    }

    /**
     * Builds {"fipID": fipId, "fips": [{"data": [{"type": name, "value": value}, ...]}]} with one
     * data entry per identifier, in list order. A null or empty value is sent as an empty string.
     * A JSONException is only logged, so the object is returned with whatever was added before it.
     */
    public final JSONObject buildDiscoveryRequest(Bank currentBank) {
        String fipCode = currentBank.getFipId();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonElement = new JSONObject();
        JSONArray array = new JSONArray();


        for (int i = 0; i < currentBank.getIdentifiers().size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("type", currentBank.getIdentifiers().get(i).getName());
                obj.put("value", currentBank.getIdentifiers().get(i).getValue() != null && !currentBank.getIdentifiers().get(i).getValue().isEmpty() ? currentBank.getIdentifiers().get(i).getValue() : "");
            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "prepareJsonObject", e.getMessage());
            }
            array.put(obj);
        }


        try {
            jsonElement.put("data", array);
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "prepareJsonObject", e.getMessage());
        }
        jsonArray.put(jsonElement);
        try {
            jsonObject.put("fipID", fipCode);
            jsonObject.put("fips", jsonArray);
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "prepareJsonObject", e.getMessage());

        }

        return jsonObject;
    }

    /**
     * Uses the first STRONG identifier and the OTP stored on the bank, and sends actionType
     * VERIFY_IDENTIFIER. Every caller in this class calls it only after findStrongIdentifierIndex
     * returned a non-negative index, because -1 would make get throw.
     */
    public JSONObject buildValidateOtpRequest(Bank currentBank) {
        int identifierIndex = 0;
        JSONObject jsonObject = new JSONObject();
        identifierIndex = findStrongIdentifierIndex(currentBank);
        try {
            jsonObject.put("actionType", "VERIFY_IDENTIFIER");
            jsonObject.put("identifierValue", currentBank.getIdentifiers().get(identifierIndex).getValue());
            jsonObject.put("identifierType", currentBank.getIdentifiers().get(identifierIndex).getName());
            jsonObject.put("OTP", currentBank.getOtp());
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "prepareValidateIdentifierOTPRequest", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Returns the index of the first identifier whose type is STRONG, ignoring case, or -1. It is
     * static so the static response router can use it.
     */
    public static int findStrongIdentifierIndex(Bank currentBank) {
        ArrayList<Identifier> identifiers = currentBank.getIdentifiers();

        for (int i = 0; i < identifiers.size(); i++) {
            if (identifiers.get(i).getIdentifierType().equalsIgnoreCase("STRONG")) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onVerifyOtp() {
        bottomSectionLayout.setVisibility(View.VISIBLE);
        // Converts 90 dp to pixels and rounds to the nearest pixel. For example, density 2.0 gives
        // 90 × 2 + 0.5 = 180.5, which becomes 180 px. That space is reserved at the bottom of the
        // layout while the bottom section is visible.
        int bottomPadding = (int) (90f * getResources().getDisplayMetrics().density + 0.5f);
        accountVerificationLayout.setPadding(0, 0, 0, bottomPadding);
    }

    @Override
    public void onAddAccountClicked(Bank model, int position) {
        // Undoes onVerifyOtp. The bank's status is cleared, it leaves discoveredBanks, the bottom
        // section is hidden and the padding returns to zero.
        updateBankStatus(null, model);
        // position must index into discoveredBanks, not selectedBanks.
        OneMoneyApp.discoveredBanks.remove(position);
        bottomSectionLayout.setVisibility(View.GONE);
        accountVerificationLayout.setPadding(0, 0, 0, 0);
    }



    @Override
    public void onPopupShown() {
        // The popup's views exist only after it is shown, so these lookups depend on showOtpPopup
        // having run first.
        TextView headerTV = otpPopup.rootView.findViewById(R.id.tv_info_text);
        TextView resendTV = otpPopup.rootView.findViewById(R.id.resend_button);
        linePinField = otpPopup.rootView.findViewById(R.id.consent_pin);
        CheckBox togglePasswordBox = otpPopup.rootView.findViewById(R.id.toggle_password);

        // The resend option appears only after RESEND_TIME_OUT (60 s).
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        resendTV.setVisibility(View.VISIBLE);
                    }
                },
                Constants.RESEND_TIME_OUT);

        headerTV.setText(R.string.enter_otp);
        // Called once now to match the checkbox's current state, then again on every click.
        CommonService.togglePinVisibility(togglePasswordBox, linePinField);
        togglePasswordBox.setOnClickListener(v -> CommonService.togglePinVisibility(togglePasswordBox, linePinField));
        // A completed pin goes to submitOtp, which decides by otpActionType which API receives it.
        linePinField.setOnTextCompleteListener(this::submitOtp);
        resendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the pin before asking for a new code.
                linePinField.setText("");
                if (otpActionType.equalsIgnoreCase("LINK_ACCOUNT")) {
                    // For linking, the resend is handed to the adapter with RESEND_OTP_CODE for
                    // the bank stored in bankModel.
                    bankVerificationAdapter.linkAccounts(bankModel, BankVerificationAdapter.RESEND_OTP_CODE);
                } else {
                    // Any other action type re-runs the same discovery loop as discoverAccounts
                    // over every selected bank. A change to one copy of the loop must be made in
                    // the other as well.
                    AsyncTask.execute(() -> {
                        if (OneMoneyApp.selectedBanks.size() > 0) {

                            runOnUiThread(() -> noDataAvailable.setVisibility(View.GONE));

                            for (int i = 0; i < OneMoneyApp.selectedBanks.size(); i++) {
                                ArrayList<Identifier> identifiers = OneMoneyApp.selectedBanks.get(i).getIdentifiers();
                                Bank currentBank = OneMoneyApp.selectedBanks.get(i);
                                if (identifiers.size() > 0) {
                                    for (int n = 0; n < identifiers.size(); n++) {
                                        if (identifiers.get(n).getName().equalsIgnoreCase("MOBILE") && identifiers.get(n).getIdentifierType().equalsIgnoreCase("STRONG")) {
                                            identifiers.get(n).setValue(SessionStore.prefs.getString("user_phone", ""));
                                            identifiers.get(n).setValid(true);
                                            JSONObject webDiscovery = buildDiscoveryRequest(currentBank);

                                            runOnUiThread(() -> {
                                                updateBankStatus("pending", currentBank);
                                            });

                                            apiClient.postJsonWithSession("API_ACC_DISC", Constants.API_ACC_DISC, webDiscovery, sessionId, indexOfBank(currentBank.getBankName()));
                                        } else
                                            hideProgress();
                                    }
                                } else
                                    hideProgress();
                            }
                        } else {
                            hideProgress();
                            runOnUiThread(() -> noDataAvailable.setVisibility(View.VISIBLE));
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onPopupDismissed() {
        // Delegates to onComplete, which dismisses the popup only if one exists.
        this.onComplete();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK passes the result on and closes this screen. Every
        // other result is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onComplete() {
        if (otpPopup != null) {
            otpPopup.dismiss();
        }
    }

    @Override
    public void hideLoader() {
        if (otpPopup != null) {
            otpPopup.dismiss();
        }
    }

    /**
     * Returns false and does nothing when the value equals the last one handled, so "1234" entered
     * twice is acted on once. For LINK_ACCOUNT it posts the code through the adapter's
     * verifyOtpApi. For VERIFY_ACCOUNT with a non-null selectedBank it validates the strong
     * identifier and closes the popup. Any other case only stores the value and still returns
     * true.
     */
    private boolean submitOtp(String otpValue) {

        if (!this.otp.equals(otpValue)) {
            this.otp = otpValue;
            CommonUtils.hideSoftKeyboard(activity, linePinField);
            //api call here
            if(otpActionType.equalsIgnoreCase("LINK_ACCOUNT")) {
                bankModel.setOtp(otp);
                // The status is set directly rather than through updateBankStatus, so the counters
                // show it only at the next updateBankStatus call.
                bankModel.setApiStatus("pending");
                bankVerificationAdapter.progressDialog.show();
                JSONObject otpObject = new JSONObject();
                try {
                    otpObject.put("otp", otp);
                    // RefNumber is the discoverTokenRef that handleDiscoveredAccounts stored on
                    // the bank when discovery asked for authentication.
                    otpObject.put("RefNumber", bankModel.getOtpRefNumber());
                    otpObject.put("fipID", bankModel.getFipId());
                } catch (JSONException e) {
                    Constants.ShowLog.displayLog(OneMoneyApp.logTag, "prepareOTPObject", e.getMessage());
                }
                // The bank index here comes from the adapter's own indexOfBank, not from this
                // class's method.
                bankVerificationAdapter.verifyOtpApi.postJsonWithSession("API_ACCOUNTS_OTP", Constants.API_ACCOUNTS_OTP, otpObject, sessionId, bankVerificationAdapter.indexOfBank(bankModel.getBankName()));
            } else if(otpActionType.equalsIgnoreCase("VERIFY_ACCOUNT") && selectedBank != null) {
                selectedBank.setOtp(otp);
                int result = findStrongIdentifierIndex(selectedBank);
                if (result != -1) {
                    selectedBank.getIdentifiers().get(result).setVerifyStatus("verifying_identifier");
                    updateBankStatus("discovery_authentication", selectedBank);
                    apiClient.postJsonWithSession("API_VALIDATE_IDENTIFIER_OTP", Constants.API_VALIDATE_IDENTIFIER_OTP, buildValidateOtpRequest(selectedBank), sessionId, indexOfBank(selectedBank.getBankName()));
                }
                // The popup closes whether or not the bank has a STRONG identifier.
                otpPopup.dismiss();
            }
            return true;
        } else {
            return false;
        }
    }

    public final void showOtpPopup(String action) {
        // Dismissing any open popup first keeps at most one on screen. The action string becomes
        // the fragment tag, and otp is reset so a code equal to the previous popup's is still
        // handled.
        onComplete();
        otpPopup = PopupFragment.newInstance(R.layout.popup_consent_pin);
        otp = "";
        otpPopup.show(getSupportFragmentManager(), action);
    }

    /**
     * Hides the progress dialog.
     */
    public static void dismissProgress(AccountVerificationActivity activity) {

            activity.hideProgress();
    }

    /**
     * Routes an API response for the bank at bankIndex, the index that was passed to
     * postJsonWithSession, so it must be within selectedBanks. The strong identifier's verify
     * status is cleared before routing.
     */
    public static void handleDiscoveryResponse(AccountVerificationActivity activity, String tag, JSONObject jsonObject, int status, int bankIndex) {

        // An empty list, for example after onBackPressed cleared it, makes a late response return
        // before any index is used.
        if(OneMoneyApp.selectedBanks.size() <= 0) {
            return;
        }
        int result = findStrongIdentifierIndex(OneMoneyApp.selectedBanks.get(bankIndex));
        if (result != -1) {
            // The verify status is cleared before routing, whatever the response turns out to be.
            OneMoneyApp.selectedBanks.get(bankIndex).getIdentifiers().get(result).setVerifyStatus("");
        }

        try {
            // status 1 is treated as an error. OMError supplies a code, which is mapped together
            // with the tag to a string resource, and that message is stored before the bank is
            // marked failed.
            if(status == 1) {
                OMError error = new OMError(jsonObject);
                OneMoneyApp.selectedBanks.get(bankIndex).setFailedMsg(activity.getString(CommonUtils.getErrorStringResFor(error.getErrorCode(), tag)));
                activity.updateBankStatus("failed", OneMoneyApp.selectedBanks.get(bankIndex));
            } else {
                // The keys are tested in order: txnid, then code, then status. A response that has
                // both txnid and status is therefore treated as discovered accounts.
                if (jsonObject.has("txnid")) {
                    activity.handleDiscoveredAccounts(jsonObject, bankIndex);
                } else if (jsonObject.has("code")) {
                    if (jsonObject.getString("code").equalsIgnoreCase("IDENTIFIER_NOT_VERIFIED")) {
                        // Marking the identifier unverified is what lets handleOtpResponse act on
                        // the next status reply for this bank.
                        OneMoneyApp.selectedBanks.get(bankIndex).setStrongIdentifierVerified(false);
                        activity.updateBankStatus("discovery_authentication_pending", OneMoneyApp.selectedBanks.get(bankIndex));
                    } else {
                        // Code is not IDENTIFIER_NOT_VERIFIED, do nothing
                    }
                } else if (jsonObject.has("status")) {
                    activity.handleOtpResponse(jsonObject, bankIndex);
                } else {
                    activity.updateBankStatus("failed", OneMoneyApp.selectedBanks.get(bankIndex));
                }

            }
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "accountVerificationHandler", e.getMessage());
            // On a parse error, a response that has a timestamp is still handed to
            // handleDiscoveredAccounts.
            if (jsonObject != null && jsonObject.has("timestamp")) {
                activity.handleDiscoveredAccounts(jsonObject, bankIndex);
            }
        }
    }


    // Handle OTP validation response
    public void handleOtpResponse(JSONObject response, int bankIndex) {

        // Acts only while the bank's strong identifier is unverified, so a status reply for an
        // already verified bank is ignored.
        if (!OneMoneyApp.selectedBanks.get(bankIndex).isStrongIdentifierVerified() && response.has("status")) {
            try {
                // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false".
                Boolean status = response.getBoolean("status");
                Bank currentBank = OneMoneyApp.selectedBanks.get(bankIndex);
                int identifierIndex = findStrongIdentifierIndex(currentBank);
                if (identifierIndex != -1) {
                    if (status) {
                        currentBank.getIdentifiers().get(identifierIndex).setVerifyStatus("verified_identifier");
                        // A true status marks the identifier verified, moves the bank to
                        // fetching_accounts and posts discovery again. Neither fetching_accounts
                        // nor invalid_otp is counted in the bottom totals.
                        JSONObject discoveryObject = buildDiscoveryRequest(currentBank);
                        updateBankStatus("fetching_accounts", currentBank);
                        apiClient.postJsonWithSession("API_ACC_DISC", Constants.API_ACC_DISC, discoveryObject, sessionId, indexOfBank(currentBank.getBankName()));
                    } else {
                        currentBank.getIdentifiers().get(identifierIndex).setVerifyStatus("");
                        updateBankStatus("invalid_otp", currentBank);
                    }
                }
            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "handleOtpSuccessResponse", e.getMessage());
            }

        }
    }


    public final void handleDiscoveredAccounts(JSONObject output, int bankIndex) {

        // accountCount stays 0 if reading the array throws, and is -1 when the DiscoveredAccounts
        // key is absent.
        int accountCount = 0;
        String discoverTokenRef = "";
        if (output.has("DiscoveredAccounts")) {
            try {
                accountCount = output.getJSONArray("DiscoveredAccounts").length();
            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "getVerificationAccounts", e.getMessage());
            }
        } else {
            accountCount = -1;
        }
        // With no account list, the reply asks for authentication. Its discoverTokenRef is stored
        // as the OTP reference that submitOtp later sends as RefNumber, and the method returns
        // before touching discoveredBanks.
        if (accountCount == -1) {
            if (output.has("discoverTokenRef")) {
                try {
                    discoverTokenRef = output.getString("discoverTokenRef");
                    OneMoneyApp.selectedBanks.get(bankIndex).setOtpRefNumber(discoverTokenRef);
                } catch (JSONException e) {
                    Constants.ShowLog.displayLog(OneMoneyApp.logTag, "handleSuccessResponse", e.getMessage());
                }
            }
            updateBankStatus("discovery_authentication_pending", OneMoneyApp.selectedBanks.get(bankIndex));
            return;
        } else if (accountCount > 0) {
            updateBankStatus("discovered", OneMoneyApp.selectedBanks.get(bankIndex));
            // The success message is stored in the failed-message field as the count plus a
            // resource text. For example, 3 accounts give "3 " followed by the accounts_fetched
            // string.
            OneMoneyApp.selectedBanks.get(bankIndex).setFailedMsg(String.format("%d %s", accountCount, getString(R.string.accounts_fetched)));
        } else {
            // With zero accounts the bank is first marked failed. It still continues below with an
            // empty model list, so the final loop changes it to ALL_ACCOUNTS_LINKED and removes it
            // from discoveredBanks.
            updateBankStatus("failed", OneMoneyApp.selectedBanks.get(bankIndex));
        }
        ArrayList<LinkedAccountsModel> linkedAccountsModelList = buildLinkModels(output, accountCount);
        OneMoneyApp.selectedBanks.get(bankIndex).setLinkModels(linkedAccountsModelList);
        // The bank is added to discoveredBanks before the matching loop, so its own link models
        // are checked against accountModels too.
        OneMoneyApp.discoveredBanks.add(OneMoneyApp.selectedBanks.get(bankIndex));
        // For each entry in accountModels, every discovered bank drops at most one link model with
        // the same account number, because of the break after a removal.
        for (int i = 0; i < accountModels.size(); i++) {
            for (int n = 0; n < OneMoneyApp.discoveredBanks.size(); n++) {
                if (OneMoneyApp.discoveredBanks.get(n).getLinkModels() != null && OneMoneyApp.discoveredBanks.get(n).getLinkModels().size() > 0) {
                    ArrayList<LinkedAccountsModel> linkedAccounts = OneMoneyApp.discoveredBanks.get(n).getLinkModels();
                    for (int k = 0; k < linkedAccounts.size(); k++) {
                        if (accountModels.get(i).getAccountNumber().equals(linkedAccounts.get(k).getAccountNumber())) {
                            linkedAccounts.get(k).setActivated(true);
                            linkedAccounts.remove(k);
                            break;
                        }
                    }
                }
            }
        }

        // After the removals, the bank for bankIndex stays "discovered" only if it still has link
        // models. Otherwise it becomes ALL_ACCOUNTS_LINKED and is dropped from discoveredBanks.
        for (int i = 0; i < OneMoneyApp.discoveredBanks.size(); i++) {
            // Banks are matched by FIP id, not by name or index.
            if (OneMoneyApp.discoveredBanks.get(i).getFipId().equals(OneMoneyApp.selectedBanks.get(bankIndex).getFipId())) {
                if (OneMoneyApp.discoveredBanks.get(i).getLinkModels() != null && OneMoneyApp.discoveredBanks.get(i).getLinkModels().size() > 0) {
                    updateBankStatus("discovered", OneMoneyApp.selectedBanks.get(bankIndex));
                } else {
                    updateBankStatus("ALL_ACCOUNTS_LINKED", OneMoneyApp.selectedBanks.get(bankIndex));
                    OneMoneyApp.discoveredBanks.remove(i);
                }
            }
        }

    }

    /**
     * Reads the first accountCount entries of DiscoveredAccounts. A count of 0 or -1, or a missing
     * key, gives an empty list. A JSONException stops the loop but keeps the models built before
     * it.
     */
    public final ArrayList<LinkedAccountsModel>
    buildLinkModels(JSONObject output, int accountCount) {

        ArrayList<LinkedAccountsModel> linkedAccountsModelList = new ArrayList<>();
        JSONArray discoveredAccounts;
        LinkedAccountsModel linkedAccountsModel = new LinkedAccountsModel();
        try {
            if (output.has("DiscoveredAccounts")) {
                discoveredAccounts = output.getJSONArray("DiscoveredAccounts");
                for (int i = 0; i < accountCount; i++) {
                    JSONObject accountObject = (JSONObject) discoveredAccounts.get(i);
                    linkedAccountsModel = buildLinkModel(accountObject);
                    linkedAccountsModelList.add(linkedAccountsModel);
                }
            }

        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "getLinkAccountsModel", e.getMessage());
        }
        return linkedAccountsModelList;
    }

    /**
     * Copies the four optional fields, leaving absent ones at the model's defaults. accRefNumber
     * becomes the account number that handleDiscoveredAccounts compares with accountModels.
     */
    public final LinkedAccountsModel buildLinkModel(JSONObject jsonObject) {
        LinkedAccountsModel linkedAccount = new LinkedAccountsModel();
        try {
            if (jsonObject.has("FIType"))
                linkedAccount.setFIType(jsonObject.getString("FIType"));

            if (jsonObject.has("accType"))
                linkedAccount.setAccountType(jsonObject.getString("accType"));

            if (jsonObject.has("accRefNumber"))
                linkedAccount.setAccountNumber(jsonObject.getString("accRefNumber"));

            if (jsonObject.has("maskedAccNumber"))
                linkedAccount.setMaskedAccNumber(jsonObject.getString("maskedAccNumber"));

        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "generateLinkingObject", e.getMessage());
        }
        return linkedAccount;
    }


}
