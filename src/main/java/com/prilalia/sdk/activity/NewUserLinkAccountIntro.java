/*
 * Welcomes a newly signed-up user and introduces account linking. onCreate secures the window and
 * reads the login model passed as "USER_DATA". It greets the user by name when that model is
 * present and shows a generic welcome otherwise. It then lists five identifier kinds through
 * TextItemAdapter. The continue button's handler opens BanksListActivity.
 */
package com.prilalia.sdk.activity;

import app.accountlink.ui.TextItemAdapter;
import app.account.support.SessionStore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.sdk.R;
import com.prilalia.sdk.models.UserLoginModel;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserLinkAccountIntro extends SuperActivity {

    public RecyclerView linkAccountList;
    public TextItemAdapter adapter;
    public UserLoginModel userLogin;
    public TextView welcomeText;
    public ArrayList<String> featureNames = new ArrayList<>();
    public ProgressDialog progressDialog;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and hides the screen in the recent-apps preview; it is set
        // before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_new_link_account);
        // This is null when the extra is absent, which the branch below handles.
        userLogin = (UserLoginModel) getIntent().getSerializableExtra("USER_DATA");
        linkAccountList = findViewById(R.id.account_link_list_view);
        welcomeText = findViewById(R.id.welcome_user);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        context = this;
        String welcomeTextMessage = getString(R.string.welcome_text);
        if (userLogin != null)
            welcomeTextMessage = getString(R.string.welcome_user, userLogin.getmUserName());

        else {
            // An empty model replaces a missing one, so onContinueLinkAccountClick can call its
            // getters without a null check.
            userLogin = new UserLoginModel();
        }
        welcomeText.setText(welcomeTextMessage);
        new SessionStore(this);

        // The list order here is the order in which the features appear on screen.
        featureNames.add(getString(R.string.mobile_number));
        featureNames.add(getString(R.string.crn_number_text));
        featureNames.add(getString(R.string.account_number));
        featureNames.add(getString(R.string.folio_number));
        featureNames.add(getString(R.string.policy_number));
        adapter = new TextItemAdapter(this, featureNames,R.layout.link_account_features);
        // Fixed size is safe here because the five items are added before the adapter is attached,
        // and the list is not changed afterwards.
        linkAccountList.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        linkAccountList.setLayoutManager(mLayoutManager);
        linkAccountList.setAdapter(adapter);


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the username/password JSON from the login model, using the mobile number as the
     * username. Nothing is sent: the session came with sign-up (SessionCallback keeps it on the
     * model and in SessionStore), so the bank list opens at once, as it does after sign-up.
     */
    public void onContinueLinkAccountClick(View view) {
        JSONObject param = new JSONObject();
        try {
            // If a getter returns null, org.json's put removes the key rather than storing a null.
            param.put("username", userLogin.getmMobileNumber());
            param.put("password", userLogin.getmPassword());
        } catch (JSONException e) {
            // A failed put is only logged, and the bank list still opens.
            Constants.ShowLog.displayLog(context.getPackageName(), "onContinueLinkAccountClick", e.getMessage());
        }
        progressDialog.setMessage(getString(R.string.please_wait));
        Intent intent = new Intent(context, BanksListActivity.class);
        // Tags the launch with the source ACCOUNT_LINKING_INTRO for the bank list screen.
        intent.putExtra("SOURCE", "ACCOUNT_LINKING_INTRO");
        startActivity(intent);

   }

}
