package com.prilalia.sdk.accountlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.google.gson.Gson;
import com.poovam.pinedittextfield.LinePinField;
import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.StandIn;
import com.prilalia.sdk.activity.AccountVerificationActivity;
import com.prilalia.sdk.activity.BanksListActivity;
import com.prilalia.sdk.activity.NewConsentDetailsActivity;
import com.prilalia.sdk.models.Bank;
import com.prilalia.sdk.models.Identifier;
import com.prilalia.sdk.models.LinkedAccountsModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.account.support.SuccessFailureToaster;
import app.accountlink.ui.BankListAdapter;
import app.accountlink.ui.BankVerificationAdapter;
import app.accountlink.ui.InputFieldAdapter;
import app.accountlink.ui.LinkAccountsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing banks, discovering accounts at them and linking the accounts, against the server
 * stand-in: BanksListActivity and AccountVerificationActivity with their adapters and callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLinkJobTest {

    /**
     * Set by verification() so that leave() can pause the screen. Only the latest controller is
     * kept.
     */
    private ActivityController<AccountVerificationActivity> screen;

    /** LocalBroadcastManager outlives a test: the screen left open would read the next test's OTPs. */
    @After
    public void leave() {
        // Null when a test never opened the verification screen.
        if (screen != null) {
            screen.pause();
        }
    }

    @Before
    public void logIn() throws Exception {
        OneMoneyApp.baseUrl = StandIn.server().baseUrl();
        String ref = post("app/loginwithotp/send", new JSONObject().put("phone_number", StandIn.MOBILE)).getString("otp_reference");
        String session = post("app/loginwithotp/verify", new JSONObject().put("phone_number", StandIn.MOBILE)
                .put("otp_reference", ref).put("code", StandIn.server().lastOtp(StandIn.MOBILE))).getString("sessionId");
        // commit writes synchronously, so the session is stored before the first screen reads it;
        // apply could still be pending.
        RuntimeEnvironment.getApplication().getSharedPreferences("OneMoney", Context.MODE_PRIVATE).edit()
                .putString("session_id", session).putString("user_phone", StandIn.MOBILE).commit();
    }

    @Test
    public void chooseTwoBanksLinkTheirAccountsByOtpAndContinueToTheConsent() throws Exception {
        // setup() creates, starts and resumes the screen. The test takes a non-null bankAdapter as
        // the sign that the FIP list has arrived.
        BanksListActivity list = Robolectric.buildActivity(BanksListActivity.class).setup().get();
        StandIn.waitFor("the FIP list", () -> list.bankAdapter != null);
        // Beta Bank is DISABLED in the FIP list: a tap leaves it unchosen
        View beta = row(list.banksList, 2);
        assertEquals(View.VISIBLE, beta.findViewById(R.id.fip_status).getVisibility());
        click(beta, R.id.layout_bank_selection);
        // selectionStates is static and indexed by row position, so position 2 being false means
        // Beta was not chosen.
        assertFalse(BankListAdapter.selectionStates.get(2));
        // With nothing chosen yet, the wrapper around the Link button stays hidden.
        assertEquals(View.GONE, list.buttonWrapper.getVisibility());
        // Chooses Acme at row 0 and the GST Network at row 1. These become selectedBanks 0 and 1
        // below.
        click(row(list.banksList, 0), R.id.layout_bank_selection);
        click(row(list.banksList, 1), R.id.layout_bank_selection);
        // a row that showed an unselectable, unchosen bank, reused for the chosen Acme
        BankListAdapter.BankViewHolder reused = list.bankAdapter.onCreateViewHolder(list.banksList, 0);
        // Beta is marked unselectable directly, so the first bind draws the unselectable style.
        list.bankItems.get(2).setSelectable(false);
        list.bankAdapter.onBindViewHolder(reused, 2);
        list.bankAdapter.onBindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.checkIcon.getVisibility());
        assertEquals(1f, reused.selectionLayout.getAlpha(), 0f);
        // Link fills OneMoneyApp.selectedBanks with the chosen banks and starts the verification
        // screen.
        list.linkButton.performClick();

        // The same intent later serves both to open the screen and to hand its result back to the
        // list.
        Intent toVerify = shadowOf(list).getNextStartedActivity();
        AccountVerificationActivity verify = verification(toVerify);
        Bank acme = OneMoneyApp.selectedBanks.get(0), gst = OneMoneyApp.selectedBanks.get(1);
        // Discovery runs for both banks on background threads. Each bank's apiStatus turns
        // "discovered" once its accounts arrive.
        StandIn.waitFor("discovery at both banks", () -> "discovered".equals(acme.getApiStatus()) && "discovered".equals(gst.getApiStatus()));
        // Acme's account at position 1 is the term deposit ticked below. Position 0 is left
        // unticked.
        assertEquals("ACME-TD-1002", acme.getLinkModels().get(1).getAccountNumber());
        assertEquals(1, gst.getLinkModels().size());
        // the identifier fields write no mobile number to the log
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("InputFieldAdapter")) {
            assertFalse(log.msg.contains(StandIn.MOBILE));
        }

        // Acme: tick the term deposit, link it, and give the OTP the stand-in sent
        click(row(accounts(verify, 0), 1), R.id.account_card);
        // send_otp_to_link is the bank row's button. The GST account below uses its own account
        // row's send_otp instead.
        linkBySms(verify, row(verify.bankDetailsRecyclerView, 0), R.id.send_otp_to_link);
        StandIn.waitFor("Acme linked", () -> "Linked".equals(acme.getApiStatus()));
        // GST Network: the account links with its user name, then the OTP
        View gstAccount = row(accounts(verify, 1), 0);
        ((EditText) gstAccount.findViewById(R.id.user_name)).setText("asha_gst");
        linkBySms(verify, gstAccount, R.id.send_otp);
        StandIn.waitFor("GST linked", () -> "Linked".equals(gst.getApiStatus()));
        // Acme is checked again after GST links, so linking the second bank must not reset the
        // first.
        assertEquals("Linked", acme.getApiStatus());
        assertTrue(acme.getLinkModels().get(1).isActivated());
        // The unticked first account is null, not false: only linked accounts get marked.
        assertNull(acme.getLinkModels().get(0).isActivated());
        assertTrue(gst.getLinkModels().get(0).isActivated());

        // The bottom section holding Continue is visible once both banks are linked.
        assertEquals(View.VISIBLE, verify.bottomSectionLayout.getVisibility());
        verify.continueBtn.performClick();
        // Continue closes the verification screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Robolectric does not pass results between activities on its own, so the result is handed
        // to the list here. That makes the list start the consent screen.
        shadowOf(list).receiveResult(toVerify, Activity.RESULT_OK, null);
        Intent toConsent = shadowOf(list).getNextStartedActivity();
        assertEquals(NewConsentDetailsActivity.class.getName(), toConsent.getComponent().getClassName());
        // The consent screen receives the base URL under the key BaseUrl, not the host's BASE_URL.
        assertEquals(StandIn.server().baseUrl(), toConsent.getStringExtra("BaseUrl"));
        // The list passes the consent screen's action type out: it finishes with RESULT_OK and the
        // same extra.
        shadowOf(list).receiveResult(toConsent, Activity.RESULT_OK, new Intent().putExtra("consent_action_type", "CONSENT_APPROVED"));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("CONSENT_APPROVED", shadowOf(list).getResultIntent().getStringExtra("consent_action_type"));
        // every request of the job went through one queue, with its four network threads
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count());

        // the linked GST account's row reused for a second GSTIN account: its user name is typed
        // and cleared for that account alone
        LinkedAccountsModel second = new LinkedAccountsModel();
        // A second GSTIN account is appended, so that position 1 exists for the reused row below.
        second.setAccountType("GSTIN");
        second.setAccountNumber("29ABCDE1234F2Z4");
        gst.getLinkModels().add(second);
        RecyclerView gstList = accounts(verify, 1);
        LinkAccountsAdapter gstAccounts = (LinkAccountsAdapter) gstList.getAdapter();
        LinkAccountsAdapter.AccountViewHolder account = gstAccounts.onCreateViewHolder(gstList, 0);
        // The same holder is bound to position 0, then to position 1. The user name typed and
        // cleared next must then affect account 1 only.
        gstAccounts.onBindViewHolder(account, 0);
        gstAccounts.onBindViewHolder(account, 1);
        assertTrue(account.userNameInput.isFocusableInTouchMode());
        account.userNameInput.setText("asha_gst2");
        account.userNameInput.setText("");
        // Account 0 stays selected after clearing, so the text watcher no longer points at it once
        // the row shows account 1.
        assertTrue(gst.getLinkModels().get(0).getSelected());
        // a bank row that showed the GST Network, reused for Acme
        BankVerificationAdapter.BankViewHolder bankRow = verify.bankVerificationAdapter.onCreateViewHolder(verify.bankDetailsRecyclerView, 0);
        // GST at position 1 is bound first, then Acme at position 0. Acme's link button must show
        // again.
        verify.bankVerificationAdapter.onBindViewHolder(bankRow, 1);
        verify.bankVerificationAdapter.onBindViewHolder(bankRow, 0);
        assertEquals(View.VISIBLE, bankRow.sendOtpToLink.getVisibility());
    }

    @Test
    public void eachBankGetsItsOwnDiscoveryAndAnotherNumberIsProvenByOtp() throws Exception {
        // BETA-FIP is listed first, so Beta is row 0 and Acme row 1 on the verification screen.
        choose("BETA-FIP", "ACME-FIP");
        Bank beta = OneMoneyApp.selectedBanks.get(0), acme = OneMoneyApp.selectedBanks.get(1);
        // an identifier with no value yet beside the mobile number
        acme.getIdentifiers().add(new Identifier(new JSONObject("{\"identifier\":\"PAN\",\"identifierSize\":10,\"identifierType\":\"WEAK\"}")));
        // An empty intent is used; the banks come from OneMoneyApp.selectedBanks, filled above.
        AccountVerificationActivity verify = verification(new Intent());
        // Beta, disabled in the FIP list, fails discovery while Acme succeeds. The failed row
        // shows the retry-after-an-hour text.
        StandIn.waitFor("discovery at both banks", () -> "failed".equals(beta.getApiStatus()) && "discovered".equals(acme.getApiStatus()));
        assertEquals(verify.getString(R.string.something_went_wrong_kindly_retry_after_an_hour),
                ((TextView) row(verify.bankDetailsRecyclerView, 0).findViewById(R.id.failed_text)).getText().toString());
        // Each count is shown with a leading space: one discovered bank, one failed.
        assertEquals(" 1", verify.discoveredCountText.getText().toString());
        assertEquals(" 1", verify.failedCountText.getText().toString());
        // Only banks that discovered accounts are in discoveredBanks.
        assertEquals(Collections.singletonList(acme), OneMoneyApp.discoveredBanks);
        // Beta's row drawn again; ticking Acme's deposit then readies Acme's link button
        verify.bankVerificationAdapter.notifyItemChanged(0);
        // Runs the main looper 100 ms ahead, so the rebind from notifyItemChanged finishes before
        // the click.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        click(row(accounts(verify, 1), 1), R.id.account_card);
        assertTrue(row(verify.bankDetailsRecyclerView, 1).findViewById(R.id.send_otp_to_link).isClickable());

        // Adding another account resets Acme: apiStatus goes back to null and Acme leaves
        // discoveredBanks.
        click(row(verify.bankDetailsRecyclerView, 1), R.id.add_another_account);
        assertNull(acme.getApiStatus());
        assertTrue(OneMoneyApp.discoveredBanks.isEmpty());
        // another number needs the OTP the stand-in sends to it; a wrong one is refused
        View acmeRow = row(verify.bankDetailsRecyclerView, 1);
        ((EditText) row(acmeRow.findViewById(R.id.input_recycler), 0).findViewById(R.id.lineField)).setText("8888888888");
        // send_otp on the bank row starts discovery for the number typed, and this first asks for
        // an OTP.
        click(acmeRow, R.id.send_otp);
        StandIn.waitFor("an OTP asked for", () -> "discovery_authentication_pending".equals(acme.getApiStatus()));
        String otp = StandIn.server().lastOtp("8888888888");
        ((LinePinField) row(verify.bankDetailsRecyclerView, 1).findViewById(R.id.otp_input)).setText(wrong(otp));
        // The off-by-one code is refused with invalid_otp. The pin field is then overwritten with
        // the right code.
        StandIn.waitFor("the wrong OTP refused", () -> "invalid_otp".equals(acme.getApiStatus()));
        ((LinePinField) row(verify.bankDetailsRecyclerView, 1).findViewById(R.id.otp_input)).setText(otp);
        StandIn.waitFor("the other number's account", () -> "discovered".equals(acme.getApiStatus()));
        // Only the other number's single account is listed; the accounts from the earlier
        // discovery are gone.
        assertEquals(1, acme.getLinkModels().size());
        assertEquals("ACME-CUR-2001", acme.getLinkModels().get(0).getAccountNumber());

        // the number's field reused for the PAN, which has no value yet
        String number = acme.getIdentifiers().get(0).getValue();
        RecyclerView fields = row(verify.bankDetailsRecyclerView, 1).findViewById(R.id.input_recycler);
        InputFieldAdapter inputs = (InputFieldAdapter) fields.getAdapter();
        InputFieldAdapter.InputFieldViewHolder field = inputs.onCreateViewHolder(fields, 0);
        inputs.onBindViewHolder(field, 0);
        // The holder that showed the number is bound to the PAN at position 1. Its text must
        // clear, and its watcher must move: the PAN typed goes to identifier 1, while identifier 0
        // keeps the number.
        inputs.onBindViewHolder(field, 1);
        assertEquals("", field.inputField.getText().toString());
        field.inputField.setText("ABCDE1234F");
        assertEquals(number, acme.getIdentifiers().get(0).getValue());
        assertEquals("ABCDE1234F", acme.getIdentifiers().get(1).getValue());
    }

    @Test
    public void aWrongLinkOtpIsRefusedOnTheFailureBannerAndAResentOneLinks() throws Exception {
        choose("ACME-FIP");
        Bank acme = OneMoneyApp.selectedBanks.get(0);
        AccountVerificationActivity verify = verification(new Intent());
        StandIn.waitFor("discovery", () -> "discovered".equals(acme.getApiStatus()));
        click(row(accounts(verify, 0), 1), R.id.account_card);
        click(row(verify.bankDetailsRecyclerView, 0), R.id.send_otp_to_link);
        StandIn.waitFor("the OTP popup", () -> verify.linePinField != null);
        sms(verify, wrong(StandIn.server().lastOtp(StandIn.MOBILE)));
        // statusToast stays null until the adapter shows its first banner.
        StandIn.waitFor("the refusal", () -> verify.bankVerificationAdapter.statusToast != null);
        SuccessFailureToaster banner = verify.bankVerificationAdapter.statusToast;
        assertEquals("failure", banner.type);
        assertEquals(verify.getString(R.string.entered_invalid_otp), banner.messageView.getText().toString());
        // The pin field is emptied after a refusal, so a fresh code can be entered.
        assertEquals("", verify.linePinField.getText().toString());

        // Runs the main looper a minute ahead. The resend button is expected to be visible after
        // that wait.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        View resend = verify.otpPopup.rootView.findViewById(R.id.resend_button);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // A different banner object marks the reply to the resend, and its type must be success.
        StandIn.waitFor("the resend", () -> verify.bankVerificationAdapter.statusToast != banner);
        assertEquals("success", verify.bankVerificationAdapter.statusToast.type);
        sms(verify, StandIn.server().lastOtp(StandIn.MOBILE));
        StandIn.waitFor("Acme linked", () -> "Linked".equals(acme.getApiStatus()));
        assertTrue(acme.getLinkModels().get(1).isActivated());
    }

    @Test
    public void theDirectAuthenticationDialogNamesTheBank() throws Exception {
        choose("ACME-FIP", "GSTN");
        AccountVerificationActivity verify = verification(new Intent());
        // Waits until both banks have discovered accounts, so both rows and their adapters exist.
        StandIn.waitFor("discovery at both banks", () -> OneMoneyApp.discoveredBanks.size() == 2);
        // the stand-in never answers DIRECT, so its reply is handed to the link callbacks
        JSONObject direct = new JSONObject("{\"data\":{\"AuthenticatorType\":\"DIRECT\",\"refUrl\":\"https://fip.invalid/auth\"}}");
        // The bank-level handler is given Acme's position, and its dialog must name Acme. The
        // account-level callback below gets account position 0 of GST's list and must name the GST
        // Network.
        verify.bankVerificationAdapter.otpHandler.onSuccess("API_LINK_ACC", direct, verify.bankVerificationAdapter.indexOfBank("Acme Bank"));
        assertTrue(dialogMessage().contains("Acme Bank"));
        ((LinkAccountsAdapter) accounts(verify, 1).getAdapter()).linkCallback.onSuccess("API_LINK_ACC", direct, 0);
        assertTrue(dialogMessage().contains("GST Network"));
    }

    /** Opens the verification screen, to be paused after the test. */
    private AccountVerificationActivity verification(Intent intent) {
        // setup() brings the screen to resumed. The controller is kept in screen so it can be
        // paused after the test.
        screen = Robolectric.buildActivity(AccountVerificationActivity.class, intent).setup();
        return screen.get();
    }

    /** Puts copies of the listed FIPs of the stand-in's FIP list in selectedBanks, as Link does. */
    private static void choose(String... fipIds) {
        BanksListActivity list = Robolectric.buildActivity(BanksListActivity.class).setup().get();
        StandIn.waitFor("the FIP list", () -> list.bankAdapter != null);
        for (String fipId : fipIds) {
            for (Bank bank : list.bankItems) {
                // Copies follow the order of fipIds, so selectedBanks positions match the argument
                // order. An id missing from the list adds nothing.
                if (bank.getFipId().equals(fipId)) {
                    // A Gson round trip makes a deep copy, so changes to the selected bank leave
                    // the list screen's item untouched.
                    OneMoneyApp.selectedBanks.add(new Gson().fromJson(new Gson().toJson(bank), Bank.class));
                }
            }
        }
    }

    /**
     * Taps the button that asks for a link OTP, then hands the OTP that the stand-in sent to the
     * user's number to the popup that opens, as the SMS reader does.
     */
    private static void linkBySms(AccountVerificationActivity verify, View row, int button) {
        // The earlier pin field is remembered, so the wait below needs a new popup rather than one
        // left from a previous link.
        LinePinField before = verify.linePinField;
        click(row, button);
        StandIn.waitFor("the OTP popup", () -> verify.linePinField != null && verify.linePinField != before);
        sms(verify, StandIn.server().lastOtp(StandIn.MOBILE));
    }

    private static void sms(AccountVerificationActivity verify, String otp) {
        // Sends the action "otp" with the code under the extra "message".
        LocalBroadcastManager.getInstance(verify).sendBroadcast(new Intent("otp").putExtra("message", otp));
        // LocalBroadcastManager delivers through the main looper, so idling runs the receiver
        // before the method returns.
        ShadowLooper.idleMainLooper();
    }

    private static String wrong(String otp) {
        // Adds one and wraps at a million, keeping six digits. For example, 123456 becomes 123457,
        // and 999999 becomes 000000. The OTP must parse as an int.
        return String.format("%06d", (Integer.parseInt(otp) + 1) % 1_000_000);
    }

    /** The row at this position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // The list is measured 1080 wide with unbounded height, so every row is laid out. Without
        // a layout, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView accounts(AccountVerificationActivity verify, int bank) {
        // The account list nested in a bank row; bank is that row's position.
        return row(verify.bankDetailsRecyclerView, bank).findViewById(R.id.link_accounts_recycler);
    }

    private static void click(View row, int id) {
        // Idles after the click, so whatever the click posted has run before the test checks.
        row.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String dialogMessage() {
        // Reads the message of the most recent dialog Robolectric recorded.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        // Uses plain HttpURLConnection outside the SDK, so logging in does not rely on the screens
        // under test.
        HttpURLConnection connection = (HttpURLConnection) new URL(StandIn.server().baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException on an error status, which fails the test's setup.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
