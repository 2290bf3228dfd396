/*
 * Drives a real OTP login into NewConsentDetailsActivity, then tests approving, a refused
 * approval, account ticks, adding an account and OTP auto-fill on that review screen. The helpers
 * must run in order. logIn leaves the consent screen's intent queued on the login activity. review
 * builds the screen from that intent and waits for its consent. acceptWithATickedAccount ticks the
 * account and confirms. The other consent test classes reuse logIn and review. The host's outcome
 * is checked by handing the screen's result to the login activity, whose own result is what a host
 * receives.
 */
package com.prilalia.sdk.consent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilalia.sdk.R;
import com.prilalia.sdk.StandIn;
import com.prilalia.sdk.activity.BanksListActivity;
import com.prilalia.sdk.activity.LoginActivity;
import com.prilalia.sdk.activity.NewConsentDetailsActivity;
import com.prilalia.sdk.models.output.Consent;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;

import app.account.callbacks.ConsentAcceptListener;
import app.account.callbacks.ConsentApproveListener;
import app.accountlink.ui.ConsentBankAdapter;
import app.accountlink.ui.ConsentDetailsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing a pending consent (NewConsentDetailsActivity) after a real login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConsentsApproveTest {

    /** Logs in on the login screen with the OTP the stand-in sent; its next started activity is the consent screen. */
    static LoginActivity logIn(String consentId, String status) {
        // The SMS permissions are granted before the activity is built, so they are already held
        // when its setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StandIn.hostIntent(
                RuntimeEnvironment.getApplication(), LoginActivity.class, consentId, status)).setup().get();
        // The first signIn asks the server for an OTP, and the OTP layout turning visible marks
        // its arrival.
        login.signIn(null);
        StandIn.waitFor("the login OTP", () -> login.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        ((TextView) login.findViewById(R.id.lineField)).setText(StandIn.server().lastOtp(StandIn.MOBILE));
        // This second signIn submits the OTP read back from the server for StandIn.MOBILE, now
        // typed into lineField.
        login.signIn(null);
        // peekNextStartedActivity leaves the started intent queued, so review can still take it
        // with getNextStartedActivityForResult.
        StandIn.waitFor("the consent screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** The review screen the login opened, once it shows the consent and its accounts (unticked 100 ms after they show). */
    static NewConsentDetailsActivity review(LoginActivity login) {
        // getNextStartedActivityForResult removes the queued intent, so each login feeds exactly
        // one review call.
        NewConsentDetailsActivity screen = Robolectric.buildActivity(NewConsentDetailsActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        // A non-null consentArtefactId is the sign that the consent has loaded into the screen.
        StandIn.waitFor("the consent", () -> screen.consent.consentArtefactId != null);
        // Idling 200 ms runs past the 100 ms delay after which the accounts are unticked, so every
        // caller starts from unticked accounts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return screen;
    }

    /**
     * Tapping the bank-selection layout ticks the single account, and accept then opens an
     * AlertDialog whose positive button sends the approval.
     */
    static void acceptWithATickedAccount(NewConsentDetailsActivity screen) {
        screen.findViewById(R.id.layout_bank_selection).performClick();
        screen.acceptButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The shown FIU name is checked first; approval must then finish the screen and move
     * c-pending-1 to ACTIVE on the server.
     */
    @Test
    public void approveActivatesTheConsentAndTheHostGetsAccept() {
        LoginActivity login = logIn("c-pending-1", "PENDING");
        NewConsentDetailsActivity screen = review(login);
        assertEquals("fiu-acme-lending", screen.fiuNameText.getText().toString());

        acceptWithATickedAccount(screen);
        StandIn.waitFor("the approval", screen::isFinishing);
        assertEquals("ACTIVE", StandIn.server().consentStatus("c-pending-1"));
        // Activities built one by one get no results delivered between them, so the screen's code
        // and intent are passed to the login by hand.
        shadowOf(login).receiveResult(screen.getIntent(),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The login turns the screen's RESULT_OK into its own RESULT_OK and carries ACCEPT in
        // consent_action_type.
        assertEquals("ACCEPT", shadowOf(login).getResultIntent().getStringExtra("consent_action_type"));
    }

    /** The stand-in refuses to approve an active consent; a refusal the tasks give as false is no success either. */
    @Test
    public void refusalGivesNoSuccessAndNoResult() {
        // c-active-2 is already active on the server, so its approval is refused; passing PENDING
        // to logIn still opens the review screen.
        NewConsentDetailsActivity screen = review(logIn("c-active-2", "PENDING"));
        acceptWithATickedAccount(screen);
        // The progress dialog closing marks the end of the refused request.
        StandIn.waitFor("the refusal", () -> !screen.progressDialog.isShowing());

        // Feeding false to both listeners checks that a false answer leaves the screen open and
        // sets no RESULT_OK.
        new ConsentAcceptListener(screen).onSuccess(false);
        new ConsentApproveListener(screen).onSuccess(false);
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The refused approval leaves the server's status as it was.
        assertEquals("ACTIVE", StandIn.server().consentStatus("c-active-2"));
    }

    /** The accounts row drawn again keeps the ticks; a new list's row bound before its accounts are drawn unticks them. */
    @Test
    public void theAccountsRowKeepsItsTicksWhenDrawnAgain() {
        NewConsentDetailsActivity screen = review(logIn("c-pending-1", "PENDING"));
        // This tap ticks the one account, so itemChecked holds a single true.
        screen.findViewById(R.id.layout_bank_selection).performClick();
        // Redrawing every row rebinds the accounts row, and after the 100 ms untick delay the tick
        // must still be there.
        screen.recyclerView.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // ConsentBankAdapter.itemChecked is static, so it shows whatever the last bound adapter
        // wrote, across adapters and screens.
        assertEquals(Collections.singletonList(true), ConsentBankAdapter.itemChecked);

        // This new adapter over the same models binds position 1, the accounts row, before its
        // accounts are drawn, which resets the shared ticks to false.
        ConsentDetailsAdapter rows = new ConsentDetailsAdapter(screen, screen.getDetailModels(), null, screen.getAccountModels(), screen, true);
        rows.onBindViewHolder(rows.onCreateViewHolder(screen.recyclerView, 0), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Collections.singletonList(false), ConsentBankAdapter.itemChecked);
    }

    @Test
    public void addAccountOpensTheBanksAndReloadsTheConsentOnReturn() {
        NewConsentDetailsActivity screen = review(logIn("c-pending-1", "PENDING"));
        // The current Consent object is kept so that the reload can be recognised by a new object
        // rather than by content.
        Consent shown = screen.consent;
        // the add-account control of the accounts row, the second
        ((ConsentDetailsAdapter.ConsentDetailsViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(1))
                .addAccountButton.performClick();
        // The add-account button starts BanksListActivity for a result, so the intent is taken
        // with its request.
        ShadowActivity.IntentForResult banks = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BanksListActivity.class.getName(), banks.intent.getComponent().getClassName());

        // once the accounts are linked, the bank list opens the host's consent again
        BanksListActivity list = Robolectric.buildActivity(BanksListActivity.class, banks.intent).setup().get();
        // A successful ACCOUNT_LINKING result makes the bank list start the consent again,
        // carrying c-pending-1 as CONSENT_ID.
        list.onActivityResult(Constants.IntentRequestCodes.ACCOUNT_LINKING, Activity.RESULT_OK, new Intent());
        assertEquals("c-pending-1", shadowOf(list).getNextStartedActivity().getStringExtra("CONSENT_ID"));

        // RESULT_OK with no data sent back to the review screen makes it fetch the consent anew; a
        // new object with an artefact id means the fetch finished.
        shadowOf(screen).receiveResult(banks.intent, Activity.RESULT_OK, null);
        StandIn.waitFor("the consent again", () -> screen.consent != shown && screen.consent.consentArtefactId != null);
    }

    @Test
    public void otpBroadcastFillsTheOtpField() throws Exception {
        NewConsentDetailsActivity screen = review(logIn("c-pending-1", "PENDING"));
        // the popup that the server's reply to API_SEND_OTP opens
        screen.consentHandler.onSuccess("API_SEND_OTP", new JSONObject().put("status", true), 0);
        // getOtpField turns non-null only once the popup opened by the API_SEND_OTP reply exists.
        StandIn.waitFor("the OTP popup", () -> screen.getOtpField() != null);

        // five digits, so that the field does not go on to submit it
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("otp").putExtra("message", "12345"));
        // Idling the main looper delivers the local "otp" broadcast, and the screen's receiver
        // copies its message into the OTP field.
        ShadowLooper.idleMainLooper();
        assertEquals("12345", screen.getOtpField().getText().toString());
    }
}
