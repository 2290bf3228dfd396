/*
 * Shows the OTP entry screen for the mobile number held by the hosting RegistrationActivity and
 * sends the code once every pin box is filled. onAttach stores the context, onCreateView finds the
 * views, reads the number and user name and wires the listeners; setupListeners needs pinField, so
 * it has to run after pinField is found. A completed pin goes to sdkClient.verifyOtp with the
 * activity's otpReference and a SessionCallback, and the resend button launches resendOtpTask on
 * the IO scope. A local broadcast receiver, registered in onResume and unregistered in onPause,
 * writes an incoming OTP into the pin field, so this only happens while the fragment is resumed.
 */
package app.login.ui

import app.account.callbacks.ResendOtpCallback
import app.account.callbacks.SessionCallback
import app.consent.OneMoneyClient
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prilalia.sdk.R
import com.prilalia.sdk.activity.RegistrationActivity
import com.prilalia.sdk.models.input.RequestBody
import com.prilalia.sdk.utils.Constants
import com.poovam.pinedittextfield.LinePinField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class VerifyOtpFragment : Fragment(), OnClickListener {
    /**
     * Copied from the login model in onCreateView and used as the username for both verifying and
     * resending.
     */
    private var mobileNumber = ""
    private var userName: String? = ""
    /**
     * Set in onAttach; the pin listener and onClick cast it to RegistrationActivity.
     */
    private var context: Context? = null
    internal lateinit var resendButton: Button
    internal lateinit var rootView: View
    internal lateinit var mobileNumberText: TextView
    internal lateinit var greetingText: TextView
    internal lateinit var otpTimerText: TextView
    internal lateinit var editMobileImage: ImageView
    internal lateinit var activity: RegistrationActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_verify_mobile_number, container, false)

        greetingText = rootView.findViewById(R.id.user_name)
        mobileNumberText = rootView.findViewById(R.id.mobile_number)

        val operationTypeText: TextView = rootView.findViewById(R.id.operation_type)
        val initialImage: ImageView = rootView.findViewById(R.id.otp_initial_image)
        val loadingImage: ImageView = rootView.findViewById(R.id.otp_loading_image)
        editMobileImage = rootView.findViewById(R.id.edit_mob_button)

        // Found here, before setupListeners dereferences it with !!.
        pinField = rootView.findViewById(R.id.lineField)
        resendButton = rootView.findViewById(R.id.resend_button)
        otpTimerText = rootView.findViewById(R.id.signup_otp_timer)
        val resendLayout: LinearLayout = rootView.findViewById(R.id.resend_section)

        activity = getActivity() as RegistrationActivity

        mobileNumber = activity.userLogin.getmMobileNumber()
        userName = activity.userLogin.getmUserName()
        // The name goes between a leading space and a trailing comma, so a null name shows as "
        // null, ".
        greetingText.text = " $userName, "
        mobileNumberText.text = mobileNumber

        // Handler() binds to this thread's looper, so ShowViewRunnable runs on it after
        // RESEND_TIME_OUT (60 s) with this fragment.
        Handler().postDelayed(ShowViewRunnable(this@VerifyOtpFragment), Constants.RESEND_TIME_OUT.toLong())

        // Runs after every view lookup because it uses pinField, editMobileImage and resendButton.
        setupListeners()

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // This action must match the one otpReceiver compares against.
        val intentFilter = IntentFilter("otp")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(otpReceiver, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is never registered twice.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(otpReceiver);
    }

    fun setupListeners() {
        // Runs when all pin boxes are filled; it returns true from the lambda at the end.
        pinField!!.setOnTextCompleteListener {

            val activity: RegistrationActivity = context as RegistrationActivity
            val otp = pinField!!.getText().toString()
            var username :String
            var otpcode :String

            // Extract JSON request object for OTP validate API
            val validateOTPObject = JSONObject()
            try {
                // The number goes in as "username" and the OTP as "code", and both are read back
                // before the call.
                validateOTPObject.put("username", mobileNumber)
                validateOTPObject.put("code", otp)
            } catch (e: JSONException) {
                Constants.ShowLog.displayLog(context!!.packageName,"prepareOTPRequestObject",e.message)
            }

            activity.progressDialog.setMessage(activity.getString(R.string.please_wait))
            activity.progressDialog.show()

            // If reading back throws, the empty catch skips verifyOtp, but the dialog is already
            // shown and the timer is still hidden below.
            try {
                username = validateOTPObject.getString("username")
                otpcode = validateOTPObject.getString("code")
               // SessionCallback gets the mobile number used as username.
               activity.sdkClient.verifyOtp(username,activity.otpReference,otpcode,SessionCallback(activity,username))
            } catch (e: JSONException) {

            }

            // Hidden once a code has been entered, whatever the verify call returns.
            otpTimerText.visibility = View.INVISIBLE
            return@setOnTextCompleteListener true
        }
        editMobileImage.setOnClickListener(this)
        resendButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
     when (v.id){
         R.id.edit_mob_button ->{
             (context as RegistrationActivity).onBackPressed()
         }

         R.id.resend_button ->{
             // Clearing the field empties the boxes, ready for the new code.
             pinField!!.setText("")
             val mobileNumObject = JSONObject()
             var userName: String?=null
             var sdkClient: OneMoneyClient

             try {
                 mobileNumObject.put("userName", mobileNumber)
             } catch (e: JSONException) {
                 Constants.ShowLog.displayLog(context!!.packageName,"prepareResendOTPRequestObject",e.message)

             }


             activity.progressDialog.setMessage(activity.getString(R.string.please_wait))
             activity.progressDialog.show()

             try {
                 // If this read fails, userName stays null and the !! below throws.
                 userName = mobileNumObject.getString("userName")
             } catch (e: JSONException) {
                 e.printStackTrace()
             }

            sdkClient = activity.sdkClient
             var sendOtpCallback = ResendOtpCallback(activity)
             // The headers are built here, before the launch, and only resendOtpTask runs on the
             // IO dispatcher.
             var loginHeaders = sdkClient.requestBuilder.prepareHeaders(sdkClient.organisationId,
             sdkClient.clientId,
             sdkClient.clientSecret,
             sdkClient.context)
             val body = RequestBody()
             body.userName  = userName!!

             // The result of the resend goes to the ResendOtpCallback built from the activity.
             sdkClient.ioScope.launch(Dispatchers.IO) {
                 sdkClient.resendOtpTask(loginHeaders,body,sendOtpCallback)
             }

         }
     }
    }

    /**
     * Kept in a private field and used later in place of getContext.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context=context
    }


    /**
     * The action is compared ignoring case, and the OTP comes from the "message" extra.
     */
    private val otpReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("otp", ignoreCase = true)) {

                val otp: String?=intent.getStringExtra("message")

                // With the safe call nothing happens when pinField is still null.
                pinField?.setText(otp)
            }
        }
    }

    /**
     * Held by this instance, so the field and its activity go with the fragment.
     */
    var pinField:LinePinField? = null
}
