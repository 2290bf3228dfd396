/*
 * Shows the consent timeline screen for one consent. onCreate reads the artefact id from the
 * launch extras and sets up a vertical list. If the device is online, it shows a modal progress
 * dialog and requests the timeline through ApiClient, using the stored session id and a
 * ConsentTimelineCallback bound to this activity. Otherwise it shows the offline alert.
 * bindConsentDetails fills the header card with the FIU name, status label and colour, and logo;
 * it reads consentModel directly, so that field must be set before it is called.
 */
package com.prilalia.sdk.activity;

import app.account.callbacks.ConsentTimelineCallback;
import app.account.support.SessionStore;
import app.account.support.SuccessFailureToaster;
import app.network.ApiCallback;
import app.network.ApiClient;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.component.NoDataLayout;
import com.prilalia.sdk.models.ConsentTimelineModel;
import com.prilalia.sdk.models.output.TimeLine;
import com.prilalia.sdk.utils.Constants;
import com.prilalia.sdk.utils.InternetStatus;

import java.util.ArrayList;

public class ConsentTimeLine extends SuperActivity implements View.OnClickListener {
    public ApiCallback apiCallback;
    public ApiClient apiClient;
    public ArrayList<TimeLine> timeLines = new ArrayList<>();
    public ProgressDialog progressDialog;
    public Context context;
    public RecyclerView timelineRecycler;
    public SessionStore sessionManager;
    public NoDataLayout noDataLayout;
    public SuccessFailureToaster errorToast;
    public ConsentTimelineModel consentModel;
    public TextView noDataText;
    public String sessionToken;
    public View consentInfoView, separatorView;
    /**
     * Read from the "ARTFEATID" extra. It stays null when the intent has no extras, and string
     * concatenation then appends the text null to the endpoint.
     */
    public String artefactId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_time_line);


        context = this;
        setHeadTitle(R.string.consent_timeline);
        sessionManager = new SessionStore(this);
        // The session id is read once here and passed with the timeline request.
        sessionToken = sessionManager.getSessionId();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
           artefactId = bundle.getString("ARTFEATID");
           bundle.getString("TIMESTAMP");
        }
        timelineRecycler = findViewById(R.id.consentTimelineRecycler);
        progressDialog= new ProgressDialog(this);
        consentInfoView = findViewById(R.id.consent_info);
        noDataText = findViewById(R.id.no_data_text);
        separatorView = findViewById(R.id.separator);
        noDataLayout = findViewById(R.id.consent_timeline_no_data_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        timelineRecycler.setLayoutManager(layoutManager);
        // The callback is built first because ApiClient takes it in its constructor; it holds this
        // activity so the response can reach the screen.
        apiCallback = new ConsentTimelineCallback(this);
        apiClient = new ApiClient(apiCallback, this);
        // The request is made only when online, and the dialog is non-cancelable, so the user
        // cannot dismiss it while the request runs.
        if (InternetStatus.isInternetOn(this)) {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
            apiClient.getJsonWithSession("API_CONSENT_TIMELINE", Constants.API_CONSENT_TIMELINE + artefactId, sessionToken, 0);
        } else
            InternetStatus.offlineAlert(this);
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Fills the header views inside consentInfoView in three steps: FIU name, then status, then
     * logo. It finally shows the separator, so the separator appears only once the details have
     * been bound.
     */
    public final void bindConsentDetails() {
        TextView fiuName = consentInfoView.findViewById(R.id.consent_bank_name);
        String bankName = consentModel.getFIUName();
        // A null or empty FIU name is shown as "-".
        if (bankName != null && !bankName.isEmpty()) {
            // Names containing "@onemoney" are shown as they are. All other names go through
            // getFiuName first.
            if (bankName.contains("@onemoney"))
                fiuName.setText(bankName);//vua
            else {
                bankName = OneMoneyApp.getFiuName(bankName);
                fiuName.setText(bankName);
            }
        } else
            fiuName.setText("-");

        TextView consentStatus = consentInfoView.findViewById(R.id.consent_status);
        // With a null status, the label and its colour are left as the layout set them.
        if (consentModel.getConsentStatus() != null) {

            // The switch matches case-sensitively, and any other value shows as active. For
            // example, "paused" in lower case does not match "PAUSED", so it gets the active
            // label.
            switch (consentModel.getConsentStatus()) {
                case "PAUSED":
                    consentStatus.setText(getString(R.string.paused));
                    break;
                case "REVOKED":
                    consentStatus.setText(getString(R.string.revoked));
                    break;
                case "EXPIRED":
                    consentStatus.setText(getString(R.string.expired));
                    break;
                default:
                    consentStatus.setText(getString(R.string.active));
                    break;
            }

            // The colour check upper-cases the status and looks for substrings, so it is broader
            // than the switch. For the lower-case "paused" above, the text reads active but is
            // turned red.
            if (consentModel.getConsentStatus().toUpperCase().contains("PAUSE") || consentModel.getConsentStatus().toUpperCase().contains("REVOKE") || (consentModel.getConsentStatus().toUpperCase().contains("EXPIRE")))
                consentStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
        }
        ImageView fiuLogo = consentInfoView.findViewById(R.id.fiu_logo);
        // The logo URL is looked up by FIU id, and the empty-state drawable shows until the image
        // loads or if it fails.
        Glide.with(this).load(OneMoneyApp.getFiuLogoUrl(consentModel.getFiuID())).placeholder(R.drawable.ic_empty_state).into(fiuLogo);
        separatorView.setVisibility(View.VISIBLE);
    }
}
