/*
 * Runs the sign-up form. It binds the input views, prefills the mobile and ID fields from
 * RegistrationActivity.partyIdentifier, and hands per-field behaviour to helper listeners that
 * reach back into its public fields. Taps on the login link, sign-up button, terms link and mobile
 * info icon all come to onClick. Sign-up validates every field and shows all the errors together.
 * When every check passes and the device is online, it copies the values into the host activity's
 * UserLoginModel and sends them through the activity's SDK client with a RegistrationOtpCallback.
 */
package app.login.ui;

import app.account.callbacks.RegistrationOtpCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.CommonInfo;
import com.prilalia.sdk.activity.LoginActivity;
import com.prilalia.sdk.activity.RegistrationActivity;
import com.prilalia.sdk.models.UserLoginModel;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;
import com.prilalia.sdk.utils.InternetStatus;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements View.OnClickListener {

    public RegistrationActivity activity;
    public Context context;
    public EditText vuaField;
    public TextView vuaErrorText;
    public EditText nameField;
    public EditText mobileField;
    public CheckBox tncCheckBox;
    public TextView tncLink;
    public TextView loginLink;
    public Button signupButton;
    public TextView tncErrorText;
    public ImageView mobileInfoIcon;
    public View rootView;
    public String mobileNumber = "";
    public String userName = "";
    public String vuaValue = "";
    public TextView nameErrorText;
    public TextView mobileErrorText;
    public CustomTabsIntent.Builder tabsBuilder;
    public CustomTabsIntent tabsIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment and reused each time the terms link is tapped.
        tabsBuilder = new CustomTabsIntent.Builder();
        tabsBuilder.setToolbarColor(getResources().getColor(R.color.colorPrimaryDark))
                .setShowTitle(true);
        tabsIntent = tabsBuilder.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_register, container, false);
        vuaField = rootView.findViewById(R.id.onemoney_id);
        vuaErrorText = rootView.findViewById(R.id.vua_available_text);
        nameField = rootView.findViewById(R.id.user_name);
        mobileField = rootView.findViewById(R.id.mobile_number);
        tncCheckBox = rootView.findViewById(R.id.tnc);
        loginLink = rootView.findViewById(R.id.button_login);
        tncLink = rootView.findViewById(R.id.button_tnc);
        signupButton = rootView.findViewById(R.id.button_signup);
        tncErrorText = rootView.findViewById(R.id.error_tnc);
        mobileInfoIcon = rootView.findViewById(R.id.mobile_number_info_icon);
        nameErrorText = rootView.findViewById(R.id.user_name_error_message);
        mobileErrorText = rootView.findViewById(R.id.mobile_number_error_message);

        // The mobile and ID fields both start with the same party identifier, read from a static
        // field of RegistrationActivity.
        mobileField.setText(RegistrationActivity.partyIdentifier + "");
        vuaField.setText(RegistrationActivity.partyIdentifier + "");

        // Each helper receives this fragment and reads or updates its view fields directly, so
        // those fields must be bound before any listener fires.
        tncCheckBox.setOnClickListener(new TermsCheckListener(this));
        vuaField.addTextChangedListener(new VuaTextWatcher(this));
        mobileField.addTextChangedListener(new MobileTextWatcher(this));
        nameField.setOnFocusChangeListener(new NameFocusListener(this));
        // The host must be a RegistrationActivity, because sign-up uses its userLogin,
        // progressDialog and sdkClient.
        activity = (RegistrationActivity) getActivity();
        loginLink.setOnClickListener(this);
        tncLink.setOnClickListener(this);
        signupButton.setOnClickListener(this);
        mobileInfoIcon.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building intents in onClick and for finishing the host activity there.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.button_login) {
            Intent intent = new Intent(context, LoginActivity.class);
            // Forwards the host's organisation, client and URL settings, the party identifier and
            // the consent handle, so the login screen receives the same settings.
            intent.putExtra("ORGANISATION_ID", activity.organisationId);
            intent.putExtra("CLIENT_ID", activity.clientId);
            intent.putExtra("CLIENT_SECRET", activity.clientSecret);
            intent.putExtra("BASE_URL", activity.baseUrl);
            intent.putExtra("party_identifier", RegistrationActivity.partyIdentifier);
            intent.putExtra("consent_id", OneMoneyApp.consentHandle);
            // The registration host is finished after the launch, so pressing Back on the login
            // screen does not return here.
            startActivity(intent);
            ((Activity) context).finish();
        } else if (viewId == R.id.button_signup) {
            // Each check below clears this flag on failure, but none returns early, so one tap
            // shows the error for every invalid field.
            boolean isVerified = true;

            mobileNumber = mobileField.getText().toString().trim();
            userName = nameField.getText().toString().trim();
            vuaValue = vuaField.getText().toString().trim();

            if (userName.equals("")) {
                isVerified = false;
                nameErrorText.setVisibility(View.VISIBLE);
                nameErrorText.setText(R.string.please_enter_valid_name_text);
            } else {
                // After trimming, only letters and spaces are allowed: "Ann Lee" passes, while
                // "Ann2" and "Anne-Marie" fail.
                Pattern etNamePattern = Pattern.compile("^[a-zA-Z ]+$");
                if (etNamePattern.matcher(userName).matches())
                    nameErrorText.setVisibility(View.INVISIBLE);
                else {
                    isVerified = false;
                    nameErrorText.setVisibility(View.VISIBLE);
                    nameErrorText.setText(R.string.please_enter_valid_name_text);
                }
            }

            // A number passes only if it has exactly 10 characters and
            // CommonUtils.isValidMobileNumber accepts it; for example, "98765" fails on length
            // alone.
            if (mobileNumber.equals("") || mobileNumber.length() != 10 || !CommonUtils.isValidMobileNumber(mobileNumber)) {
                isVerified = false;
                mobileErrorText.setVisibility(View.VISIBLE);
                mobileErrorText.setText(R.string.please_enter_valid_mobile_number);
            } else {
                mobileErrorText.setVisibility(View.INVISIBLE);
            }

            // An empty ID blocks sign-up and shows its own message.
            if (vuaValue.isEmpty()) {
                vuaErrorText.setVisibility(View.VISIBLE);
                vuaErrorText.setText(R.string.enter_vua_name);
                isVerified = false;
            } else if (vuaValue.length() < 1) {
                vuaErrorText.setVisibility(View.VISIBLE);
                vuaErrorText.setText(R.string.vua_min_characters);
            }

            if (tncCheckBox.isChecked()) {
                tncErrorText.setVisibility(View.INVISIBLE);
            } else {
                isVerified = false;
                tncErrorText.setVisibility(View.VISIBLE);

                // An unchecked box also raises a short toast, in addition to the inline error.
                Toast.makeText(getContext(), R.string.accept_terms_conditions, Toast.LENGTH_SHORT).show();
            }

            if (isVerified) {

                // Validation always runs first; the network check then decides between sending the
                // request and showing the offline alert.
                if (InternetStatus.isInternetOn(getContext())) {

                    userName = userName.trim();
                    mobileNumber = mobileNumber.trim();
                    activity.userLogin.setmUserName(userName);
                    activity.userLogin.setmMobileNumber(mobileNumber);
                    // A fixed domain suffix is appended to the stored ID, so an entry of "ann" is
                    // sent as "ann@" followed by that domain.
                    activity.userLogin.setmVua(vuaValue + "@acmefin");

                    // Build the signup request from the user's details
                    UserLoginModel userLogin = activity.userLogin;
                    // The values are put into a JSONObject and then read back out as the arguments
                    // to signUp. If a put fails, it is logged; the missing key then makes the
                    // read-back throw, and signUp is not called.
                    JSONObject requestObject = new JSONObject();
                    try {
                        requestObject.put("username", userLogin.getmUserName());
                        requestObject.put("phone_number", userLogin.getmMobileNumber());
                        requestObject.put("vua", userLogin.getmVua());
                        requestObject.put("termsAndConditions", true);
                    } catch (JSONException e) {
                        Constants.ShowLog.displayLog(activity.context.getPackageName(), "requestObjectForSignup", e.getMessage());
                    }

                    activity.progressDialog.setMessage(activity.getString(R.string.please_wait));
                    // The progress dialog is shown before the request is sent, and this method
                    // does not hide it.
                    activity.progressDialog.show();
                    try {
                        String requestUserName = requestObject.getString("username");
                        String requestPhoneNumber = requestObject.getString("phone_number");
                        String requestVua = requestObject.getString("vua");
                        boolean termsAccepted = requestObject.getBoolean("termsAndConditions");
                        activity.sdkClient.signUp(requestUserName, requestPhoneNumber, termsAccepted, requestVua,
                                new RegistrationOtpCallback(activity));
                    } catch (JSONException e) {
                    }
                } else {
                    InternetStatus.offlineAlert(getContext());
                }
            }
        } else if (viewId == R.id.button_tnc) {
            // Opens the terms page in the Custom Tab configured in onCreate.
            tabsIntent.launchUrl(getContext(), Uri.parse("https://www.acmefin.example/tandc.html"));
        } else if (viewId == R.id.mobile_number_info_icon) {
            // The question and answer are resolved to strings here and sent to CommonInfo as the
            // QUESTION and ANSWER extras.
            String question = context.getResources().getString(R.string.why_is_my_mobile_number_required);
            String answer = context.getResources().getString(R.string.lorem_ipsum_text);

            Intent intent = new Intent(context, CommonInfo.class);
            intent.putExtra("QUESTION", question);
            intent.putExtra("ANSWER", answer);
            startActivity(intent);
        }
    }
}
