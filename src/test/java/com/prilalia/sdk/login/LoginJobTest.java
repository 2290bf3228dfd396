/*
 * Tests LoginActivity's OTP sign-in against the StandIn server. It covers the screen chosen by
 * consent status, input checks, server refusals and resends, OTP masking, the sign-up hand-off and
 * the on-screen keyboard, plus a client error for a non-JSON reply. The Login button first
 * requests an OTP and, once the OTP layout shows, signs in. The helpers at the end drive it: open
 * builds the screen and clears its queued starts, generate and generateOtp type a number and tap
 * Login, and enterOtp or enterOtpAndStay submit an OTP. banner reads the open dialog's message.
 */
package com.prilalia.sdk.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilalia.sdk.R;
import com.prilalia.sdk.StandIn;
import com.prilalia.sdk.activity.ConsentDetailsActivity;
import com.prilalia.sdk.activity.LoginActivity;
import com.prilalia.sdk.activity.NewConsentDetailsActivity;
import com.prilalia.sdk.activity.RegistrationActivity;
import com.prilalia.sdk.interfaces.SessionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.account.support.SessionStore;
import app.consent.OneMoneyClient;
import app.sdk.core.SdkError;

import static com.prilalia.sdk.StandIn.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by OTP on LoginActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void signInOpensThePendingConsentAndHandsItsResultToTheHost() {
        LoginActivity login = open("c-pending-1", "PENDING");
        generateOtp(login, MOBILE);
        // After the OTP is sent, the banner confirms it and the button still reads Login.
        assertEquals(login.getString(R.string.otp_sent_successfully), banner(login));
        assertEquals(login.getString(R.string.login), ((TextView) login.findViewById(R.id.button_login)).getText().toString());

        Intent next = enterOtp(login, StandIn.server().lastOtp(MOBILE));
        assertEquals(NewConsentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-pending-1", next.getStringExtra("CONSENT_ID"));
        // The consent screen gets the server's base URL and the INNER_REQUEST marker along with
        // the consent id.
        assertEquals(StandIn.server().baseUrl(), next.getStringExtra("BaseUrl"));
        assertEquals("INNER_REQUEST", next.getStringExtra("INNER_REQUEST"));
        // The session id must be stored and must appear in no log message; the phone number is
        // stored beside it.
        String session = SessionStore.prefs.getString("session_id", "");
        assertFalse(session.isEmpty());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(session)));
        assertEquals(MOBILE, SessionStore.prefs.getString("user_phone", null));

        ShadowActivity screen = shadowOf(login);
        // A RESULT_OK with ACCEPT from the consent screen finishes the login, passes ACCEPT on to
        // the host and adds the number as Identifier.
        screen.receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("consent_action_type", "ACCEPT"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        assertEquals("ACCEPT", screen.getResultIntent().getStringExtra("consent_action_type"));
        assertEquals(MOBILE, screen.getResultIntent().getStringExtra("Identifier"));
    }

    @Test
    public void withoutStatusTheNewConsentOpensAndOtherStatusesOpenTheConsentDetails() {
        // With no status the review screen opens and the login stays open to receive its result.
        LoginActivity login = open("c-pending-1", null);
        generateOtp(login, MOBILE);
        Intent next = enterOtp(login, StandIn.server().lastOtp(MOBILE));
        assertEquals(NewConsentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-pending-1", next.getStringExtra("CONSENT_ID"));
        assertFalse(login.isFinishing());

        // With ACTIVE the details screen opens instead and the login finishes at once.
        login = open("c-active-2", "ACTIVE");
        generateOtp(login, MOBILE);
        next = enterOtp(login, StandIn.server().lastOtp(MOBILE));
        assertEquals(ConsentDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c-active-2", next.getStringExtra("CONSENT_ID"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void badNumbersAndOtpsAreStoppedOnTheScreen() {
        LoginActivity login = open("c-pending-1", "PENDING");
        TextView numberError = login.findViewById(R.id.mobile_number_error_message);
        // An empty number gets enter_mobile_number and five digits get enter_valid_mobile_number;
        // in both cases the OTP layout stays hidden.
        generate(login, "");
        assertEquals(login.getString(R.string.enter_mobile_number), numberError.getText().toString());
        assertEquals(View.VISIBLE, numberError.getVisibility());
        generate(login, "99999");
        assertEquals(login.getString(R.string.enter_valid_mobile_number), numberError.getText().toString());
        assertEquals(View.VISIBLE, numberError.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.otp_layout).getVisibility());

        generateOtp(login, MOBILE);
        TextView otpError = login.findViewById(R.id.error_pin);
        // An empty OTP and a five-digit OTP are stopped on the screen; nothing is started, so null
        // comes back.
        assertNull(enterOtpAndStay(login, ""));
        assertEquals(login.getString(R.string.enter_otp), otpError.getText().toString());
        assertEquals(View.VISIBLE, otpError.getVisibility());
        assertNull(enterOtpAndStay(login, "12345"));
        assertEquals(login.getString(R.string.enter_valid_otp), otpError.getText().toString());

        // With no active network a correct OTP is stopped by the no_internet_connection alert
        // instead of being sent.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(enterOtpAndStay(login, StandIn.server().lastOtp(MOBILE)));
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        assertEquals(login.getString(R.string.no_internet_connection),
                shadowOf(offline).getMessage().toString());
    }

    @Test
    public void refusalsAreShownInTheScreensWordsAndAResentOtpSignsIn() {
        LoginActivity login = open("c-pending-1", "PENDING");
        // The server refuses this number; dialogHelper being created marks its reply, and the OTP
        // layout stays hidden.
        generate(login, "8888888888");
        StandIn.waitFor("the refusal", () -> login.dialogHelper != null);
        assertEquals(login.getString(R.string.invalid_mobile_number_or_pin_please_try_again), banner(login));
        assertEquals(View.GONE, login.findViewById(R.id.otp_layout).getVisibility());

        generateOtp(login, MOBILE);
        String first = StandIn.server().lastOtp(MOBILE);
        // The OTP typed is sure to differ from the one sent: 000001 if the server sent 000000,
        // otherwise 000000.
        enterOtpAndStay(login, first.equals("000000") ? "000001" : "000000");
        StandIn.waitFor("the refusal", () -> login.getString(R.string.invalid_otp_provided).equals(banner(login)));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Resend is found by its label; the newly sent OTP arrives as a broadcast and must fill
        // the field before it is submitted.
        withText(login, R.string.resend_otp).performClick();
        StandIn.waitFor("the resend", () -> login.getString(R.string.otp_resent_successfully).equals(banner(login)));
        String second = StandIn.server().lastOtp(MOBILE);
        LocalBroadcastManager.getInstance(login).sendBroadcast(new Intent("otp").putExtra("message", second));
        StandIn.waitFor("the OTP from the broadcast", () -> second.equals(otpField(login).getText().toString()));
        // The resent OTP signs in and opens the review screen.
        Intent next = enterOtp(login, second);
        assertEquals(NewConsentDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showHideOtpAndSignUpWithTheHostsExtras() {
        LoginActivity login = open("c-pending-1", "PENDING");
        View toggle = login.findViewById(R.id.toggle_password);
        // The field starts plain: the first toggle masks it as a numeric password, and the second
        // shows it again.
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, otpField(login).getInputType());
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_NUMBER, otpField(login).getInputType());

        withText(login, R.string.sign_up).performClick();
        Intent signUp = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), signUp.getComponent().getClassName());
        // Each host extra must reach RegistrationActivity unchanged; the extra's name serves as
        // the failure message.
        for (String extra : new String[]{"ORGANISATION_ID", "CLIENT_ID", "CLIENT_SECRET", "BASE_URL", "party_identifier"}) {
            assertEquals(extra, login.getIntent().getStringExtra(extra), signUp.getStringExtra(extra));
        }
    }

    @Test
    public void theKeyboardTypesErasesAndEntersIntoTheNumberField() {
        LoginActivity login = open("c-pending-1", "PENDING");
        EditText number = login.findViewById(R.id.mobile_number);
        // The field is emptied so that it holds only the digits typed below.
        number.setText("");
        // A one-element array lets the lambda count editor actions.
        int[] actions = new int[1];
        number.setOnEditorActionListener((view, action, event) -> {
            actions[0]++;
            return true;
        });
        // Ten digits from 9 down to 0 give 9876543210. Erase drops the trailing 0, leaving
        // 987654321, and Enter fires the editor action once.
        int[] keys = {R.id.button_9, R.id.button_8, R.id.button_7, R.id.button_6, R.id.button_5, R.id.button_4,
                R.id.button_3, R.id.button_2, R.id.button_1, R.id.button_0, R.id.keyboardErase, R.id.keyboardEnter};
        for (int key : keys) {
            login.findViewById(key).performClick();
        }
        assertEquals("987654321", number.getText().toString());
        assertEquals(1, actions[0]);
    }

    /** A proxy's error page in place of the server's JSON: the sign-in fails with the HTTP status, and the client lives on. */
    @Test
    public void anErrorPageIsAFailureWithItsStatus() throws Exception {
        // Port 0 lets the system choose a free port, and every path answers 502 with an HTML page.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html><body>Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        // create2 points the client at the proxy instead of the StandIn server.
        OneMoneyClient client = OneMoneyClient.create2(RuntimeEnvironment.getApplication(), "org-1", "client-1", "secret-1",
                "http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
        SdkError[] failure = new SdkError[1];
        client.login(MOBILE, new SessionListener() {
            public void onSuccess(String result) {
            }

            public void onFailure(SdkError error) {
                failure[0] = error;
            }
        });
        StandIn.waitFor("the failure", () -> failure[0] != null);
        proxy.stop(0);
        // The error code is the HTTP status as a string, and the client's job stays active after
        // the failure.
        assertEquals("502", failure[0].code);
        assertTrue(client.getJob().isActive());
    }

    private static LoginActivity open(String consentId, String status) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StandIn.hostIntent(
                RuntimeEnvironment.getApplication(), LoginActivity.class, consentId, status)).setup().get();
        // Clearing what setup started leaves getNextStartedActivity with only what the test itself
        // causes.
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    private static void generate(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.mobile_number)).setText(mobile);
        login.findViewById(R.id.button_login).performClick();
    }

    private static void generateOtp(LoginActivity login, String mobile) {
        generate(login, mobile);
        StandIn.waitFor("the OTP field", () -> login.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
    }

    /** Types the OTP, taps Login and returns the screen started next. */
    private static Intent enterOtp(LoginActivity login, String otp) {
        otpField(login).setText(otp);
        login.findViewById(R.id.button_login).performClick();
        // The wait peeks so that the intent stays queued for getNextStartedActivity to take.
        StandIn.waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Types the OTP, taps Login, lets the answers arrive and returns the screen started, if any. */
    private static Intent enterOtpAndStay(LoginActivity login, String otp) {
        otpField(login).setText(otp);
        login.findViewById(R.id.button_login).performClick();
        StandIn.waitFor("a settled screen", () -> true);
        // getNextStartedActivity gives null when nothing was started, which is what the callers
        // check.
        return shadowOf(login).getNextStartedActivity();
    }

    private static EditText otpField(LoginActivity login) {
        return login.findViewById(R.id.lineField);
    }

    private static String banner(LoginActivity login) {
        // null stands for no banner, whether no helper exists yet or its dialog is dismissed, so
        // waits can compare against it.
        return login.dialogHelper == null || !login.dialogHelper.dialog.isShowing()
                ? null : login.dialogHelper.messageView.getText().toString();
    }

    private static View withText(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view carrying the given label; get(0) throws if none is found.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
