/*
 * Shows one consent request, lets the user approve it for chosen linked accounts or reject it, and
 * handles the OTP step for either choice. onCreate reads the launch extras, builds an ApiClient
 * that reports to ConsentDetailsCallback2, and requests the consent details.
 * populateConsentDetails turns the loaded consent field into a list of detail rows, and
 * showEmptyState swaps that view for an infographic. Approving needs linked accounts and at least
 * one checked account in ConsentBankAdapter's static state, then a confirmation. sendConsentAction
 * launches the approve or reject call on the shared client's IO scope and records the action. A
 * completed OTP goes to submitOtp, which posts a JSON body built from consent, the checked
 * accounts and the OTP.
 */
package com.prilalia.sdk.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.ConsentApproveListener
import app.account.callbacks.ConsentAcceptListener
import app.account.callbacks.ConsentDetailsCallback2
import app.accountlink.ui.ConsentBankAdapter
import app.accountlink.ui.ConsentDetailsAdapter
import app.account.support.PopupDialogBuilder
import app.account.support.PopupFragment
import app.account.support.SessionStore
import app.account.support.SuccessFailureToaster
import app.network.ApiCallback
import app.network.ApiClient
import com.google.android.material.snackbar.Snackbar
import com.prilalia.sdk.OneMoneyApp
import com.prilalia.sdk.R
import com.prilalia.sdk.component.NoDataLayout
import com.prilalia.sdk.models.AccountModel
import com.prilalia.sdk.models.ConsentDetailsModel
import com.prilalia.sdk.models.input.Account
import com.prilalia.sdk.models.input.AccountData
import com.prilalia.sdk.models.input.RequestBody
import com.prilalia.sdk.models.input.UserInfo
import com.prilalia.sdk.models.output.Consent
import com.prilalia.sdk.utils.CommonService
import com.prilalia.sdk.utils.CommonUtils
import com.prilalia.sdk.utils.Constants
import com.prilalia.sdk.utils.InternetStatus
import com.poovam.pinedittextfield.LinePinField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * View.OnScrollChangeListener and View.setOnScrollChangeListener only exist from API level 23, and
 * this annotation stops lint from flagging their use anywhere in the class.
 */
@SuppressLint("NewApi")
class NewConsentDetailsActivity : SuperActivity(), View.OnClickListener, PopupFragment.PopupCallback, View.OnScrollChangeListener {
    lateinit var context: Context
    /**
     * Copied from the DIRECT_CONSENT extra and written back to SessionStore under the same key in
     * onCreate; it stays empty when the extra is absent.
     */
    var directConsent: String = ""
    /**
     * A non-empty value is one of the two conditions that let submitOtp post the OTP.
     */
    @JvmField var innerRequest: String = ""
    var baseUrl: String? = ""
    @JvmField var selectedState: String = ""
    /**
     * Created in onCreate before the first fetch; fetchConsentDetails and showProgress both reuse
     * this single dialog.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Read once in onCreate and sent with every ApiClient request this screen makes.
     */
    lateinit var sessionToken: String
    @JvmField var prefsHelper: SessionStore? = null
    var otpField: LinePinField? = null
    lateinit var resendButton: TextView
    lateinit var togglePasswordBox: CheckBox
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ConsentDetailsAdapter
    lateinit var currentModel: ConsentDetailsModel
    var detailModels = ArrayList<ConsentDetailsModel>()
    lateinit var acceptButton: Button
    lateinit var rejectButton: Button
    lateinit var fiuNameText: TextView
    lateinit var expiresText: TextView
    /**
     * True only after the approve dialog's positive button and false after reject; submitOtp uses
     * it to choose between the approve and the reject body.
     */
    var isApproving: Boolean = false
    lateinit var consentHandler: ApiCallback
    lateinit var consentApi: ApiClient
    /**
     * Starts as an empty Consent; populateConsentDetails and the request builders read its fields.
     */
    @JvmField var consent: Consent = Consent()
    /**
     * onPopupShown reads this sheet's rootView, so it has to be initialized before the popup
     * callback runs.
     */
    lateinit var otpSheet: PopupFragment
    @JvmField var awaitingOtp: Boolean = false
    /**
     * The last action passed to sendConsentAction; the resend button sends it as actionType.
     */
    var pendingAction: String? = null
    /**
     * The last OTP handed to submitOtp. It is used to skip repeats and is copied into the approve
     * and reject bodies.
     */
    @JvmField var otpValue: String? = null
    /**
     * An empty list makes the accept button show an error instead of the approve dialog.
     */
    var accountModels = ArrayList<AccountModel>()
    lateinit var noDataLayout: NoDataLayout
    lateinit var actionsLayout: RelativeLayout
    lateinit var detailsLayout: RelativeLayout

    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances. It is only overwritten
         * when INNER_REQUEST is present, otherwise it keeps its previous value.
         * fetchConsentDetails appends it to the details URL.
         */
        var consentId: String? = ""

        @JvmStatic
        fun restartToLogin(currentActivity: NewConsentDetailsActivity) {
            if (currentActivity.prefsHelper != null) {
                // SessionStore.editor is shared static state, so it is taken fresh from prefs
                // before each write; commit writes synchronously.
                SessionStore.editor = SessionStore.prefs.edit()
                SessionStore.editor.putString("NEW_USER_FROM_MONEYONE", "")
                SessionStore.editor.commit()
                currentActivity.startActivity(Intent(currentActivity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                currentActivity.finish()
            } else
                throw NullPointerException()
        }
    }
    /**
     * The order matters here: the views, prefsHelper, progressDialog and consentApi must all exist
     * before fetchConsentDetails runs, because it shows the dialog and uses the client.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_consent_details)
        context = this
        setHeadTitle(R.string.new_consent_details)
        val extras = intent.extras
        if (extras != null) {
            if (extras.getString("FROM_MONEYONE") != null)
                extras.getString("FROM_MONEYONE")
            if (extras.getString("DIRECT_CONSENT") != null) {
                directConsent = extras.getString("DIRECT_CONSENT")!!
            }
            // Only an inner request carries the consent id and base URL. The base URL is copied
            // into the app-wide OneMoneyApp.baseUrl, so later requests from any screen use it.
            if (extras.getString("INNER_REQUEST") != null) {
                innerRequest = extras.getString("INNER_REQUEST")!!
                consentId = extras.getString("CONSENT_ID")
                baseUrl = extras.getString("BaseUrl")
                OneMoneyApp.baseUrl = baseUrl
                val fipId = extras.getString("FIP_ID")
                val accountId = extras.getInt("ACCOUNT_ID")
                val accountName = extras.getString("ACCOUNT_NAME")

            }
        }
        recyclerView = findViewById(R.id.new_consent_details_recycler_view)
        acceptButton = findViewById(R.id.accept_button)
        rejectButton = findViewById(R.id.reject_button)
        noDataLayout = findViewById(R.id.new_consent_details_no_data_layout)
        fiuNameText = findViewById(R.id.fiu_name)
        expiresText = findViewById(R.id.expires_text)
        val consentScrollView : ScrollView = findViewById(R.id.consent_details_scroll_view)
        // Drives the slide animation of the action bar in onScrollChange.
        consentScrollView.setOnScrollChangeListener(this)
        actionsLayout = findViewById(R.id.consent_actions_layout)
        detailsLayout = findViewById(R.id.consent_details_layout)
        prefsHelper = SessionStore(this)
        sessionToken = prefsHelper!!.getSessionId()
        if (prefsHelper != null) {
            // Writes directConsent even when it is empty, which overwrites any value left by an
            // earlier launch.
            SessionStore.editor = SessionStore.prefs.edit()
            SessionStore.editor.putString("DIRECT_CONSENT", directConsent)
            SessionStore.editor.commit()
            progressDialog = ProgressDialog(this)
            acceptButton.setOnClickListener(this)
            rejectButton.setOnClickListener(this)
            // Request results from consentApi go to ConsentDetailsCallback2, which holds this
            // activity.
            consentHandler = ConsentDetailsCallback2(this)
            consentApi = ApiClient(consentHandler, this)
            fetchConsentDetails()
        } else
            throw NullPointerException()
    }


    /**
     * After account linking returns RESULT_OK, the details are fetched again so the newly linked
     * accounts can show up; any other result leaves the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.IntentRequestCodes.ACCOUNT_LINKING && resultCode == Activity.RESULT_OK) {
            fetchConsentDetails()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.accept_button -> {
                if (InternetStatus.isInternetOn(this)) {
                    // count only works as a flag: any checked entry sets it to 1. For example,
                    // itemChecked = [false, true, false] leaves count at 1 and opens the approve
                    // dialog, while all false shows the select_account message.
                    var count = 0
                    if (accountModels.isEmpty()) {
                        dialogHelper = SuccessFailureToaster(context, "failure")
                        dialogHelper.showMessageResId(R.string.no_accounts_linked_yet)
                        return
                    }
                    // itemChecked is static on ConsentBankAdapter, so it holds whatever the
                    // account list last recorded.
                    for (i in 0 until ConsentBankAdapter.itemChecked.size) {
                        if (ConsentBankAdapter.itemChecked[i])
                            count = 1
                    }
                    if (count == 1) {
                        showApproveDialog()
                    } else {
                        dialogHelper = SuccessFailureToaster(context, "failure")
                        dialogHelper.showMessageResId(R.string.select_account)
                    }
                } else {
                    InternetStatus.offlineAlert(this)
                }
            }
            R.id.reject_button -> {
                if (InternetStatus.isInternetOn(this)) {
                    // Reject skips the confirmation dialog and goes straight to the reject
                    // request.
                    isApproving = false
                    sendConsentAction("CONSENT_REJECT")
                } else {
                    // Unlike the accept branch, the offline case here shows a Snackbar anchored to
                    // the login_relative view.
                    Snackbar.make(findViewById(R.id.login_relative), R.string.no_internet_connection, 3000).show()
                }
            }
        }
    }

    /**
     * Only BUTTON_POSITIVE acts: it marks the flow as approving and sends CONSENT_CONFIRMED. The
     * negative button or a dismissal changes nothing.
     */
    fun showApproveDialog () {
        PopupDialogBuilder(context, R.style.overlay_styles, "", context.getString(R.string.approve_alert), true, context.getString(R.string.yes), context.getString(R.string.no)){
                result: Int ->
            when(result){
                DialogInterface.BUTTON_POSITIVE -> {
                    isApproving = true
                    sendConsentAction("CONSENT_CONFIRMED")
                }
            }
        }
    }

    /**
     * Wires the OTP sheet once it is on screen. It finds the pin field, the visibility toggle and
     * the resend button, and hooks pin completion to submitOtp.
     */
    override fun onPopupShown() {
        val view: View = otpSheet.rootView

        val infoText = view.findViewById<TextView>(R.id.tv_info_text)
        otpField = view.findViewById(R.id.consent_pin)
        togglePasswordBox = view.findViewById(R.id.toggle_password)
        resendButton = view.findViewById(R.id.resend_button)
        // The resend option becomes available after one minute
        Handler().postDelayed(
            {
                resendButton.visibility = View.VISIBLE
            },
            Constants.RESEND_TIME_OUT.toLong()
        )
        // Decides which label lookup below is used, according to whether the user is approving or
        // rejecting.
        val action = if (isApproving) "approve" else "reject"
        // Resend clears the pin field and asks for a new OTP for the same pendingAction.
        resendButton.setOnClickListener {
            otpField?.setText("")
            sendOtpRequest(pendingAction)
        }
        OneMoneyApp.getConsentActionLabelRes(action)
        infoText.setText(R.string.enter_otp)
        // Called once to apply the checkbox's current state to the pin field, then again on every
        // click of the checkbox.
        CommonService.togglePinVisibility(togglePasswordBox, otpField)
        togglePasswordBox.setOnClickListener { CommonService.togglePinVisibility( togglePasswordBox, otpField) }
        // Each completed pin entry is handed to submitOtp, which ignores a value equal to the last
        // one.
        otpField?.setOnTextCompleteListener { s -> submitOtp(s) }
    }

    override fun onPopupDismissed() {
        // Clears the waiting flag however the sheet is closed.
        awaitingOtp = false
    }

    override fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Scrolling down slides the action bar up from below into its place, and scrolling up
        // slides it down by its own height. For a 120 px bar, a downward scroll animates its
        // offset from 120 to 0. An equal scrollY starts no animation, and fillAfter keeps the end
        // position.
        if (v.id == R.id.consent_details_scroll_view) {
            if (scrollY > oldScrollY) {
                val anim = TranslateAnimation(0F, 0F, actionsLayout.height.toFloat(), 0F)
                anim.duration = 500
                anim.fillAfter = true
                actionsLayout.startAnimation(anim)
            } else if (scrollY < oldScrollY) {
                val anim = TranslateAnimation(0F, 0F, 0F, actionsLayout.height.toFloat())
                anim.duration = 500
                anim.fillAfter = true
                actionsLayout.startAnimation(anim)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered in onResume and unregistered in onPause, so OTP broadcasts
        // only reach this screen while it is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, IntentFilter("otp"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver)
    }

    val otpReceiver = object : BroadcastReceiver() {
        // Fills the pin field from the "message" extra of any local broadcast whose action is
        // "otp", ignoring case.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("otp", ignoreCase = true)) {
                val otp = intent.getStringExtra("message")
                otpField?.setText(otp)
            }
        }
    }


    /**
     * The offline case shows an alert and sends no request. Otherwise a non-cancelable progress
     * dialog is shown and the request is tagged CONSENT_DETAILS for the callback.
     */
    fun fetchConsentDetails() {
        if (InternetStatus.isInternetOn(this)) {
            progressDialog.setMessage(getString(R.string.please_wait))
            progressDialog.show()
            progressDialog.setCancelable(false)
            consentApi.getJsonWithSession("CONSENT_DETAILS", Constants.CONSENT_DETAILS + consentId, sessionToken, 0)
        } else {
            InternetStatus.offlineAlert(this)
        }
    }

    /**
     * Builds rows in a fixed order: purpose, access source, data types, data range, an optional
     * filter row, frequency, data life and validity. The header texts are only set when their
     * consent fields are non-empty, so they keep their earlier text otherwise.
     */
    fun populateConsentDetails(accountsList: ArrayList<AccountModel>) {
        detailsLayout.visibility = View.VISIBLE
        actionsLayout.visibility = View.VISIBLE
        noDataLayout.visibility = View.GONE
        if (!consent.dataConsumerId.isNullOrEmpty())
            fiuNameText.text = OneMoneyApp.getFiuName(consent.dataConsumerId)
        if (!consent.expireTime.isNullOrEmpty())
            expiresText.text = String.format(getString(R.string.valid_till_text), CommonUtils.convertDate(consent.expireTime, "dd MMM yyyy"))
        detailModels = ArrayList()
        detailModels.clear()

        //Set Purpose Models
        currentModel = ConsentDetailsModel(getString(R.string.purpose_label), getString(R.string.data_request_description), R.drawable.ic_purpose_icon, if (consent.purposeText != null) consent.purposeText else "")
        detailModels.add(currentModel)

        currentModel = ConsentDetailsModel(getString(R.string.is_requesting_data_access_from), getString(R.string.types_of_accounts_that_will_be_accessed_savings_accounts_current_accounts_mutual_funds), R.drawable.ic_request_data_access_for)
        detailModels.add(currentModel)


        //Consent/Data Type Model
        val requestedData = ArrayList<String>()
        // Each consent type code is mapped to a string resource. An entry that throws
        // JSONException is logged and skipped, so two readable types give, for example, "A, B".
        for (i in 0 until consent.consentTypes.length()){
            try {
                requestedData.add(context.getString(CommonUtils.getPurposeStringResource(consent.consentTypes.getString(i))))
            } catch (e: JSONException) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "getRequestedData", e.message)
            }
        }

        currentModel = ConsentDetailsModel(getString(R.string.types_of_data_requested), getString(R.string.types_of_data_requested_description),
            R.drawable.ic_data_request_for,  TextUtils.join(", " ,requestedData))
        detailModels.add(currentModel)

        currentModel = ConsentDetailsModel(getString(R.string.data_range), getString(R.string.specify_the_datetime_range_for_querying_the_financial_information), R.drawable.ic_data_request_for, CommonUtils.convertDate(consent.dataRangeFrom, "dd MMM yyyy"), CommonUtils.convertDate(consent.dataRangeTo, "dd MMM yyyy"))
        detailModels.add(currentModel)

        //Data Filter Model
        var dataFilterDescription = ""
        // The filter row is only added when there are filters. Any exception while building it,
        // such as a null type, operator or value, is logged and drops the whole filter row.
        if (consent.dataFilters.isNotEmpty()) {
            try {
                for (i in 0 until consent.dataFilters.size) {
                    val filterObj = consent.dataFilters.get(i)
                    // TRANSACTIONAMOUNT filters become an amount comparison. Every other type is
                    // described by its value as a transaction kind.
                    val valueString =  if (filterObj.type!! == "TRANSACTIONAMOUNT"){

                        // Any operator not listed, "=" included, falls back to equal_to.
                        val conditionStringCode = when(filterObj.operator!!){
                            ">" -> {
                                R.string.greater_than
                            }
                            "<" -> {
                                R.string.less_than
                            }
                            ">=" -> {
                                R.string.greater_than_or_equal_to
                            }
                            "<=" -> {
                                R.string.less_than_or_equal_to
                            }
                            "!=" -> {
                                R.string.not_equal_to
                            }
                            else -> {
                                R.string.equal_to
                            }
                        }

                        val conditionString = getString(conditionStringCode)
                        // For example, operator ">=" with value 5000 fills the condition template
                        // with the greater-or-equal text and the rupee symbol followed by 5000.
                        String.format(getString(R.string.transaction_amount_condition_value), conditionString, getString(R.string.rupee_symbol) + filterObj.value)
                    } else {

                        // The value is upper-cased, so "debit" and "DEBIT" both match. Any other
                        // value fills the template with an empty string.
                        when (filterObj.value!!.toUpperCase()) {
                            "DEBIT" -> {
                                String.format(getString(R.string.all_type_transactions), getString(R.string.debit))
                            }
                            "CREDIT" -> {
                                String.format(getString(R.string.all_type_transactions), getString(R.string.credit))
                            }
                            else -> {
                                String.format(getString(R.string.all_type_transactions), "")
                            }
                        }
                    }
                    dataFilterDescription += valueString
                    // The "and" separator goes between entries only, so two filters give first,
                    // and, second.
                    if (i != consent.dataFilters.size - 1) {
                        dataFilterDescription += getString(R.string.and)
                    }
                }

                currentModel = ConsentDetailsModel(getString(R.string.data_filter), getString(R.string.fetch_transactions_of_interest_by_applying_transaction_type_and_value_filters), R.drawable.ic_data_filter, dataFilterDescription)
                detailModels.add(currentModel)
            } catch (e: Exception) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag, "setDataModels", e.message)
            }
        }

        //periodic
        if (consent.fetchType.equals("PERIODIC", true)){
            currentModel = ConsentDetailsModel(getString(R.string.frequency_of_data_pull), getString(R.string.frequency_of_accessing_data), R.drawable.ic_data_range,
                if (consent.frequency.value == null || consent.frequency.unit == null) "" else if (consent.frequency.unit.equals("INF", true)) getString(R.string.infinity) else {

                    String.format(getString(R.string.times_per_unit), if (CommonUtils.getFrequencyString(consent.frequency.unit) == -1) consent.frequency.unit else getString(CommonUtils.getFrequencyString(consent.frequency.unit)), consent.frequency.value)
                })
            detailModels.add(currentModel)
        } else {
            //onetime
            currentModel = ConsentDetailsModel(getString(R.string.frequency_of_data_pull), getString(R.string.frequency_of_accessing_data), R.drawable.ic_data_range, OneMoneyApp.capitalizeFirstLetters(getString(R.string.one_time_text)))
            detailModels.add(currentModel)
        }

        //Data Life model
        currentModel = ConsentDetailsModel(getString(R.string.your_data_will_be_used_for), getString(R.string.duration_for_which_your_fetched_data_will_be_stored), R.drawable.ic_data_life,
            if (consent.dataLife.unit == null || consent.dataLife.value == null ) "" else if (consent.dataLife.unit.equals("INF", true)) getString(R.string.infinity) else
                String.format(getString(R.string.for_days_from_fetch), consent.dataLife.value.toString() + " " + OneMoneyApp.capitalizeFirstLetters(consent.dataLife.unit)))
        detailModels.add(currentModel)

        //Consent Duration model
        currentModel = ConsentDetailsModel(getString(R.string.your_consent_will_be_valid_till), getString(R.string.data_duration_description), R.drawable.ic_data_access_duration, CommonUtils.convertDate(consent.startTime, "dd MMM yyyy"), CommonUtils.convertDate(consent.expireTime, "dd MMM yyyy"))
        detailModels.add(currentModel)

        // A new adapter is created on every call, so the list always shows the rows just built,
        // together with the given accounts.
        adapter = ConsentDetailsAdapter(context, detailModels, Consent(), accountsList, this, true)

        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    fun sendConsentAction(action: String) {
        // The action is matched ignoring case. Every action other than CONSENT_REJECT takes the
        // approve path.
        if (action.equals("CONSENT_REJECT", true)) {
            showProgress()
            val client = OneMoneyApp.client
            val consentArtefactId = consent.consentArtefactId
            val rejectConsentCallback =
                ConsentApproveListener(this)
            val body = RequestBody()
            // Reject only sends the consent artefact id as the handle; the result goes to
            // ConsentApproveListener.
            body.consentHandle = consentArtefactId
            // The request itself runs on the IO dispatcher; the listener receives the result
            client.ioScope.launch(Dispatchers.IO) {
                client.rejectConsent(body, rejectConsentCallback)
            }
        }
        else {
            showProgress()
            val accountsList =  ArrayList<Account>()
            // Each checked account becomes an Account whose data holds the reference number,
            // account type, FIP id, masked number and an empty UserInfo, with FIType as the
            // account's type.
            for (checkedAccount in ConsentBankAdapter.checkedAccounts){
                val account = Account()
                val data = AccountData()
                val userInfoObj = UserInfo()
                data.accRefNumber = checkedAccount.accountNumber
                data.accType = checkedAccount.accType
                data.fipId = checkedAccount.fipId
                data.maskedAccNumber = checkedAccount.maskedAccountNumber
                data.userInfo = userInfoObj
                account.data = data
                account.type = checkedAccount.FIType
                accountsList.add(account)
            }

            val client = OneMoneyApp.client

            val consentArtefactId = consent.consentArtefactId

            val approveConsentCallback =
                ConsentAcceptListener(this)
            val body = RequestBody()
            body.consentHandle = consentArtefactId
            body.accounts = accountsList

            client.ioScope.launch(Dispatchers.IO) {
                client.approveConsent(body, approveConsentCallback)
            }

        }
        // Recorded after the request is launched, so a later resend asks for an OTP for this same
        // action.
        this.pendingAction = action
    }


    // Sends the entered OTP once for each newly completed value
    private fun submitOtp(otp: String): Boolean {
        // For example, completing "123456" twice only processes the first entry; the second
        // returns false and sends nothing.
        if (otp != otpValue) {
            otpValue = otp

            if (prefsHelper != null) {
                // The OTP is only posted when the stored FROM_MONEYONE value matches or
                // innerRequest is set. Otherwise otpValue is still updated and true is returned
                // without a request.
                if (SessionStore.prefs.getString("FROM_MONEYONE", "") == "FROM_MONEYONE" || innerRequest.isNotEmpty()) {
                    // Both branches use the API_APPROVE_CONSENT tag and URL; only the body and the
                    // final numeric argument differ.
                    if (isApproving) {
                        showProgress()
                        consentApi.postJsonWithSession(
                            "API_APPROVE_CONSENT",
                            Constants.API_APPROVE_CONSENT, getApproveObject(), sessionToken,
                            654
                        )
                    } else {
                        showProgress()
                        consentApi.postJsonWithSession(
                            "API_APPROVE_CONSENT",
                            Constants.API_APPROVE_CONSENT, getRejectObject(), sessionToken,
                            960
                        )
                    }
                }
            } else
                throw NullPointerException()
            return true
        }
        return false
    }

    /**
     * Posts an OTP request tagged API_SEND_OTP, whose body carries the given action as actionType.
     */
    private fun sendOtpRequest(pendingAction: String?) {
        showProgress()
        consentApi.postJsonWithSession(
            "API_SEND_OTP",
            Constants.API_SEND_OTP,
            getOtpObject(pendingAction),
            sessionToken,
            1
        )
    }

    private fun getOtpObject(action: String?): JSONObject {
        val objRequest = JSONObject()
        try {
            // org.json's put with a null value removes the key, so a null action sends an empty
            // object.
            objRequest.put("actionType", action)
        } catch (ex: JSONException) {
            Constants.ShowLog.displayLog(
                OneMoneyApp.logTag,
                "getOtpObject",
                ex.message
            )
        }

        return objRequest
    }

    /**
     * Builds the approve body: refEventId, the OTP, the consent types, the data range, the start
     * and expiry times, the frequency and one entry per checked account, each marked
     * accessAllowed. A JSONException stops filling at that point, and the partly built object is
     * still returned.
     */
    private fun getApproveObject(): JSONObject {
        val objMainRequest = JSONObject()
        val dataRange = JSONObject()
        val frequency = JSONObject()
        var consentTypes = JSONArray()
        val accountsArray = JSONArray()
        try {
            var accountObject: JSONObject
            for (i in 0 until ConsentBankAdapter.checkedAccounts.size) {
                accountObject = JSONObject()
                accountObject.put("userAccountID", ConsentBankAdapter.checkedAccounts[i].accountId)
                accountObject.put("userID", ConsentBankAdapter.checkedAccounts[i].userId)
                accountObject.put("fipID", ConsentBankAdapter.checkedAccounts[i].fipId)
                accountObject.put("FIPName", ConsentBankAdapter.checkedAccounts[i].fipName)
                accountObject.put("fiType", ConsentBankAdapter.checkedAccounts[i].FIType)
                accountObject.put("accountType", ConsentBankAdapter.checkedAccounts[i].accountType)
                accountObject.put(
                    "accountRefNumber",
                    ConsentBankAdapter.checkedAccounts[i].accountNumber
                )
                accountObject.put(
                    "maskedAccountNumber",
                    ConsentBankAdapter.checkedAccounts[i].maskedAccountNumber
                )
                accountObject.put(
                    "linkRefNumber",
                    ConsentBankAdapter.checkedAccounts[i].linkRefNumber
                )
                accountObject.put("nickName", ConsentBankAdapter.checkedAccounts[i].nickName)
                accountObject.put("accessAllowed", true)
                accountsArray.put(accountObject)
            }
            dataRange.put("from", consent.dataRangeFrom)
            dataRange.put("to", consent.dataRangeTo)
            frequency.put("unit", consent.frequency.unit)
            frequency.put("value", consent.frequency.value)

            // Keeps the empty array when the consent has no types, so the key is always present.
            if (consent.consentTypes != null){
                consentTypes = consent.consentTypes
            }
            objMainRequest.put("refEventId", consent.consentArtefactId)
            objMainRequest.put("OTP", otpValue)
            objMainRequest.put("consentTypes", consentTypes)
            objMainRequest.put("FIDataRange", dataRange)
            objMainRequest.put("consentStart", consent.startTime)
            objMainRequest.put("consentExpiry", consent.expireTime)
            objMainRequest.put("Frequency", frequency)
            objMainRequest.put("accounts", accountsArray)
        } catch (ex: JSONException) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "objectForConsentApprove", ex.message)
        }
        return objMainRequest
    }

    /**
     * The reject body has the same refEventId and OTP as approve, with an empty accounts array in
     * place of the selection.
     */
    private fun getRejectObject(): JSONObject {
        val objRequest = JSONObject()
        try {
            val emptyAccArray = JSONArray()
            objRequest.put("refEventId", consent.consentArtefactId)
            objRequest.put("OTP", otpValue)
            objRequest.put("accounts", emptyAccArray)
        } catch (ex: JSONException) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "declineConsent", ex.message)
        }

        return objRequest
    }

    /**
     * Shows the given image and text resources in place of the details and action areas, which are
     * both hidden.
     */
    fun showEmptyState(imgResId: Int, stringResId: Int) {
        noDataLayout.visibility = View.VISIBLE
        actionsLayout.visibility = View.GONE
        detailsLayout.visibility = View.GONE
        noDataLayout.noDataInfographic.setImageResource(imgResId)
        noDataLayout.noDataText.setText(stringResId)
    }

    /**
     * Reuses the single progressDialog. Making it non-cancelable stops the user from dismissing it
     * while a request runs.
     */
    fun showProgress(){
        progressDialog.setMessage(resources.getString(R.string.please_wait))
        progressDialog.setCancelable(false)
        progressDialog.show()
    }


}
