/*
 * Binds a list of banks to rows of a RecyclerView in an account discovery and linking flow, and
 * shows each row's views according to the bank's API status string. Each row gets its own
 * InputFieldAdapter for identifiers, whose edits return through onInputTextChange. Discovered and
 * linked rows also get a nested LinkAccountsAdapter, whose selection changes return through
 * onSelectAccount; that method finds rows through the holders list, so every bind records its
 * holder by position. The link button builds a JSON request in linkAccounts and posts it through
 * otpApi after showing a progress dialog. The static dismissProgress and handleLinkResponse take
 * the adapter as an argument so response handlers can close the dialog and show the result toast.
 */
package app.accountlink.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.interfaces.AddAnotherAccountCallback;
import com.prilalia.sdk.interfaces.IdentifiersCallback;
import com.prilalia.sdk.interfaces.InputTextChange;
import com.prilalia.sdk.interfaces.OtpSuccessCallback;
import com.prilalia.sdk.interfaces.SelectLinkAccount;
import com.prilalia.sdk.models.Bank;
import com.prilalia.sdk.models.Identifier;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;
import com.poovam.pinedittextfield.LinePinField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.support.SessionStore;
import app.account.support.SuccessFailureToaster;
import app.network.ApiCallback;
import app.network.ApiClient;

public class BankVerificationAdapter extends RecyclerView.Adapter<BankVerificationAdapter.BankViewHolder> implements InputTextChange, SelectLinkAccount {

    /**
     * Passing 108 to linkAccounts increments resendCount. handleLinkResponse treats the same
     * request code as a resend success. Any other code, such as SKIP_ACCOUNT_CODE sent by the link
     * button, resets the count to 1.
     */
    public static final Integer RESEND_OTP_CODE = 108;
    public static final Integer SKIP_ACCOUNT_CODE = 990;
    /**
     * Points at this adapter itself and is handed to every InputFieldAdapter, so identifier edits
     * from any row land in onInputTextChange.
     */
    public InputTextChange inputListener;
    /**
     * Row data; a RecyclerView position and the bankPosition in onInputTextChange both index this
     * list.
     */
    public ArrayList<Bank> banks;
    /**
     * Searched by exact bank name in indexOfBank and by FIP id in onSelectAccount; the index found
     * is sent with link requests and add-account clicks.
     */
    public ArrayList<Bank> discoveredBanks;
    public Activity activity;
    /**
     * Used only as the Glide context for bank logos; every other view, string and colour lookup
     * goes through activity.
     */
    public Activity context;
    /**
     * Replaced on every bind, so it holds the adapter of the row bound last; handleLinkResponse
     * refreshes only that one.
     */
    public InputFieldAdapter identifiersAdapter;
    public IdentifiersCallback identifiersCallback;
    /**
     * The activity must implement BankActionListener, otherwise the cast in the constructor throws
     * ClassCastException.
     */
    public BankActionListener actionListener;
    /**
     * Also replaced on each discovered or linked bind; setupLinkAccounts attaches whatever this
     * field holds, so it must be assigned first.
     */
    public LinkAccountsAdapter linkAccountsAdapter;
    public ArrayList<BankViewHolder> holders = new ArrayList<>();
    /**
     * Set by onSelectAccount to the count of selected, not yet activated accounts of the matched
     * bank, or -1 when no FIP id matched.
     */
    public int selectedCount;
    public OtpSuccessCallback otpCallback;
    public AddAnotherAccountCallback addAccountCallback;
    public ProgressDialog progressDialog;
    public ApiCallback verifyOtpHandler, otpHandler;
    public ApiClient verifyOtpApi, otpApi;
    public SuccessFailureToaster statusToast;
    public SessionStore sessionStore;
    public String sessionToken;
    /**
     * Starts at 1 and is reset or incremented only in linkAccounts.
     */
    public int resendCount = 1;

    public BankVerificationAdapter(List<Bank> banks, Activity context, Activity activity, IdentifiersCallback identifiersCallback, List<Bank> discoveredBanks, OtpSuccessCallback otpCallback, AddAnotherAccountCallback addAccountCallback) {
        // Both lists are cast rather than copied, so callers must pass ArrayList instances or the
        // constructor throws ClassCastException. Later changes to the caller's lists show up here.
        this.banks = (ArrayList<Bank>) banks;
        this.context = context;
        this.activity = activity;
        this.inputListener = this;
        this.identifiersCallback = identifiersCallback;
        this.actionListener = ((BankActionListener) activity);
        this.discoveredBanks = (ArrayList<Bank>) discoveredBanks;
        // Must run after activity is assigned above, because SessionStore and both ApiClients are
        // built from it.
        this.initHelpers();
        this.otpCallback = otpCallback;
        this.addAccountCallback = addAccountCallback;
        this.progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        // With cancelable off, the back button cannot close the dialog; in this code only
        // dismissProgress closes it.
        progressDialog.setCancelable(false);
    }

    /**
     * Reads the session id once, so sessionToken does not pick up a newer session until this runs
     * again. It creates two request clients, each with its own response handler that is given this
     * adapter.
     */
    public final void initHelpers() {
        this.sessionStore = new SessionStore(activity);
        this.sessionToken = sessionStore.getSessionId();
        this.otpHandler = new OtpRequestCallback(this);
        this.otpApi = new ApiClient(otpHandler, activity);
        this.verifyOtpHandler = new VerifyOtpCallback(this);
        this.verifyOtpApi = new ApiClient(verifyOtpHandler, activity);
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_account_verification_item, parent, false);
        return new BankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        Bank bank = banks.get(position);
        setupBankViewHolder(holder, bank, position);
    }

    // Set the recyclerView for Linked Accounts
    public void setupLinkAccounts(BankViewHolder holder) {
        LinearLayoutManager linkedLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        holder.linkAccountsRecycler.setLayoutManager(linkedLayoutManager);
        holder.linkAccountsRecycler.setHasFixedSize(true);
        holder.linkAccountsRecycler.setItemAnimator(new DefaultItemAnimator());
        holder.linkAccountsRecycler.setAdapter(linkAccountsAdapter);

        //Check if any account is activated
        Boolean accountActivated = false;
        for (int j = 0; j < OneMoneyApp.linkedBanks.size(); j++) {
            for (int i = 0; i < OneMoneyApp.linkedBanks.get(j).getLinkModels().size(); i++) {
                if (OneMoneyApp.linkedBanks.get(j).getLinkModels().get(i).isActivated() != null &&
                        OneMoneyApp.linkedBanks.get(j).getLinkModels().get(i).isActivated()) {
                    accountActivated = true;
                    otpCallback.onVerifyOtp();
                    break;
                }
            }
            if (accountActivated) {
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    /**
     * Looks up every child view once per inflated row so the many rebinds do not repeat
     * findViewById.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder {

        public ImageView bankLogo;
        public TextView verifying, addAnotherAccount;
        public ImageView verifyImage;
        public RecyclerView inputRecycler, linkAccountsRecycler;
        public TextView bankName, bankType, verifyStatus, statusText, otpSendToTxt, sendOtpToLink, otpFailedText, otpErrorText, failedText, skip;
        public TextView sendOtp;
        public LinearLayout item, otpInputWrapper;
        public RelativeLayout apiStatusWrapper, linkOtpWrapper, banksListLayout;
        public LinePinField otpInput, lineField;
        public ImageView statusIcon;

        public BankViewHolder(@NonNull View itemView) {
            super(itemView);
            bankLogo = itemView.findViewById(R.id.iv_bank);
            bankName = itemView.findViewById(R.id.bank);
            bankType = itemView.findViewById(R.id.type);
            inputRecycler = itemView.findViewById(R.id.input_recycler);
            verifyImage = itemView.findViewById(R.id.verify_image);
            verifyStatus = itemView.findViewById(R.id.verify_status);
            apiStatusWrapper = itemView.findViewById(R.id.api_status_wrapper);
            statusText = itemView.findViewById(R.id.status);
            failedText = itemView.findViewById(R.id.failed_text);
            otpFailedText = itemView.findViewById(R.id.otp_failed_text);
            item = itemView.findViewById(R.id.item);
            otpInput = itemView.findViewById(R.id.otp_input);
            otpSendToTxt = itemView.findViewById(R.id.otp_send_to_txt);
            otpInputWrapper = itemView.findViewById(R.id.otp_input_wrapper);
            skip = itemView.findViewById(R.id.skip);
            // Uses the same id as verifyImage, so statusIcon and verifyImage refer to the same
            // ImageView.
            statusIcon = itemView.findViewById(R.id.verify_image);
            otpErrorText = itemView.findViewById(R.id.otp_error_text);
            sendOtp = itemView.findViewById(R.id.send_otp);
            linkAccountsRecycler = itemView.findViewById(R.id.link_accounts_recycler);
            banksListLayout = itemView.findViewById(R.id.banks_list_layout);
            sendOtpToLink = itemView.findViewById(R.id.send_otp_to_link);
            linkOtpWrapper = itemView.findViewById(R.id.link_otp_wrapper);
            lineField = itemView.findViewById(R.id.lineField);
            verifying = itemView.findViewById(R.id.verifying);
            addAnotherAccount = itemView.findViewById(R.id.add_another_account);
        }
    }

    @Override
    public void onInputTextChange(String value, int position, int bankPosition, Boolean isEdit, Boolean isValid) {
        if (!isEdit) {
            banks.get(bankPosition).getIdentifiers().get(position).setValue(value);
        } else {
            banks.get(bankPosition).setApiStatus(null);
            banks.get(bankPosition).setFailedMsg(null);
        }
    }

    /**
     * Implemented by the activity passed to the constructor; onBankAction is called with the bank
     * once its OTP field is fully entered.
     */
    public interface BankActionListener {
        void onBankAction(Bank bank);

        void onBankSkipped(Bank bank);

        void onComplete();
    }

    @Override
    public void onSelectAccount(LinkedAccountsModel accountsModel, int bankPosition) {
        ArrayList<LinkedAccountsModel> linkModels;
        // Stays -1 when the bank is not found
        selectedCount = -1;

        for (int i = 0; i < discoveredBanks.size(); i++) {
            // Assumes OneMoneyApp.selectedBanks and holders share this adapter's bank positions.
            // Banks are matched by FIP id against discoveredBanks.
            if (OneMoneyApp.selectedBanks.get(bankPosition).getFipId().equals(discoveredBanks.get(i).getFipId())) {
                linkModels = discoveredBanks.get(i).getLinkModels();
                selectedCount = 0;
                for (int j = 0; j < linkModels.size(); j++) {
                    if (linkModels.get(j).getSelected() != null && linkModels.get(j).getSelected() &&
                            (linkModels.get(j).isActivated() == null || !linkModels.get(j).isActivated())) {
                        selectedCount++;
                    }
                }
                break;
            }
        }
        // Check whether the account is selected or not
        holders.get(bankPosition).sendOtpToLink.setText(R.string.link_account_label);
        holders.get(bankPosition).sendOtpToLink.setTag(0);
        holders.get(bankPosition).linkOtpWrapper.setVisibility(View.GONE);
        holders.get(bankPosition).otpFailedText.setVisibility(View.GONE);
        holders.get(bankPosition).lineField.setText("");
        if (selectedCount >= 1) {
            holders.get(bankPosition).sendOtpToLink.setClickable(true);
            holders.get(bankPosition).sendOtpToLink.setTextColor(activity.getResources().getColor(R.color.color_097aff));
            holders.get(bankPosition).linkOtpWrapper.setVisibility(View.GONE);
        } else {
            holders.get(bankPosition).sendOtpToLink.setClickable(false);
            holders.get(bankPosition).sendOtpToLink.setTextColor(activity.getResources().getColor(R.color.colorGreyLight));
            holders.get(bankPosition).linkOtpWrapper.setVisibility(View.GONE);
        }
    }

    //Initialise JSON object to link the selected account(s)
    public void linkAccounts(Bank bank, int code) {
        if (code == RESEND_OTP_CODE)
            resendCount = resendCount + 1;
        else
            resendCount = 1;
        progressDialog.show();
        LinkedAccountsModel linkAccountModel;
        JSONObject bodyObject = new JSONObject();
        JSONArray discoveredArray = new JSONArray();
        JSONObject fipObject = new JSONObject();
        try {
            ArrayList<LinkedAccountsModel> linkModels = bank.getLinkModels();
            for (int i = 0; i < linkModels.size(); i++) {
                Boolean isAccountSelected = linkModels.get(i).getSelected();
                // A null selection flag counts as not selected, which avoids unboxing a null
                // Boolean.
                if (isAccountSelected != null && linkModels.get(i).getSelected()) {
                    // Accounts that are already activated are left out even when they are
                    // selected, which matches how onSelectAccount counts.
                    if (linkModels.get(i).isActivated() != null && linkModels.get(i).isActivated()) {
                        continue;
                    }
                    linkAccountModel = bank.getLinkModels().get(i);
                    JSONObject obj = new JSONObject();
                    obj.put("FIType", linkAccountModel.getFIType());
                    obj.put("accType", linkAccountModel.getAccountType());
                    obj.put("accRefNumber", linkAccountModel.getAccountNumber());
                    obj.put("maskedAccNumber", linkAccountModel.getMaskedAccNumber());
                    obj.put("linkRequested", true);
                    discoveredArray.put(obj);
                }

            }
            bodyObject.put("discoveredAccounts", discoveredArray);
            fipObject.put("FIPName", bank.getBankName());
            fipObject.put("FIPID", bank.getFipId());
            bodyObject.put("fip", fipObject);
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "prepareObjectForLinkAccount", e.getMessage());
        }
        // The bank index is looked up by exact name in discoveredBanks. The first match wins,
        // and -1 is passed when the name is absent.
        otpApi.postJsonWithSession("API_LINK_ACC", Constants.API_LINK_ACC, bodyObject, sessionToken, indexOfBank(bank.getBankName()));

    }

    /**
     * Changes only this holder's views and leaves the bank's status alone, so the next bind of the
     * row redraws it from its API status.
     */
    private void skipAccount(BankViewHolder holder, View v) {
        holder.skip.setVisibility(View.GONE);
        holder.sendOtp.setVisibility(View.GONE);
        holder.failedText.setVisibility(View.GONE);
        holder.statusIcon.setImageResource(R.drawable.ic_failed);
        holder.verifyStatus.setText(R.string.skipped);
        holder.statusIcon.setImageResource(R.drawable.ic_skipped);
    }

    /**
     * Picks one view layout from the bank's API status. The first four status names are matched in
     * lower case and the rest by exact case, with an unmatched status falling to Send OTP and a
     * null status to Discover. Holders are reused, so every branch sets visibility explicitly, and
     * the listeners and identifier adapter are rebuilt on each call. Several branches set
     * bank.disable, which is then copied to every identifier.
     */
    private void setupBankViewHolder(@NonNull BankViewHolder holder, Bank bank, int position) {
        String fiType;
        holder.bankName.setText(bank.getBankName());
        holder.linkOtpWrapper.setVisibility(View.GONE);
        // Show all FI types of the bank as one comma separated text
        if (bank.getFIs() != null && bank.getFIs().size() > 0) {
            List<String> fiTypes = new ArrayList<>();
            ArrayList<String> fis = bank.getFIs();
            for (int i = 0; i < fis.size(); i++) {
                // Each FI code is turned into a string resource by CommonUtils before the codes
                // are joined, for example two codes give "label1, label2".
                fiTypes.add(activity.getString(CommonUtils.getFiAccTypeStringResource(fis.get(i))));
            }
            fiType = TextUtils.join(", ", fiTypes);
            holder.bankType.setText(fiType);
        } else {
            holder.bankType.setText("");
        }
        // Passes the discoveredBanks index found by exact name, or -1 when the name is absent.
        holder.addAnotherAccount.setOnClickListener(v -> {
            addAccountCallback.onAddAccountClicked(bank, indexOfBank(bank.getBankName()));
        });
        // The placeholder drawable shows until Glide has loaded the logo.
        Glide.with(context).load(bank.getBankLogoUrl()).placeholder(R.drawable.ic_empty_state).into(holder.bankLogo);
        if (bank.getApiStatus() != null) {
            // These defaults apply to every non-null status before a branch adjusts them.
            holder.apiStatusWrapper.setVisibility(View.VISIBLE);
            holder.banksListLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.otpFailedText.setVisibility(View.GONE);
            holder.inputRecycler.setVisibility(View.VISIBLE);
            if (bank.getApiStatus().toLowerCase().equals("discovered")) {
                holder.inputRecycler.setVisibility(View.GONE);
                holder.verifyImage.setVisibility(View.VISIBLE);
                holder.verifyStatus.setVisibility(View.VISIBLE);
                holder.verifyStatus.setText(activity.getString(R.string.discovered_txt));
                holder.verifyImage.setImageResource(R.drawable.ic_verified);

                holder.statusText.setVisibility(View.VISIBLE);
                if (bank.getFailedMsg() != null) {
                    holder.statusText.setText(bank.getFailedMsg());
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
                holder.failedText.setVisibility(View.GONE);
                holder.otpInputWrapper.setVisibility(View.GONE);
                holder.skip.setVisibility(View.GONE);
                holder.sendOtp.setVisibility(View.GONE);
                holder.verifyStatus.setTextColor(activity.getResources().getColor(R.color.colorSuccess));
                holder.banksListLayout.setVisibility(View.VISIBLE);

                // Link Account RecyclerView
                linkAccountsAdapter = new LinkAccountsAdapter(activity, bank, bank.getLinkModels(), position, this, otpCallback);
                setupLinkAccounts(holder);
                bank.setDisable(false);

            } else if (bank.getApiStatus().toLowerCase().equals("linked")) {
                holder.inputRecycler.setVisibility(View.GONE);
                holder.verifyImage.setVisibility(View.VISIBLE);
                holder.verifyStatus.setVisibility(View.VISIBLE);
                holder.verifyStatus.setText(activity.getString(R.string.linked));
                holder.verifyImage.setImageResource(R.drawable.ic_verified);

                holder.statusText.setVisibility(View.VISIBLE);
                if (bank.getFailedMsg() != null) {
                    holder.statusText.setText(bank.getFailedMsg());
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
                holder.failedText.setVisibility(View.GONE);
                holder.otpInputWrapper.setVisibility(View.GONE);
                holder.skip.setVisibility(View.GONE);
                holder.sendOtp.setVisibility(View.GONE);
                holder.verifyStatus.setTextColor(activity.getResources().getColor(R.color.colorSuccess));
                holder.banksListLayout.setVisibility(View.VISIBLE);

                if (bank.getApiStatus().equalsIgnoreCase("Linked")) {
                    // Models whose account number equals Constants.GST_LINK_ACCOUNT are marked
                    // linked, activated and selected. Being activated, they are left out of
                    // onSelectAccount's count and out of linkAccounts' request body.
                    for (int i = 0; i < bank.getLinkModels().size(); i++) {
                        if (bank.getLinkModels().get(i).getAccountNumber().equalsIgnoreCase(Constants.GST_LINK_ACCOUNT)) {
                            bank.getLinkModels().get(i).setLinked(true);
                            bank.getLinkModels().get(i).setActivated(true);
                            bank.getLinkModels().get(i).setSelected(true);
                        }
                    }
                }
                // Link Account RecyclerView
                linkAccountsAdapter = new LinkAccountsAdapter(activity, bank, bank.getLinkModels(), position, this, otpCallback);
                setupLinkAccounts(holder);
                bank.setDisable(false);

            } else if (bank.getApiStatus().toLowerCase().equals("pending")) {
                holder.statusText.setVisibility(View.GONE);
                holder.failedText.setVisibility(View.GONE);
                holder.inputRecycler.setVisibility(View.VISIBLE);
                holder.verifyImage.setVisibility(View.VISIBLE);
                holder.verifyStatus.setVisibility(View.VISIBLE);
                holder.verifyImage.setImageResource(R.drawable.ic_loader);
                holder.verifyStatus.setText(activity.getString(R.string.pending_txt));
                holder.otpInputWrapper.setVisibility(View.GONE);
                holder.skip.setVisibility(View.GONE);
                holder.sendOtp.setVisibility(View.GONE);
                holder.verifyStatus.setTextColor(activity.getResources().getColor(R.color.color_097aff));
                bank.setDisable(true);
            } else if (bank.getApiStatus().toLowerCase().equals("failed")) {
                holder.statusText.setVisibility(View.GONE);
                holder.failedText.setVisibility(View.VISIBLE);
                if (bank.getFailedMsg() != null) {
                    holder.failedText.setText(bank.getFailedMsg());
                } else {
                    holder.failedText.setVisibility(View.GONE);
                }
                holder.inputRecycler.setVisibility(View.VISIBLE);
                holder.verifyImage.setVisibility(View.VISIBLE);
                holder.verifyStatus.setVisibility(View.VISIBLE);
                holder.verifyStatus.setText(activity.getString(R.string.failed_txt));
                holder.verifyImage.setImageResource(R.drawable.ic_failed);
                holder.otpInputWrapper.setVisibility(View.GONE);
                holder.skip.setVisibility(View.GONE);
                holder.sendOtp.setVisibility(View.VISIBLE);
                holder.sendOtp.setText(R.string.discover);

                holder.verifyStatus.setTextColor(activity.getResources().getColor(R.color.colorFailed));
                bank.setDisable(false);
            } else if (bank.getApiStatus().equals("discovery_authentication")) {
                holder.otpInputWrapper.setVisibility(View.GONE);
                holder.verifyImage.setVisibility(View.GONE);
                holder.verifyStatus.setVisibility(View.GONE);
                holder.otpSendToTxt.setText(String.format(activity.getResources().getString(R.string.an_otp_sent_to_mobile), bank.getIdentifiers().get(findStrongIdentifier(bank)).getValue()));
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                holder.sendOtp.setVisibility(View.INVISIBLE);
                holder.skip.setVisibility(View.GONE);
                holder.failedText.setVisibility(View.GONE);
            } else if (bank.getApiStatus().equals("discovery_authentication_pending")) {
                holder.otpInputWrapper.setVisibility(View.VISIBLE);
                holder.sendOtp.setVisibility(View.VISIBLE);
                holder.otpSendToTxt.setText(String.format(activity.getResources().getString(R.string.an_otp_sent_to_mobile), bank.getIdentifiers().get(findStrongIdentifier(bank)).getValue()));
                holder.verifyImage.setVisibility(View.GONE);
                holder.verifyStatus.setVisibility(View.GONE);
                holder.sendOtp.setText(R.string.resend_otp);
                holder.skip.setVisibility(View.GONE);
            } else if (bank.getApiStatus().equals("invalid_otp")) {
                holder.otpInputWrapper.setVisibility(View.VISIBLE);
                holder.otpErrorText.setText(activity.getResources().getString(R.string.invalid_otp));
                holder.sendOtp.setVisibility(View.VISIBLE);
                holder.sendOtp.setText(R.string.resend_otp);
                holder.skip.setVisibility(View.GONE);
            } else if (bank.getApiStatus().equals("fetching_accounts")) {
                holder.otpErrorText.setText(activity.getText(R.string.fetching_account_details));
                holder.otpErrorText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            } else if (bank.getApiStatus().equals("ALL_ACCOUNTS_LINKED")) {
                holder.failedText.setVisibility(View.VISIBLE);
                holder.failedText.setText(R.string.all_accounts_for_this_identifier_are_already_linked);
                holder.statusText.setVisibility(View.GONE);
                holder.inputRecycler.setVisibility(View.VISIBLE);
                holder.apiStatusWrapper.setVisibility(View.GONE);
                holder.skip.setVisibility(View.GONE);
                holder.otpInputWrapper.setVisibility(View.GONE);
                holder.sendOtp.setVisibility(View.VISIBLE);
                holder.sendOtp.setText(R.string.discover);

                bank.setDisable(false);
            } else {
                holder.otpInputWrapper.setVisibility(View.GONE);
                holder.sendOtp.setVisibility(View.VISIBLE);
                holder.sendOtp.setText(R.string.send_otp);
            }

        } else {
            holder.failedText.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.inputRecycler.setVisibility(View.VISIBLE);
            holder.apiStatusWrapper.setVisibility(View.GONE);
            holder.skip.setVisibility(View.GONE);
            holder.otpInputWrapper.setVisibility(View.GONE);
            holder.sendOtp.setVisibility(View.VISIBLE);
            holder.banksListLayout.setVisibility(View.GONE);
            holder.sendOtp.setText(R.string.discover);

            bank.setDisable(false);
        }
        // Branches that do not set disable leave the bank's previous value, which is copied to the
        // identifiers here.
        for (int j = 0; j < bank.getIdentifiers().size(); j++) {
            bank.getIdentifiers().get(j).setDisable(bank.getDisable());

        }
        holder.item.setBackgroundResource(R.color.white);
        // Once all OTP digits are entered, this hides the keyboard, stores the code on the bank
        // and passes the bank to the activity.
        holder.otpInput.setOnTextCompleteListener(s -> {
            CommonUtils.hideSoftKeyboard(activity, holder.otpInput);
            bank.setOtp(s);
            actionListener.onBankAction(bank);
            return false;
        });
        holder.sendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same handler serves the Discover, Send OTP and Resend OTP labels; the
                // callback receives the bank with its current identifier values.
                identifiersCallback.onSetIdentifiersValues(bank);
            }
        });
        holder.skip.setOnClickListener(v -> skipAccount(holder, v));
        holder.sendOtpToLink.setOnClickListener(v -> {
            // Sends SKIP_ACCOUNT_CODE, so each new link attempt from this button resets
            // resendCount to 1.
            linkAccounts(bank, SKIP_ACCOUNT_CODE);
            holder.otpFailedText.setVisibility(View.GONE);
        });
        // GST FIPs get no link button, and every other bank shows it again in a reused holder. The
        // FIP id is matched case-insensitively against three spellings.
        if (bank.getFipId().equalsIgnoreCase("GSTN") || bank.getFipId().equalsIgnoreCase("GSTIN") || bank.getFipId().equalsIgnoreCase("GST")) {
            holder.sendOtpToLink.setVisibility(View.GONE);
        } else {
            holder.sendOtpToLink.setVisibility(View.VISIBLE);
        }
        // Every bind resets the link button to disabled grey with tag 0, and it stays that way
        // until onSelectAccount finds selected accounts.
        holder.sendOtpToLink.setTag(0);
        holder.sendOtpToLink.setClickable(false);
        holder.sendOtpToLink.setTextColor(activity.getResources().getColor(R.color.colorGreyLight));
        // This row's position is given to the identifier adapter so its callbacks can index banks
        // in onInputTextChange.
        identifiersAdapter = new InputFieldAdapter(activity, bank.getIdentifiers(), inputListener, position, bank.getApiStatus());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        holder.inputRecycler.setLayoutManager(mLinearLayoutManager);
        holder.inputRecycler.setHasFixedSize(true);
        holder.inputRecycler.setItemAnimator(new DefaultItemAnimator());
        holder.inputRecycler.setAdapter(identifiersAdapter);
        // onSelectAccount reads holders by bank position, so each index must hold that row's
        // holder. A position bound before has its entry replaced, so binding a row again or
        // reusing a holder leaves the other indexes in place; a new position is added.
        // add(position, ...) throws if position is larger than the list size.
        if (position < holders.size()) {
            holders.set(position, holder);
        } else {
            holders.add(position, holder);
        }
    }

    /**
     * Returns the index of the first identifier whose type matches STRONG ignoring case, or -1
     * when none does.
     */
    public static int findStrongIdentifier(Bank bank) {
        ArrayList<Identifier> identifiers = bank.getIdentifiers();
        for (int i = 0; i < identifiers.size(); i++) {
            if (identifiers.get(i).getIdentifierType().equalsIgnoreCase("STRONG")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares names case-sensitively and returns the first match, so two banks with the same name
     * resolve to the lower index.
     */
    public final int indexOfBank(String bankName) {
        for (int i = 0; i < discoveredBanks.size(); i++) {
            if (discoveredBanks.get(i).getBankName().equals(bankName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Static so response handlers holding the adapter can call it. The null and isShowing checks
     * make a second call do nothing.
     */
    public static void dismissProgress(BankVerificationAdapter bankVerificationAdapter) {
        if (bankVerificationAdapter.progressDialog != null && bankVerificationAdapter.progressDialog.isShowing()) {
            bankVerificationAdapter.progressDialog.dismiss();
        }
    }

    // Handles the response came from the server for Link Account
    public static void handleLinkResponse(BankVerificationAdapter bankVerificationAdapter, int requestCode, String requestType, JSONObject response) {
        bankVerificationAdapter.statusToast = new SuccessFailureToaster(bankVerificationAdapter.activity, requestCode == RESEND_OTP_CODE || requestCode == 765 ? "success" : "failure");
        if (requestCode == RESEND_OTP_CODE) {
            bankVerificationAdapter.statusToast.showMessageResId(R.string.otp_resent_successfully);
        } else if (requestCode == 765) {
            bankVerificationAdapter.statusToast.showMessageResId(R.string.account_linked_successfully);
            bankVerificationAdapter.identifiersAdapter.notifyDataSetChanged();
        } else {
            OMError errorObj = new OMError(response);
            bankVerificationAdapter.statusToast.showMessageResId(CommonUtils.getErrorStringResFor(errorObj.getErrorCode(), requestType));
        }
    }
}
