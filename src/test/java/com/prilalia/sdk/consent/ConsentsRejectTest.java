/*
 * Rejects c-pending-1 on NewConsentDetailsActivity and checks that the host gets REJECT. It then
 * reopens that declined consent to check what accept does with no accounts. Name order matters
 * because the second test relies on the rejection left on the shared server by the first.
 */
package com.prilalia.sdk.consent;

import android.app.Activity;

import com.prilalia.sdk.R;
import com.prilalia.sdk.StandIn;
import com.prilalia.sdk.activity.LoginActivity;
import com.prilalia.sdk.activity.NewConsentDetailsActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.prilalia.sdk.consent.ConsentsApproveTest.logIn;
import static com.prilalia.sdk.consent.ConsentsApproveTest.review;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rejecting a pending consent (NewConsentDetailsActivity), then a consent with no accounts to offer. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConsentsRejectTest {

    @Test
    public void rejectDeclinesTheConsentAndTheHostGetsReject() {
        LoginActivity login = logIn("c-pending-1", "PENDING");
        NewConsentDetailsActivity screen = review(login);
        // Reject asks for no confirmation: one tap must finish the screen and mark the consent
        // DECLINED.
        screen.rejectButton.performClick();
        StandIn.waitFor("the rejection", screen::isFinishing);
        assertEquals("DECLINED", StandIn.server().consentStatus("c-pending-1"));
        // The screen's result is handed to the login by hand, as the two activities were built
        // separately.
        shadowOf(login).receiveResult(screen.getIntent(),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("REJECT", shadowOf(login).getResultIntent().getStringExtra("consent_action_type"));
    }

    /** Runs after the test above, on a screen opened after another screen showed accounts: the declined consent offers none. */
    @Test
    public void withNoAccountsAcceptShowsOneBanner() {
        NewConsentDetailsActivity screen = review(logIn("c-pending-1", "PENDING"));
        // The declined consent offers no accounts to pick.
        assertTrue(screen.getAccountModels().isEmpty());
        // Counting the dialogs shown so far lets the test demand exactly one new banner, however
        // many earlier dialogs exist.
        int shown = ShadowDialog.getShownDialogs().size();
        screen.acceptButton.performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(screen.getString(R.string.no_accounts_linked_yet), screen.dialogHelper.messageView.getText().toString());
    }
}
