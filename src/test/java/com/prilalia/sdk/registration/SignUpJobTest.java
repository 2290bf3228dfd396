/*
 * Drives RegistrationActivity under Robolectric through the sign-up steps, with the SDK calling
 * the StandIn server and each OTP read back through StandIn.server().lastOtp. Each test builds the
 * screen from an intent made by StandIn.hostIntent, fills the form with signUp, waits for the OTP
 * field and types the code, then checks which screen was started next and with what extras.
 * awaitStarted and banner read Robolectric's record of started activities and shown dialogs, so
 * results that arrive after a network call are polled for instead of read at once. The session the
 * flow opens is checked in both SessionStore.prefs and OneMoneyApp.client.
 */
package com.prilalia.sdk.registration;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.account.callbacks.ResendOtpCallback;
import app.account.support.SessionStore;
import app.login.ui.VerifyOtpFragment;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.StandIn;
import com.prilalia.sdk.activity.BanksListActivity;
import com.prilalia.sdk.activity.LoginActivity;
import com.prilalia.sdk.activity.NewConsentDetailsActivity;
import com.prilalia.sdk.activity.RegistrationActivity;
import com.prilalia.sdk.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up by OTP: RegistrationActivity, its fragments and callbacks, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    /**
     * The application Robolectric sets up for the test; it is used to grant permissions and to
     * look up the expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, because each test starts from a new application whose permission
     * grants are empty.
     */
    @Before
    public void grantSmsPermissions() {
        // So the screens ask for none; the request would be recorded as a started activity.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * first fragment and views exist on return. The controller is dropped, so a test that must
     * recreate the screen builds the activity itself.
     */
    private RegistrationActivity registration(Intent intent) {
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    /** Fills the sign-up form, ticks the terms and taps Sign up. */
    private static void signUp(Activity activity, String mobile, String vua) {
        ((EditText) activity.findViewById(R.id.user_name)).setText("Ravi Kumar");
        ((EditText) activity.findViewById(R.id.mobile_number)).setText(mobile);
        ((EditText) activity.findViewById(R.id.onemoney_id)).setText(vua);
        ((CheckBox) activity.findViewById(R.id.tnc)).setChecked(true);
        // The click only starts the request; the OTP screen or an error appears later, which is
        // why callers wait for it.
        activity.findViewById(R.id.button_signup).performClick();
    }

    /**
     * Peeking leaves the recorded start in the queue while the condition is polled. The get then
     * removes it, so the next call waits for a later start instead of returning this one again.
     * For example, after the login screen starts registration, awaitStarted(login) returns that
     * intent, and a second call on login would wait for another start.
     */
    private static ShadowActivity.IntentForResult awaitStarted(Activity activity) {
        StandIn.waitFor("a screen started", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The text of the last success/failure banner shown, or "". */
    private static String banner() {
        // Walks the shown dialogs newest first, so after a success banner and then a failure
        // banner the failure text is returned. Dialogs without tv_success, such as a progress
        // dialog, are passed over.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView text = shown.get(i).findViewById(R.id.tv_success);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return "";
    }

    @Test
    public void signUpFromLoginOpensBanksWithSessionAndHostConsent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                StandIn.hostIntent(app, LoginActivity.class, "c-pending-1", "PENDING")).setup().get();
        // The handler is called directly with no view. The registration screen it starts is then
        // built from the very intent it recorded, so the host's extras pass on.
        login.signUp(null);
        RegistrationActivity activity = registration(awaitStarted(login).intent);

        signUp(activity, "8888888888", "ravi");
        // lineField exists only once the OTP step is shown, so its presence marks that the send
        // request has come back.
        StandIn.waitFor("OTP screen", () -> activity.findViewById(R.id.lineField) != null);
        ((EditText) activity.findViewById(R.id.lineField)).setText(StandIn.server().lastOtp("8888888888"));

        // Typing the whole code is what completes verification; no button is pressed, so the
        // bank-list start is the sign-up's own result.
        ShadowActivity.IntentForResult banks = awaitStarted(activity);
        assertEquals(111, banks.requestCode);
        assertEquals(BanksListActivity.class.getName(), banks.intent.getComponent().getClassName());
        // The session must be stored and also set as the client's token, and both must hold the
        // same id.
        String session = SessionStore.prefs.getString("session_id", "");
        assertFalse(session.isEmpty());
        assertEquals(session, OneMoneyApp.client.getToken());

        // After the linking, the host's consent goes to the consent screen.
        BanksListActivity list = Robolectric.buildActivity(BanksListActivity.class, banks.intent).setup().get();
        // Calls the result handler directly, as if account linking had returned RESULT_OK, instead
        // of running the linking screens.
        list.onActivityResult(Constants.IntentRequestCodes.ACCOUNT_LINKING, Activity.RESULT_OK, new Intent());
        Intent consent = awaitStarted(list).intent;
        assertEquals(NewConsentDetailsActivity.class.getName(), consent.getComponent().getClassName());
        // c-pending-1 was given only to the login screen, so finding it here shows it travelled
        // through registration and the bank list.
        assertEquals("c-pending-1", consent.getStringExtra("CONSENT_ID"));
    }

    @Test
    public void resendAfterTimerSendsNewOtpAndRefusedResendShowsFailure() {
        RegistrationActivity activity = registration(StandIn.hostIntent(app, RegistrationActivity.class, "c-pending-1", "PENDING"));
        signUp(activity, "7777777777", "kumar");
        // The resend button belongs to the OTP step, so waiting for it waits for that step.
        StandIn.waitFor("OTP screen", () -> activity.findViewById(R.id.resend_button) != null);
        View resend = activity.findViewById(R.id.resend_button);
        // Hidden right after the OTP step appears, before any looper time has passed.
        assertEquals(View.GONE, resend.getVisibility());

        // Runs the main looper's tasks that fall due within 61 simulated seconds, letting the
        // resend countdown run out without real waiting.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        StandIn.waitFor("resend banner", () -> banner().equals(app.getString(R.string.otp_resent_successfully)));
        // The resent code is the one that now completes the sign-up.
        ((EditText) activity.findViewById(R.id.lineField)).setText(StandIn.server().lastOtp("7777777777"));
        // The same request code 111 the first test saw, so this start shows the resent code was
        // accepted.
        assertEquals(111, awaitStarted(activity).requestCode);

        // Calls the callback directly with false, which the screen handles as a refused resend
        // without any request. Because banner() returns the newest banner, this failure text wins
        // over the earlier success.
        new ResendOtpCallback(activity).onSuccess(false);
        assertEquals(app.getString(R.string.something_went_wrong_during_signup_please_try_again), banner());
    }

    @Test
    public void setVuaOpensBanksAndRefusalShowsSetVuaErrorOnUiThread() {
        RegistrationActivity activity = registration(StandIn.hostIntent(app, RegistrationActivity.class, "c-pending-1", "PENDING"));
        // Jumps straight to the VUA step with a mobile number for which the set-VUA request is
        // expected to be refused.
        activity.userLogin.setmMobileNumber("7000000001");
        activity.showFragment("TAG_CONSENT");
        // showFragment commits a fragment transaction; idling the looper runs it, so
        // button_confirm can be found.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.button_confirm).performClick();
        // Polled, because the error banner is shown only after the request returns.
        StandIn.waitFor("set VUA error", () -> banner().equals(
                app.getString(R.string.something_went_wrong_while_setting_up_vua_for_you_please_try_again)));

        // Switches to StandIn.MOBILE on the same screen, so the second Confirm retries after the
        // error without rebuilding the activity.
        activity.userLogin.setmMobileNumber(StandIn.MOBILE);
        ((EditText) activity.findViewById(R.id.onemoney_id)).setText("asha.rao");
        activity.findViewById(R.id.button_confirm).performClick();
        ShadowActivity.IntentForResult banks = awaitStarted(activity);
        assertEquals(111, banks.requestCode);
        assertEquals(BanksListActivity.class.getName(), banks.intent.getComponent().getClassName());
    }

    @Test
    public void formWithoutPartyIdentifierAndEmptyVuaSendsNothingAndLoginLinkKeepsHostExtras() {
        Intent host = StandIn.hostIntent(app, RegistrationActivity.class, "c-active-2", "ACTIVE");
        // Without party_identifier the form opens with its fields empty, as the next two checks
        // show, instead of pre-filled.
        host.removeExtra("party_identifier");
        RegistrationActivity activity = registration(host);
        assertEquals("", ((EditText) activity.findViewById(R.id.mobile_number)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.onemoney_id)).getText().toString());

        // An empty VUA is caught by the form itself: the availability text shows and no progress
        // dialog opens, so nothing is sent.
        signUp(activity, "7000000002", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vua_available_text).getVisibility());
        assertFalse(activity.progressDialog.isShowing());

        activity.findViewById(R.id.button_login).performClick();
        // The login screen is started without a result, so it is read from the plain
        // started-activity queue rather than through awaitStarted.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Each connection extra of the host intent must reach the login screen, and the base URL
        // must be the StandIn server's.
        assertEquals(StandIn.server().baseUrl(), login.getStringExtra("BASE_URL"));
        assertEquals("org-1", login.getStringExtra("ORGANISATION_ID"));
        assertEquals("client-1", login.getStringExtra("CLIENT_ID"));
        assertEquals("secret-1", login.getStringExtra("CLIENT_SECRET"));
        assertEquals("c-active-2", login.getStringExtra("consent_id"));
        // The registration screen closes itself after handing over to login.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsTheOtpStepAndNoStaticFieldKeepsItsViews() throws Exception {
        // Keeps the controller, unlike registration(), because recreate() is called on it.
        ActivityController<RegistrationActivity> screen = Robolectric.buildActivity(RegistrationActivity.class,
                StandIn.hostIntent(app, RegistrationActivity.class, "c-pending-1", "PENDING")).setup();
        signUp(screen.get(), "7000000003", "neha");
        StandIn.waitFor("OTP screen", () -> screen.get().findViewById(R.id.lineField) != null);

        // recreate() destroys the activity and builds a new one from saved state, as on a
        // configuration change; screen.get() then returns the new instance.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        // The OTP field in the new activity shows the flow resumed at the OTP step instead of at
        // the form.
        assertNotNull(screen.get().findViewById(R.id.lineField));

        // The activity is destroyed first, so any View still held by a static field would outlive
        // its activity.
        screen.pause().stop().destroy();
        for (Field field : VerifyOtpFragment.class.getDeclaredFields()) {
            field.setAccessible(true);
            // isStatic is tested first, so field.get(null) is called only on static fields; on an
            // instance field it would throw. On failure, the assertion message is the field's
            // name.
            assertFalse(field.getName(), Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof View);
        }
    }
}
