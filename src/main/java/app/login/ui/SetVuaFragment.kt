/*
 * Lets the user confirm a virtual address and submits it for the mobile number held by the hosting
 * RegistrationActivity. onCreateView takes the UserLoginModel from that activity, puts its mobile
 * number into the address field and its user name into the name view, and makes this fragment the
 * confirm button's click handler. On a confirm click, onClick packs the phone number and the
 * trimmed address plus a fixed suffix into a JSON object, reads both back, shows the activity's
 * progress dialog and launches setUserVua on the client's IO scope, with a VuaSetCallback taking
 * the result. Every lateinit field is set in onCreateView, so onClick depends on it having run
 * first.
 */
package app.login.ui

import app.account.callbacks.VuaSetCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.prilalia.sdk.R
import com.prilalia.sdk.activity.RegistrationActivity
import com.prilalia.sdk.models.UserLoginModel
import com.prilalia.sdk.models.input.RequestBody
import com.prilalia.sdk.utils.Constants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class SetVuaFragment : Fragment(), OnClickListener {
    private lateinit var rootView: View
    private lateinit var vuaField: TextView
    private lateinit var vuaErrorView: TextView
    private lateinit var userNameView: TextView
    private lateinit var confirmButton: Button
    private lateinit var activity: RegistrationActivity
    private lateinit var userLoginModel: UserLoginModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_set_vua, container, false)
        vuaField = rootView.findViewById(R.id.onemoney_id)
        vuaErrorView = rootView.findViewById(R.id.vua_available_text)
        userNameView = rootView.findViewById(R.id.user_name)
        confirmButton = rootView.findViewById(R.id.button_confirm)
        // The cast throws if the fragment is hosted by any other activity, or by none.
        activity = getActivity() as RegistrationActivity

        userLoginModel = activity.userLogin

        // The address field starts out holding the mobile number, so the user confirms it as it is
        // or edits it.
        vuaField.text = userLoginModel.getmMobileNumber()
        userNameView.text = userLoginModel.getmUserName()

        confirmButton.setOnClickListener(this)

        return rootView
    }

    override fun onClick(view: View) {
        if (view.id == R.id.button_confirm) {
            val vuaErrorText: Int

            // An empty field gives the enter_vua_name message, which the lines at the end of
            // onClick show.
            if (vuaField.text.toString().isEmpty()) {
                vuaErrorText = R.string.enter_vua_name
            } else if (vuaField.length() >= 1) {
                // Extract JSON request object for the set VUA API
                val validateVuaObject = JSONObject()
                try {
                    validateVuaObject.put("phone_number", activity.userLogin.getmMobileNumber())
                    // The trim drops every leading and trailing character up to a space, control
                    // characters included, so " abc " becomes "abc" before the suffix is appended.
                    validateVuaObject.put("vua", vuaField.text.toString().trim { it <= ' ' } + "@onemoney")
                } catch (e: JSONException) {
                    Constants.ShowLog.displayLog(requireActivity().packageName, "prepareRequestObject", e.message)
                }

                activity.progressDialog.setMessage(activity.getString(R.string.please_wait))
                activity.progressDialog.show()

                try {
                    // If either put failed above, its key is missing and getString throws, so the
                    // catch returns without sending anything.
                    var mobileNumber = validateVuaObject.getString("phone_number")
                    var vua = validateVuaObject.getString("vua")
                    var sdkClient = activity.sdkClient
                    var vuaSetCallback = VuaSetCallback(activity)

                    var requestBody = RequestBody()
                    requestBody.phone_number = mobileNumber
                    requestBody.vua = vua

                    // The request runs on the IO dispatcher; its result goes to the VuaSetCallback
                    // built from the activity.
                    sdkClient.ioScope.launch(Dispatchers.IO){
                        sdkClient.setUserVua(requestBody,vuaSetCallback)
                    }
                    // Returning here keeps the error view hidden after a request is sent.
                    return
                } catch (e: JSONException) {
                    return
                }
            } else {
                vuaErrorText = R.string.vua_min_characters
            }

            vuaErrorView.visibility = View.VISIBLE
            vuaErrorView.setText(vuaErrorText)
        }
    }



    override fun onResume() {
        super.onResume()
    }

}
