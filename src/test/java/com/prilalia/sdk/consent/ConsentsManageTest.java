/*
 * Opens ConsentDetailsActivity through a real login, then pauses, resumes and revokes consents on
 * the StandIn server and reads a consent's timeline. The tests run in name order because they
 * share server state: revokeEndsTheConsent revokes c-active-2 before timelineListsTheHistory reads
 * that history. manage chains logIn with the activity the login started. awaitOtpPopup waits for
 * the OTP dialog that every status change asks for. text reads a TextView by id.
 */
package com.prilalia.sdk.consent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.sdk.R;
import com.prilalia.sdk.StandIn;
import com.prilalia.sdk.activity.ConsentDetailsActivity;
import com.prilalia.sdk.activity.ConsentTimeLine;
import com.prilalia.sdk.models.ConsentDetailsModel;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.prilalia.sdk.consent.ConsentsApproveTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Managing a consent (ConsentDetailsActivity, ConsentTimeLine) after a real login, against the stand-in; in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConsentsManageTest {

    /**
     * The status given to logIn picks the screen the login opens; ACTIVE, PAUSED and REVOKED all
     * lead to this one.
     */
    static ConsentDetailsActivity manage(String consentId, String status) {
        ConsentDetailsActivity screen = Robolectric.buildActivity(ConsentDetailsActivity.class,
                shadowOf(logIn(consentId, status)).getNextStartedActivity()).setup().get();
        // A non-null status on the screen's consent means the consent has loaded.
        StandIn.waitFor("the consent", () -> screen.consent.getStatus() != null);
        return screen;
    }

    static void awaitOtpPopup(ConsentDetailsActivity screen) {
        // The popup counts as open only when isOtpShowing is set and the dialog also has its
        // rootView.
        StandIn.waitFor("the OTP popup", () -> screen.isOtpShowing && screen.otpDialog.rootView != null);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pauseAndResumeTakeTheOtpFromTheBroadcast() {
        ConsentDetailsActivity screen = manage("c-paused-3", "PAUSED");
        // a PERIODIC consent shows how often its data is pulled
        String frequency = null;
        // The frequency row is found by its heading; for c-paused-3 it must read once per month in
        // the times_per_unit format.
        for (ConsentDetailsModel row : screen.consentDetailsModels) {
            if (row.getHeading().equals(screen.getString(R.string.frequency_of_data_pull))) frequency = row.getDatatText();
        }
        assertEquals(screen.getString(R.string.times_per_unit, screen.getString(R.string.month), 1), frequency);

        // Each step pairs the status the server must reach with the label the update button shows
        // next. The consent starts PAUSED, so resuming gives ACTIVE and a Pause label, then
        // pausing gives PAUSED and a Resume label.
        String[][] steps = {{"ACTIVE", screen.getString(R.string.pause)}, {"PAUSED", screen.getString(R.string.resume)}};
        for (String[] step : steps) {
            screen.updateButton.performClick();
            awaitOtpPopup(screen);
            // The OTP reaches the screen as a local "otp" broadcast, and no button is tapped
            // afterwards: the popup submits it.
            LocalBroadcastManager.getInstance(screen).sendBroadcast(
                    new Intent("otp").putExtra("message", StandIn.server().lastOtp(StandIn.MOBILE)));
            StandIn.waitFor(step[0], () -> step[1].contentEquals(screen.updateButton.getText()));
            assertEquals(step[0], StandIn.server().consentStatus("c-paused-3"));
        }
        // The last step was a pause, so the banner left showing holds the paused-success message.
        assertEquals(screen.getString(R.string.consent_paused_success), screen.dialogHelper.messageView.getText().toString());
    }

    @Test
    public void revokeEndsTheConsent() {
        ConsentDetailsActivity screen = manage("c-active-2", "ACTIVE");
        screen.revokeButton.performClick();
        awaitOtpPopup(screen);
        // Only the OTP is typed and nothing is tapped; the revoke button disappearing marks the
        // finished revocation.
        screen.otpPinField.setText(StandIn.server().lastOtp(StandIn.MOBILE));
        StandIn.waitFor("the revoked consent", () -> screen.revokeButton.getVisibility() == View.GONE);
        assertEquals("REVOKED", StandIn.server().consentStatus("c-active-2"));
        // A revoked consent also hides the update button, so it can't be paused or resumed.
        assertEquals(View.GONE, screen.updateButton.getVisibility());
        assertEquals(screen.getString(R.string.consent_revoked_success), screen.dialogHelper.messageView.getText().toString());
    }

    /** Runs after the revocation above, which ends the consent's history. */
    @Test
    public void timelineListsTheHistory() {
        // REVOKED only chooses the screen; the history read here is what the earlier revocation
        // left on the server.
        ConsentDetailsActivity details = manage("c-active-2", "REVOKED");
        details.timelineButton.performClick();
        ConsentTimeLine screen = Robolectric.buildActivity(ConsentTimeLine.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The adapter appears once the timeline has loaded.
        StandIn.waitFor("the timeline", () -> screen.timelineRecycler.getAdapter() != null);
        assertEquals("fiu-wealth", text(screen, R.id.consent_bank_name));
        assertEquals(screen.getString(R.string.revoked), text(screen, R.id.consent_status));
        // Four history entries are expected, the last being the revocation.
        assertEquals(4, screen.timelineRecycler.getAdapter().getItemCount());
        // Scrolling and idling lays out the last row, since findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        screen.timelineRecycler.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder last = screen.timelineRecycler.findViewHolderForAdapterPosition(3);
        assertEquals(screen.getString(R.string.consent_revoked),
                ((TextView) last.itemView.findViewById(R.id.tv_time_line_message)).getText().toString());
    }
}
