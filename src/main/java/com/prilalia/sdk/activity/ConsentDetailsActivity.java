/*
 * Shows one consent fetched by its ID and lets the user open its timeline, or revoke, pause or
 * resume it once an OTP is entered. onCreate reads the intent extras, binds the views and sends
 * the details request through apiClient. The static showConsentDetails and showNoDataState draw
 * the screen from the activity's public fields, so they can be called from outside with an
 * instance. A revoke or update click asks for an OTP and records the pending action in fields.
 * Finishing the OTP popup sends a consent update built from those fields, and OTPs that arrive by
 * local broadcast while the screen is resumed fill the pin field.
 */
package com.prilalia.sdk.activity;

import app.accountlink.ui.ConsentDetailsAdapter;
import app.account.callbacks.ConsentDetailsCallback;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.account.support.PopupFragment;
import app.account.support.SessionStore;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.component.NoDataLayout;
import com.prilalia.sdk.models.AccountModel;
import com.prilalia.sdk.models.ConsentDetailsModel;
import com.prilalia.sdk.models.input.DataFilter;
import com.prilalia.sdk.models.output.Consent;
import com.prilalia.sdk.utils.CommonService;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;
import com.poovam.pinedittextfield.LinePinField;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsentDetailsActivity extends SuperActivity implements View.OnClickListener, PopupFragment.PopupCallback {

    public RecyclerView detailsRecycler;
    public ConsentDetailsAdapter detailsAdapter;
    public ApiClient apiClient;
    public ApiCallback apiCallback;
    public String sessionToken;
    public ProgressDialog progressDialog;
    /**
     * Starts as an empty Consent, so its getters can be called before the details response has
     * filled it.
     */
    public Consent consent = new Consent();
    public SessionStore userSession;
    public TextView fiuNameText, expiresText;
    public Button timelineButton,revokeButton,updateButton;
    public RelativeLayout actionsLayout, detailsLayout;
    public NoDataLayout noDataLayout;
    public PopupFragment otpDialog;
    public LinePinField otpPinField;
    /**
     * consentArtefactId, actionName and pendingActionType are set on each revoke or update click,
     * and later read by sendConsentUpdate and the resend button. pendingOtp holds the last OTP
     * that sendConsentUpdate sent.
     */
    public String consentArtefactId,  updatedAt, actionName, pendingOtp, consentId, pendingActionType;
    public Space timelineSpace, updateSpace;
    public Context context;
    /**
     * Passed to ConsentDetailsAdapter. No shown code adds to it, so it stays empty unless other
     * code fills it.
     */
    public ArrayList<AccountModel> accounts = new ArrayList<AccountModel>();
    public ArrayList<ConsentDetailsModel> consentDetailsModels = new ArrayList<ConsentDetailsModel>();
    /**
     * Reassigned after every row added in setDataModels, so when that method ends it refers to the
     * final row, the validity period.
     */
    public ConsentDetailsModel lastModel;
    /**
     * Gates otpReceiver. A broadcast OTP is written into the pin field only while this is true,
     * and onPopupDismissed resets it.
     */
    public Boolean isOtpShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_active_consent_details);
        context = this;

        setHeadTitle(R.string.active_consent_details);
        userSession = new SessionStore(this);
        sessionToken = userSession.getSessionId();
        // Extras may be absent. Then consentId and updatedAt stay null, the details URL ends in
        // "null", and no status date is shown.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            consentId = bundle.getString("CONSENT_ID");
            // The FLAG extra is read but its value is not kept.
            bundle.getString("FLAG");
            updatedAt = bundle.getString("UPDATED_AT");
        }

        progressDialog = new ProgressDialog(this);
        detailsRecycler = findViewById(R.id.active_consent_details_recycler_view);

        fiuNameText = findViewById(R.id.fiu_name);
        revokeButton = findViewById(R.id.active_bt_revoke);
        timelineButton = findViewById(R.id.active_bt_timeline);
        updateButton = findViewById(R.id.active_bt_update);
        timelineSpace = findViewById(R.id.timeline_space);
        updateSpace = findViewById(R.id.update_space);
        actionsLayout = findViewById(R.id.consent_actions_layout);
        detailsLayout = findViewById(R.id.consent_details_layout);
        noDataLayout = findViewById(R.id.active_consent_details_no_data_layout);
        expiresText = findViewById(R.id.expires_text);

        timelineButton.setOnClickListener(this);
        revokeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);


        // Responses for every request made through apiClient go to ConsentDetailsCallback,
        // which is given this activity.
        apiCallback = new ConsentDetailsCallback(this);
        apiClient = new ApiClient(apiCallback, this);
        // Must come after apiClient is built and progressDialog exists, because
        // fetchConsentDetails uses both.
        fetchConsentDetails();
    }

    /**
     * Shows a dialog the user cannot cancel, then issues a session GET tagged "CONSENT_DETAILS"
     * with request code 0. The URL is Constants.CONSENT_DETAILS with consentId appended.
     */
    public final void fetchConsentDetails(){
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiClient.getJsonWithSession("CONSENT_DETAILS", Constants.CONSENT_DETAILS + consentId,sessionToken,0);
    }

    /**
     * Fills the header, then builds the detail list. The status check for "Active" ignores case.
     * The other status names must match exactly in upper case, and any other status falls to the
     * default branch, labelled active.
     */
    public static void showConsentDetails(ConsentDetailsActivity activity) {
        activity.detailsLayout.setVisibility(View.VISIBLE);
        activity.actionsLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.GONE);
        String dataConsumerId = activity.consent.getDataConsumerId();
        activity.fiuNameText.setVisibility(View.VISIBLE);
        activity.fiuNameText.setText(OneMoneyApp.getFiuName(dataConsumerId));
        if(activity.consent.getStatus()!= null) {
            if (activity.consent.getStatus().equalsIgnoreCase("Active")) {
                // For an active consent, the expiry date is shown only when it is non-empty.
                // Otherwise expiresText keeps whatever text it had.
                if (activity.consent.getExpireTime() != null && !activity.consent.getExpireTime().isEmpty()) {
                    activity.expiresText.setText(String.format(activity.getString(R.string.valid_till_text), CommonUtils.convertDate(activity.consent.getExpireTime(), "dd MMM yyyy")));
                }
            } else {
                String actionString = "";
                // With no UPDATED_AT extra, actionString stays empty, so expiresText is cleared
                // for inactive consents.
                if (activity.updatedAt != null) {
                    switch (activity.consent.getStatus()) {
                        case "PAUSED":
                            // updatedAt must match the ISO pattern with milliseconds and a
                            // trailing Z, for example 2020-01-05T10:00:00.000Z. The date goes into
                            // action_on_date next to the status label.
                            actionString = String.format(activity.getString(R.string.action_on_date), activity.getString(R.string.paused), CommonUtils.getFormattedDate(activity.updatedAt,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy"));
                            break;
                        case "REVOKED":
                            actionString = String.format(activity.getString(R.string.action_on_date), activity.getString(R.string.revoked), CommonUtils.getFormattedDate(activity.updatedAt,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy"));
                            break;
                        case "EXPIRED":
                            actionString = String.format(activity.getString(R.string.action_on_date), activity.getString(R.string.expired), CommonUtils.getFormattedDate(activity.updatedAt,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy"));
                            break;
                        default:
                            actionString = String.format(activity.getString(R.string.action_on_date), activity.getString(R.string.active), CommonUtils.getFormattedDate(activity.updatedAt,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "dd MMM yyyy"));
                            break;
                    }
                }
                activity.expiresText.setText(actionString);
            }
        }

        activity.actionsLayout.setVisibility(View.VISIBLE);
        activity.detailsLayout.setVisibility(View.VISIBLE);

        Consent consent = activity.consent;
        setDataModels(consent, activity);
    }

    /**
     * This method is used to set the Consent Details arraylist
     */
    private static void setDataModels( Consent consent, ConsentDetailsActivity activity){
        activity.consentDetailsModels = new ArrayList<>();
        ConsentDetailsModel model = new ConsentDetailsModel(activity.getString(R.string.purpose_label), activity.getString(R.string.data_request_description), R.drawable.ic_purpose_icon,consent.getPurposeText() != null? consent.getPurposeText() : "");
        activity.lastModel = model;
        activity.consentDetailsModels.add(model);

        model  = new ConsentDetailsModel(activity.getString(R.string.is_requesting_data_access_from), activity.getString(R.string.types_of_accounts_that_will_be_accessed_savings_accounts_current_accounts_mutual_funds), R.drawable.ic_request_data_access_for);
        activity.lastModel = model;
        activity.consentDetailsModels.add(model);

        ArrayList<String> consentList = new ArrayList<>();
        JSONArray consentTypes = activity.consent.getConsentTypes();
        // If one entry can't be read as a string, only that entry is logged and skipped. The
        // others are still mapped to purpose strings and joined with ", ".
        for (int i = 0; i < consentTypes.length(); i++){
            try {
                consentList.add(activity.context.getString(CommonUtils.getPurposeStringResource(consentTypes.getString(i))));
            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag,"getRequestedData", e.getMessage());
            }
        }
        String consentString = TextUtils.join(", ", consentList);
        model  = new ConsentDetailsModel(activity.getString(R.string.types_of_data_requested), activity.getString(R.string.types_of_data_requested_description), R.drawable.ic_data_request_for, consentString);
        activity.lastModel = model;
        activity.consentDetailsModels.add(model);

        model = new ConsentDetailsModel(activity.getString(R.string.data_range), activity.getString(R.string.specify_the_datetime_range_for_querying_the_financial_information), R.drawable.ic_data_request_for, CommonUtils.convertDate(consent.getDataRangeFrom(),"dd MMM yyyy"), CommonUtils.convertDate(consent.getDataRangeTo(),"dd MMM yyyy"));
        activity.lastModel = model;
        activity.consentDetailsModels.add(model);

        // The filter row is added only when at least one filter exists. Any exception while
        // building it drops the whole row, not just one filter.
        if(!consent.getDataFilters().isEmpty()) {
            String filterString = "";
            try {
                for (int i = 0; i < consent.getDataFilters().size(); i++) {
                    DataFilter dataFilter = consent.getDataFilters().get(i);
                    String filterContent;
                    // The type is compared with exact case. Only TRANSACTIONAMOUNT uses the
                    // operator. An unrecognised operator is shown as "equal to", and the value is
                    // prefixed with the rupee symbol.
                    if(dataFilter.getType().equals("TRANSACTIONAMOUNT")) {
                        String condition;
                        switch (dataFilter.getOperator()){
                            case "<":
                                condition = activity.getString(R.string.less_than);
                                break;
                            case ">":
                                condition = activity.getString(R.string.greater_than);
                                break;
                            case ">=":
                                condition = activity.getString(R.string.greater_than_or_equal_to);
                                break;
                            case "<=":
                                condition = activity.getString(R.string.less_than_or_equal_to);
                                break;
                            case "!=":
                                condition = activity.getString(R.string.not_equal_to);
                                break;
                            default:
                                condition = activity.getString(R.string.equal_to);
                                break;
                        }
                        filterContent = String.format(activity.getString(R.string.transaction_amount_condition_value), condition, activity.getString(R.string.rupee_symbol) + dataFilter.getValue());
                    } else
                        switch ((dataFilter.getValue() + "").toUpperCase()) {
                            case "CREDIT":
                                filterContent = String.format(activity.getString(R.string.all_type_transactions), activity.getString(R.string.credit));
                                break;
                            case "DEBIT":
                                filterContent = String.format(activity.getString(R.string.all_type_transactions), activity.getString(R.string.debit));
                                break;
                            default:
                                filterContent = String.format(activity.getString(R.string.all_type_transactions), "");
                                break;
                        }

                    filterString = filterString + filterContent;
                    // The and separator goes only between filters. For two filters A and B the
                    // text is A, then and, then B, with nothing after B.
                    if (i != consent.getDataFilters().size() - 1)
                        filterString = filterString + activity.getString(R.string.and);
                }
                model = new ConsentDetailsModel(activity.getString(R.string.data_filter), activity.getString(R.string.fetch_transactions_of_interest_by_applying_transaction_type_and_value_filters), R.drawable.ic_data_filter, filterString);
                activity.lastModel = model;
                activity.consentDetailsModels.add(model);

            } catch (Exception e){
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "setDataModels", e.getMessage());
            }
        }

        // The fetch type is compared without case to "PERIODIC". Anything else is shown as a
        // one-time fetch.
        if (consent.getFetchType().equalsIgnoreCase("PERIODIC")){
            String frequencyValue = "";
            String dataPullHeading = activity.getString(R.string.frequency_of_data_pull);
            String dataAccessSubHeading = activity.getString(R.string.frequency_of_accessing_data);
            // If the frequency value or unit is null, frequencyValue stays empty and the row is
            // still added with no value.
            if (activity.consent.getFrequency().getValue() != null && activity.consent.getFrequency().getUnit() != null) {
                if (activity.consent.getFrequency().getUnit().equalsIgnoreCase("INF")) {
                    frequencyValue = activity.getString(R.string.infinity);
                } else {
                    String unit = "";
                    // A result of -1 means the unit has no string resource, so the raw unit text
                    // is shown. Note that times_per_unit receives the unit first, then the value.
                    if (CommonUtils.getFrequencyString(activity.consent.getFrequency().getUnit()) == -1) {
                        unit = activity.consent.getFrequency().getUnit();
                    } else {
                        unit = activity.getString(CommonUtils.getFrequencyString(activity.consent.getFrequency().getUnit()));
                    }
                    String frequencyFormat = activity.getString(R.string.times_per_unit);
                    frequencyValue = String.format(frequencyFormat, unit, activity.consent.getFrequency().getValue());
                }
            }

            model = new ConsentDetailsModel(dataPullHeading, dataAccessSubHeading, R.drawable.ic_data_range, frequencyValue);
            activity.lastModel = model;
            activity.consentDetailsModels.add(model);
        } else {
            model = new ConsentDetailsModel(activity.getString(R.string.frequency_of_data_pull), activity.getString(R.string.frequency_of_accessing_data), R.drawable.ic_data_range, OneMoneyApp.capitalizeFirstLetters(activity.getString(R.string.one_time_text)));
            activity.lastModel = model;
            activity.consentDetailsModels.add(model);
        }

        String dataLifeValue = "";

        // Same pattern as frequency: "INF" in any case shows infinity, and a missing unit or value
        // leaves the row's value empty. For example, value 30 and unit days gives "30 Days" in
        // for_days_from_fetch, assuming capitalizeFirstLetters capitalises it.
        if (activity.consent.getDataLife().getUnit()!= null && activity.consent.getDataLife().getValue() != null) {
            if (activity.consent.getDataLife().getUnit().equalsIgnoreCase("INF")) {
                dataLifeValue = activity.getString(R.string.infinity);
            } else {
                // The value, a space, and the unit passed through
                // OneMoneyApp.capitalizeFirstLetters are inserted into for_days_from_fetch.
                dataLifeValue = String.format(activity.getString(R.string.for_days_from_fetch), activity.consent.getDataLife().getValue() + " " + OneMoneyApp.capitalizeFirstLetters(activity.consent.getDataLife().getUnit()));
            }
        }

        model = new ConsentDetailsModel(activity.getString(R.string.your_data_will_be_used_for), activity.getString(R.string.duration_for_which_your_fetched_data_will_be_stored), R.drawable.ic_data_life, dataLifeValue);
        activity.lastModel = model;
        activity.consentDetailsModels.add(model);

        model = new ConsentDetailsModel(activity.getString(R.string.your_consent_will_be_valid_till), activity.getString(R.string.data_duration_description), R.drawable.ic_data_access_duration, CommonUtils.convertDate(consent.getStartTime(), "dd MMM yyyy"), CommonUtils.convertDate(consent.getExpireTime(), "dd MMM yyyy"));
        activity.lastModel = model;
        activity.consentDetailsModels.add(model);

        // The adapter gets the consent and an empty list of accounts, with null and false for its
        // last two arguments.
        activity.detailsAdapter = new ConsentDetailsAdapter(activity.context, activity.consentDetailsModels, consent, activity.accounts, null, false);
        LinearLayoutManager detailsLayoutManager = new LinearLayoutManager(activity.context);
        activity.detailsRecycler.setLayoutManager(detailsLayoutManager);
        activity.detailsRecycler.setAdapter(activity.detailsAdapter);

    }

    /**
     * Hides both content layouts and shows the no-data view with the given image and text resource
     * IDs. Its two int arguments are resource IDs, not literal values.
     */
    public static void showNoDataState(ConsentDetailsActivity activity, int infoGraphic, int infoText) {
        activity.actionsLayout.setVisibility(View.GONE);
        activity.detailsLayout.setVisibility(View.GONE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.noDataLayout.noDataInfographic.setImageResource(infoGraphic);
        activity.noDataLayout.noDataText.setText(infoText);
    }

    /**
     * Runs when the pin field is complete. If the entered OTP equals pendingOtp, it returns false
     * and sends nothing, so the same code cannot be submitted twice in a row. Otherwise it records
     * the OTP and posts consentID, status and OTP.
     */
    private boolean sendConsentUpdate(String otp){
        if (!pendingOtp.equals(otp)) {
            pendingOtp = otp;
            String consentID = consentArtefactId;
            // The status sent to the server comes from actionName ("active_revoke", "pause" or
            // "resume") through OneMoneyApp.getConsentStatusText, not from pendingActionType.
            String  status=  OneMoneyApp.getConsentStatusText(this.actionName);
            String otpString= pendingOtp;
            // Reuses the dialog without setting a message, so it keeps the message set by the last
            // fetch or sendOtp call.
            progressDialog.show();
            JSONObject consentUpdateRequest = new JSONObject();
            try {
                consentUpdateRequest.put("consentID", consentID);
                consentUpdateRequest.put("status", status);
                consentUpdateRequest.put("OTP", otpString);
            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "consentUpdateRequest", e.getMessage());
            }
            apiClient.postJsonWithSession("API_CONSENT_UPDATE", Constants.API_CONSENT_UPDATE, consentUpdateRequest,sessionToken, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * localBroadCastReceiver used to get the OTP and to verify.
     */
    public BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to intents whose action is "otp", ignoring case. This matches the
            // IntentFilter registered in onResume.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                //noinspection ConstantConditions
                final String message = intent.getStringExtra("message");
                if (otpPinField != null && isOtpShowing) {
                    otpPinField.setText(message);
                }
            }
        }
    };

    @Override
    public void onPopupShown() {

        // Reads views from the popup's rootView, so it depends on the popup having inflated that
        // view before this callback runs. It also assigns otpPinField, which otpReceiver writes
        // into.
        View rootView = otpDialog.rootView;
        TextView otpText = rootView.findViewById(R.id.tv_info_text);
        otpPinField = rootView.findViewById(R.id.consent_pin);
        TextView resendButton = rootView.findViewById(R.id.resend_button);
        CheckBox togglePassword = rootView.findViewById(R.id.toggle_password);

        // The delayed task is never removed, so it still runs if the popup closes before the delay
        // ends.
        Handler handler = new Handler();
        // Resend option appears after one minute
        handler.postDelayed(new Runnable() {
            public void run() {
                resendButton.setVisibility(View.VISIBLE);
            }
        }, Constants.RESEND_TIME_OUT);
        OneMoneyApp.getConsentActionLabelRes(this.actionName);
        otpText.setText(R.string.enter_otp);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpPinField.setText("");
                // Request code 1 marks a resend, while a first request from a button click uses 0,
                // so the response handler can tell them apart. It reuses the action type recorded
                // by the last click.
                sendOtp(pendingActionType,1);
            }
        });

        // Applied once right away so the pin field starts in the state of the checkbox, then again
        // on each checkbox click.
        CommonService.togglePinVisibility(togglePassword, otpPinField);
        togglePassword.setOnClickListener(v -> CommonService.togglePinVisibility(togglePassword, otpPinField));
        otpPinField.setOnTextCompleteListener(this::sendConsentUpdate);

    }

    @Override
    public void onPopupDismissed() {
        isOtpShowing = false;
    }

    /**
     * Compares the status with exact case. REVOKED greys out and disables both buttons and labels
     * update as pause. PAUSED offers resume, and any other status offers pause.
     */
    public void updateButtonStates(String status, Button updateButton, Button revokeButton){
        int colorGrey = context.getResources().getColor(R.color.colorGrey);
        if(status.equals("REVOKED")) {
            revokeButton.setText(R.string.revoked);
            revokeButton.setTextColor(colorGrey);
            revokeButton.setEnabled(false);

            updateButton.setText(R.string.pause);
            updateButton.setTextColor(colorGrey);
            updateButton.setEnabled(false);
        } else if(status.equals("PAUSED")) {
            updateButton.setText(R.string.resume);
        } else {
            updateButton.setText(R.string.pause);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so OTP broadcasts reach the pin field only while
        // the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("otp"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.active_bt_timeline) {
            Intent timelineIntent = new Intent(context, ConsentTimeLine.class);
            // The extra key is spelled ARTFEATID. The timeline screen must read the same key.
            timelineIntent.putExtra("ARTFEATID", consent.getConsentArtefactId());
            timelineIntent.putExtra("TIMESTAMP", consent.getTimeStamp());
            startActivity(timelineIntent);
        } else if (viewId == R.id.active_bt_revoke) {
            String actionType = "CONSENT_REVOKED";
            String artefactId = consent.getConsentArtefactId();
            // sendOtp is called before the pending fields below are set. Anything reading those
            // fields must run after this click handler returns.
            sendOtp(actionType,0);

            consentArtefactId = artefactId;
            actionName = "active_revoke";
            pendingActionType = actionType;
        } else if (viewId == R.id.active_bt_update) {
            String action;
            // The status decides both the action name and the action type. A PAUSED consent is
            // resumed, and any other status, even a revoked one, is paused.
            if (consent.getStatus().equals("PAUSED"))
                action = "resume";
            else
                action = "pause";

            String actionType;
            if (consent.getStatus().equals("PAUSED"))
                actionType = "CONSENT_RESUMED";
            else
                actionType = "CONSENT_PAUSED";

            String artefactId = consent.getConsentArtefactId();
            sendOtp(actionType,0);
            consentArtefactId = artefactId;
            actionName = action;
            pendingActionType = actionType;
        }
    }

    /**
     * Shows the non-cancelable progress dialog and posts the OTP request tagged "API_SEND_OTP".
     * The response goes to the callback with the given request code: 0 from a button click, 1 from
     * resend.
     */
    public final void sendOtp(String actionType,int requestCode){
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiClient.postJsonWithSession("API_SEND_OTP",Constants.API_SEND_OTP, getOtpObject(actionType),sessionToken,requestCode);
    }

    /**
     * Builds a one-field body holding actionType, such as CONSENT_REVOKED. A JSONException is only
     * logged, and the object is returned without that field.
     */
    private JSONObject getOtpObject(String actionType) {
        JSONObject otpRequest = new JSONObject();
        try {
            otpRequest.put("actionType", actionType);
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "getOtpObject", e.getMessage());
        }
        return otpRequest;
    }
}
