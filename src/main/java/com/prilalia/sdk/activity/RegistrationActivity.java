/*
 * Hosts the sign-up flow as swappable fragments. When launched with extras, it builds a
 * OneMoneyClient from the organisation, client and base-URL values. It publishes that client, the
 * base URL and the consent handle in OneMoneyApp's static fields for the rest of the SDK. The
 * steps are sign-up, OTP check and VUA setup, each shown by tag through showFragment. The activity
 * asks for SMS permissions on Android M and above. When a child activity started with request code
 * 111 returns OK, it passes the consent action flag back to its own caller and finishes.
 */
package com.prilalia.sdk.activity;

import app.account.support.SessionStore;
import app.consent.OneMoneyClient;
import app.login.ui.RegisterFragment;
import app.login.ui.SetVuaFragment;
import app.login.ui.VerifyOtpFragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.models.UserLoginModel;

public class RegistrationActivity extends SuperActivity {

    /**
     * initialTag names the first step shown. currentTag is refreshed from the top fragment on each
     * back press and keeps its last value when that fragment has no tag.
     */
    public String clientSecret, baseUrl,initialTag = "TAG_SIGNUP", otpReference, currentTag = "";
    public String organisationId;
    public ProgressDialog progressDialog;
    public FragmentManager fragmentManager;
    public OneMoneyClient sdkClient;
    public  String clientId;
    /**
     * Static, so every instance shares it. It is overwritten whenever extras arrive, and becomes
     * empty if "party_identifier" is absent.
     */
    public static String partyIdentifier = "";
    public SessionStore sessionManager;

    public UserLoginModel userLogin = new UserLoginModel();
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context=this;
        Toolbar toolbar = findViewById(R.id.registration_toolbar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            organisationId = bundle.getString("ORGANISATION_ID");
            clientId = bundle.getString("CLIENT_ID");
            clientSecret = bundle.getString("CLIENT_SECRET");
            baseUrl = bundle.getString("BASE_URL");
            // Defaults to an empty string when the key is missing, so the shared static never
            // becomes null from this line.
            partyIdentifier = bundle.getString("party_identifier", "");
            OneMoneyApp.consentHandle = bundle.getString("consent_id");
            // The client is built only when extras are present. Without them, sdkClient stays null
            // and OneMoneyApp.client keeps its earlier value.
            sdkClient = OneMoneyClient.create2(context, organisationId, clientId, clientSecret, baseUrl);
            OneMoneyApp.baseUrl=baseUrl;
            OneMoneyApp.client=sdkClient;

        }

        sessionManager = new SessionStore(this);
        SessionStore.prefs.getString("user_subid", "");

        progressDialog= new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        fragmentManager = getSupportFragmentManager();

        // Sign-up is the first step shown; a recreated activity keeps its restored step.
        if (savedInstanceState == null)
            showFragment(initialTag);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is made only when both permissions are missing. If RECEIVE_SMS is
            // granted but READ_SMS is not, nothing is asked.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_SMS) !=
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) !=
                    PackageManager.PERMISSION_GRANTED) {
                System.out.println();
                // Request code 999 is the one matched in onRequestPermissionsResult.
                requestPermissions(
                        new String[]{Manifest.permission.RECEIVE_SMS,
                                Manifest.permission.READ_SMS
                        }, 999);
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 999:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this,
                            android.Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                            &&  ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code expects data to be non-null on an OK result for request 111, since
        // getStringExtra is called on it. The flag is copied into a fresh intent so the caller of
        // this activity receives it.
        if (resultCode == RESULT_OK && requestCode == 111) {
            String consentActionFlag = data.getStringExtra("consent_action_type");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("consent_action_type", consentActionFlag);
            setResult(RESULT_OK, returnIntent);
            finish();//finishing activity
        }
    }

    /**
     * Tags are compared ignoring case. Each known tag replaces the container's content and pushes
     * a back-stack entry named after the tag. An unknown tag shows nothing, yet the method still
     * returns true.
     */
    public boolean showFragment(@NonNull String tag) {
        Fragment fragment = null;

        if (tag.equalsIgnoreCase("TAG_SIGNUP")) {
            fragment = new RegisterFragment();
        } else if (tag.equalsIgnoreCase("TAG_OTP")) {
            fragment = new VerifyOtpFragment();
        }
        else if (tag.equalsIgnoreCase("TAG_CONSENT"))
            fragment = new SetVuaFragment();


        if (fragment != null) {
            FragmentTransaction trans = getSupportFragmentManager()
                    .beginTransaction();
            trans.replace(R.id.fragment_container, fragment, tag);
            trans.addToBackStack(tag);
            trans.commit();
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Takes the first attached fragment, so at least one fragment must be attached; with none,
        // get(0) throws.
        Fragment fragment = fragmentManager.getFragments().get(0);


        if (fragment != null) {
            if( fragment.getTag() != null )
                currentTag = fragment.getTag();
        }
        // On the sign-up screen the back stack is popped and the activity is left as well
        if (currentTag.equals("TAG_SIGNUP")) {

            super.onBackPressed();
        }
        // For the OTP and VUA steps, one call pops back to the previous step, because showFragment
        // put each step on the back stack.
        super.onBackPressed();
    }
}
