/*
 * Runs a two-stage phone login. The user enters a mobile number on a custom keyboard and requests
 * a one-time code, then types that code to get a session. Client credentials and consent details
 * come from the launch extras; they build a OneMoneyClient that is also published on OneMoneyApp,
 * which the code-request calls use. Each network call shows a progress dialog, and small listener
 * classes take the result, dismiss the dialog and then show a toast or switch views. After a
 * successful check the session id and phone are stored and the user is routed to a consent screen;
 * results under request code 122 are passed back to the caller with the phone number added.
 */
package com.prilalia.sdk.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.consent.OneMoneyClient
import app.sdk.core.SdkError
import app.consent.VerifyOtpCoroutine
import app.account.callbacks.LoginFocusListener
import app.account.core.callbacks.MobileNumberWatcher
import app.account.support.SessionStore
import app.account.support.SuccessFailureToaster

import com.prilalia.sdk.OneMoneyApp
import com.prilalia.sdk.R
import com.prilalia.sdk.interfaces.LoginListener
import com.prilalia.sdk.interfaces.SessionListener
import com.prilalia.sdk.utils.CommonUtils
import com.prilalia.sdk.utils.CustomKeyboard
import com.prilalia.sdk.utils.InternetStatus
import com.poovam.pinedittextfield.LinePinField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The current stage is kept only in the login button's label. While it reads the generate-code
 * text, signIn requests a code; once SendOtpListener relabels it, signIn verifies the typed code
 * instead.
 */
@Suppress("DEPRECATION")
class LoginActivity : SuperActivity() {
    /**
     * Receives the outcome of the SMS permission request that onCreate makes under code 999.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 999) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.RECEIVE_SMS
                    ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_SMS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                }
                return
            }
        }
    }

    private lateinit var otpLayout: LinearLayout
    private lateinit var mobileNumberLayout: LinearLayout
    private lateinit var mobileNumberErrorMessage: TextView
    private lateinit var mobileNumberField: EditText
    private lateinit var loginButton: Button
    private lateinit var errorPinText: TextView
    private lateinit var otpField: LinePinField
    private lateinit var togglePasswordCheckBox: CheckBox
    /**
     * otp holds the trimmed code from the last verify attempt. mobileNumber holds the trimmed
     * number from the last signIn and stays empty until signIn runs, so a result passed back after
     * only signUp carries an empty Identifier.
     */
    private var otp = ""

    private var mobileNumber = ""

    private lateinit var progressDialog: ProgressDialog

    /**
     * Prefilled into the number field and forwarded to registration; it becomes null when the
     * extra is absent.
     */
    private var partyIdentifier: String? = ""
    private lateinit var prefs: SessionStore

    private lateinit var customKeyboard: CustomKeyboard
    lateinit var hintLayout: LinearLayout
    lateinit var context: Context

    private lateinit var oneMoneyClient: OneMoneyClient
    var organizationId: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
    var baseUrl: String? = null
    /**
     * Set by each successful code request or resend and handed to the verify call, so a resend
     * replaces the reference the typed code is checked against.
     */
    var otpReference: String? = null
    var consentId: String? = null
    var consentStatus: String? = null
    var consentUpdatedAt: String? = null

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview while the
        // number and code are on screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.login_activity)

        context = this
        prefs = SessionStore(this)

        if (intent.extras != null) {
            organizationId = intent.extras?.getString("ORGANISATION_ID")
            clientId = intent.extras?.getString("CLIENT_ID")
            clientSecret = intent.extras?.getString("CLIENT_SECRET")
            baseUrl = intent.extras?.getString("BASE_URL")
            partyIdentifier = intent.extras?.getString("party_identifier")

            // consent_status decides which consent screen follows a successful login, and
            // consent_update is only forwarded to the details screen.
            consentId = intent.extras?.getString("consent_id")
            consentStatus = intent.extras?.getString("consent_status")
            consentUpdatedAt = intent.extras?.getString("consent_update")

            oneMoneyClient = OneMoneyClient.create2(
                context,
                organizationId,
                clientId,
                clientSecret,
                baseUrl,
            )
            // The generate path in signIn and resendOTP call OneMoneyApp.client rather
            // than oneMoneyClient, so both must point at the same client.
            OneMoneyApp.baseUrl = baseUrl
            OneMoneyApp.consentHandle = consentId
            OneMoneyApp.client = oneMoneyClient
        }

        // One dialog is reused for every request; each listener callback dismisses it on both
        // success and failure before doing anything else.
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.please_wait))

        loginButton = findViewById(R.id.button_login)
        // The shared app instance is read under the class lock; if none exists, creation stops
        // with a NullPointerException before any view is wired.
        val oneMoneyApp = synchronized(OneMoneyApp::class.java) { OneMoneyApp.instance }
        if (oneMoneyApp == null) {
            throw NullPointerException()
        }
        loginButton.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)))

        errorPinText = findViewById(R.id.error_pin)

        otpLayout = findViewById(R.id.otp_layout)
        mobileNumberLayout = findViewById(R.id.mobile_number_layout)
        mobileNumberField = findViewById(R.id.mobile_number)
        mobileNumberErrorMessage = findViewById(R.id.mobile_number_error_message)
        otpField = findViewById(R.id.lineField)
        togglePasswordCheckBox = findViewById(R.id.toggle_password)
        val forgotPasscodeText: TextView = findViewById(R.id.forgot_pin_text)
        hintLayout = findViewById(R.id.hint_layout)
        mobileNumberField.setText(partyIdentifier)
        // The system keyboard is suppressed on focus. Instead, the custom keyboard gets an
        // InputConnection taken once from this field, so its keys write straight into the number
        // text.
        mobileNumberField.showSoftInputOnFocus = false
        mobileNumberField.addTextChangedListener(MobileNumberWatcher(this))

        customKeyboard = findViewById(R.id.custom_keyboard)
        mobileNumberField.setRawInputType(InputType.TYPE_CLASS_TEXT)
        mobileNumberField.setTextIsSelectable(true)
        customKeyboard.setInputConnection(
            mobileNumberField.onCreateInputConnection(EditorInfo())
        )

        mobileNumberField.onFocusChangeListener = LoginFocusListener(this)

        setupOtpField()

        // Passing null applies the checkbox's initial state to the code field; it has to run after
        // both views have been looked up.
        togglePinVisibility(null)
        // Runtime SMS permissions exist only from Android M. The request is made only when both
        // RECEIVE_SMS and READ_SMS are denied; if either one is already granted, nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECEIVE_SMS
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_SMS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                println()
                requestPermissions(
                    arrayOf(
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS
                    ), 999
                )
            }
        }
    }

    // Fills the OTP field with codes broadcast under the "otp" action
    private var otpReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context?, intent: Intent) {
            val action = intent.action
            // The action match ignores case, and the isInitialized check keeps the receiver from
            // reading the lateinit field before onCreate assigns it.
            if (action.equals("otp", ignoreCase = true)) {
                val message = intent.getStringExtra("message")
                if (::otpField.isInitialized) {
                    otpField.setText(message)
                }
            }
        }
    }

    /**
     * Registering in onResume and removing in onPause means broadcast codes fill the field only
     * while this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(otpReceiver, IntentFilter("otp"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver)
    }

    @Suppress("UNUSED_PARAMETER")
    fun togglePinVisibility(view: View?) {
        // Checked adds the number-password variation, which masks the digits; unchecked shows them
        // as plain numbers.
        if (togglePasswordCheckBox.isChecked) {
            otpField.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        } else {
            otpField.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }


    @Suppress("UNUSED_PARAMETER")
    fun signIn(view: View?) {

        // The label comparison ignores case. Example: the number "98765" has 5 characters and
        // shows the valid-number error, while "9876543210" passes and requests a code.
        if (loginButton.text.toString().equals(getString(R.string.generate_otp), true)) {
            mobileNumber = mobileNumberField.text.toString().trim()
            if (mobileNumber == "") {
                mobileNumberErrorMessage.text =
                    resources.getString(R.string.enter_mobile_number)
                mobileNumberErrorMessage.visibility = View.VISIBLE
            } else if (mobileNumber.length < 10) {
                mobileNumberErrorMessage.text =
                    getString(R.string.enter_valid_mobile_number)
                mobileNumberErrorMessage.visibility = View.VISIBLE
            } else {
                progressDialog.show()

                OneMoneyApp.client.login(mobileNumber, SendOtpListener(this))
            }
        } else {

            mobileNumber = mobileNumberField.text.toString().trim()
            otp = otpField.text.toString().trim()

            // Example: "12345" has 5 digits and shows the valid-code error; "123456" reaches the
            // last branch and is verified, but only after the internet check passes.
            if (otp == "") {
                errorPinText.setText(R.string.enter_otp)
                errorPinText.visibility = View.VISIBLE
            } else if (otp.isNotEmpty() && otp.length < 6) {
                errorPinText.setText(R.string.enter_valid_otp)
                errorPinText.visibility = View.VISIBLE
            } else if (otp.length > 5) {
                if (InternetStatus.isInternetOn(this)) {
                    progressDialog.show()
                    // Verification runs on the IO dispatcher in the client's own scope, and
                    // VerifyOtpListener is called back from there. The number error is hidden
                    // right away, without waiting for the result.
                    oneMoneyClient.ioScope.launch(Dispatchers.IO) {
                        VerifyOtpCoroutine(
                            oneMoneyClient,
                            mobileNumber,
                            otpReference,
                            otp,
                            VerifyOtpListener(this@LoginActivity)
                        ).verifyOtp()
                    }
                    mobileNumberErrorMessage.visibility = View.INVISIBLE
                } else {
                    InternetStatus.offlineAlert(this)
                }
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun signUp(view: View?) {
        // Only the credentials, party identifier and consent id are forwarded; consent status and
        // update time are not. Request code 122 brings the registration result back through
        // onActivityResult.
        val intent = Intent(this, RegistrationActivity::class.java)
        intent.putExtra("ORGANISATION_ID", organizationId)
        intent.putExtra("CLIENT_ID", clientId)
        intent.putExtra("CLIENT_SECRET", clientSecret)
        intent.putExtra("BASE_URL", baseUrl)
        intent.putExtra("party_identifier", partyIdentifier)
        intent.putExtra("consent_id", consentId)
        startActivityForResult(intent, 122)
    }

    @Suppress("UNUSED_PARAMETER")
    fun forgotPin(view: View?) {}

    @Suppress("UNUSED_PARAMETER")
    fun resendOTP(view: View?) {
        progressDialog.show()
        // Unlike signIn, this sends the number untrimmed and applies no length check before the
        // request.
        val mobileNumber = mobileNumberField.text.toString()
        OneMoneyApp.client.login(mobileNumber, ResendOtpListener(this))
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK under code 122 is handled. That code serves both registration from signUp
        // and the new-consent screen after verification, so either result is passed on to this
        // screen's caller and the screen closes. data is asserted non-null here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 122) {
                val consentStatus = data!!.getStringExtra("consent_action_type")
                val customerId = data.getStringExtra("Customer ID")
                val sessionID = data.getStringExtra("sessionID")
                val returnIntent = Intent()
                returnIntent.putExtra("consent_action_type", consentStatus)
                returnIntent.putExtra("Customer ID", customerId)
                returnIntent.putExtra("sessionID", sessionID)
                returnIntent.putExtra("Identifier", mobileNumber)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    private fun setupOtpField() {
        // Hides the number error at setup. From then on, the code field's completion listener
        // hides the code error once all digits are entered.
        mobileNumberErrorMessage.visibility = View.INVISIBLE

        otpField.setOnTextCompleteListener {

            errorPinText.visibility = View.GONE
            true
        }
    }

    /**
     * Handles the code request from signIn. Success changes views directly, while failure posts
     * its toast to the UI thread through SendOtpFailureTask.
     */
    private class SendOtpListener(val activity: LoginActivity) : SessionListener {
        /**
         * Success switches the screen to the OTP stage and relabels the button, so the next
         * signIn call verifies.
         */
        override fun onSuccess(otpReference: String?) {
                    activity.progressDialog.dismiss()
                    activity.otpReference = otpReference

                    activity.dialogHelper = SuccessFailureToaster(activity.context, "success")
                    activity.dialogHelper.showMessageResId(R.string.otp_sent_successfully)
                    activity.customKeyboard.visibility = View.GONE
                    activity.mobileNumberLayout.visibility = View.GONE
                    activity.otpLayout.visibility = View.VISIBLE
                    activity.loginButton.text = activity.getString(R.string.login)
            }

        override fun onFailure(error: SdkError) {
                    activity.progressDialog.dismiss()
                    activity.runOnUiThread(SendOtpFailureTask(this, error))
            }
        }

    /**
     * Turns the error code, looked up under the API_LOGIN context, into a string resource through
     * CommonUtils. Any exception while showing it is printed and not rethrown.
     */
    private class SendOtpFailureTask(
        val listener: SendOtpListener,
        val error: SdkError
    ) : Runnable {
        override fun run() {
            try {
                listener.activity.dialogHelper =
                    SuccessFailureToaster(listener.activity.context, "failure")
                listener.activity.dialogHelper.showMessageResId(
                    CommonUtils.getErrorStringResFor(
                        error.code,
                        "API_LOGIN"
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Handles the verify call launched from signIn. Success stores the session and routes to a
     * consent screen; failure posts a toast through VerifyOtpFailureTask.
     */
    private class VerifyOtpListener(val activity: LoginActivity) : LoginListener {
        override fun onSuccess(sessionId: String) {

                    activity.progressDialog.dismiss()

                    if (activity.prefs != null) {
                        // Two separate edit-and-commit rounds store the session id and then the
                        // phone number, under the keys session_id and user_phone.
                        SessionStore.editor = SessionStore.prefs.edit()
                        SessionStore.editor.putString("session_id", sessionId)
                        SessionStore.editor.commit()
                        SessionStore.editor = SessionStore.prefs.edit()
                        SessionStore.editor.putString("user_phone", activity.mobileNumber)
                        SessionStore.editor.commit()

                        // Republishes this screen's client so that OneMoneyApp.client is the one
                        // used for login when the consent screens start.
                        OneMoneyApp.client = activity.oneMoneyClient

                        // A missing status, or PENDING in any case, opens the new-consent screen
                        // for a result under 122 and keeps this screen open to pass that result
                        // on. Any other status, for example "approved", opens the details screen
                        // with UPDATED_AT and finishes this one.
                        if (activity.consentStatus != null) {
                            if (activity.consentStatus.equals("PENDING", true)) {
                                val intent = Intent(
                                    activity,
                                    NewConsentDetailsActivity::class.java
                                )
                                intent.putExtra("CONSENT_ID", activity.consentId)
                                intent.putExtra("BaseUrl", activity.baseUrl)
                                intent.putExtra("INNER_REQUEST", "INNER_REQUEST")
                                activity.startActivityForResult(intent, 122)
                            } else {
                                val intent = Intent(
                                    activity.context,
                                    ConsentDetailsActivity::class.java
                                )
                                intent.putExtra("CONSENT_ID", activity.consentId)
                                intent.putExtra("FLAG", "")
                                intent.putExtra("UPDATED_AT", activity.consentUpdatedAt)
                                activity.startActivity(intent)
                                activity.finish()
                            }
                        } else {
                            val intent = Intent(activity, NewConsentDetailsActivity::class.java)
                            intent.putExtra("CONSENT_ID", activity.consentId)
                            intent.putExtra("BaseUrl", activity.baseUrl)
                            intent.putExtra("INNER_REQUEST", "INNER_REQUEST")
                            activity.startActivityForResult(intent, 122)
                        }
                    } else {
                        throw NullPointerException()
                    }
                }

        override fun onFailure(error: SdkError) {
                    activity.progressDialog.dismiss()
                    activity.runOnUiThread(VerifyOtpFailureTask(this, error))
            }
        }

    private class VerifyOtpFailureTask(
        val listener: VerifyOtpListener,
        val error: SdkError
    ) : Runnable {
        override fun run() {
            try {
                listener.activity.dialogHelper =
                    SuccessFailureToaster(listener.activity.context, "failure")
                // The one known message, matched case-insensitively, is replaced by a localized
                // string; every other message is shown as the SDK gave it.
                if (error.message.equals("invalid otp provided", ignoreCase = true)) {
                    listener.activity.dialogHelper.showMessage(listener.activity.getString(R.string.invalid_otp_provided))
                } else {
                    listener.activity.dialogHelper.showMessage(error.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles results from resendOTP. Unlike SendOtpListener, it leaves the views in the code
     * stage, and a success with a null reference only dismisses the dialog.
     */
    private class ResendOtpListener(val activity: LoginActivity) : SessionListener {
        override fun onSuccess(otpReference: String?) {
                    activity.progressDialog.dismiss()
                    // The reference is replaced even when it is null. The success message is shown
                    // only for a non-null reference.
                    activity.otpReference = otpReference
                    if (otpReference != null) {
                        activity.runOnUiThread(ResendOtpSuccessTask(this))
                    }
            }

        override fun onFailure(error: SdkError) {
                    activity.progressDialog.dismiss()
                    activity.runOnUiThread(ResendOtpFailureTask(this, error))
            }
        }

        /**
         * Shows the resent toast on the UI thread; it is only posted when the new reference is
         * non-null.
         */
        private class ResendOtpSuccessTask(val listener: ResendOtpListener) : Runnable {
            override fun run() {
                try {
                    listener.activity.dialogHelper =
                        SuccessFailureToaster(listener.activity.context, "success")
                    listener.activity.dialogHelper.showMessageResId(R.string.otp_resent_successfully)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

        /**
         * Shows the raw error message, not a resource mapped from the error code as
         * SendOtpFailureTask does. Exceptions while showing it are printed and swallowed.
         */
        private class ResendOtpFailureTask(
            val listener: ResendOtpListener,
            val error: SdkError
        ) : Runnable {
            override fun run() {
                try {
                    listener.activity.dialogHelper =
                        SuccessFailureToaster(listener.activity.context, "failure")
                    listener.activity.dialogHelper.showMessage(error.message)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

    }
