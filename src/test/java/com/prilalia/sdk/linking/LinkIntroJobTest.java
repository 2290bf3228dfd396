/*
 * Opens NewUserLinkAccountIntro with a UserLoginModel under USER_DATA and checks the welcome text
 * and the five identifier kinds. It then taps Continue, which must start BanksListActivity with
 * SOURCE set to ACCOUNT_LINKING_INTRO.
 */
package com.prilalia.sdk.linking;

import android.content.Intent;
import android.view.ViewGroup;

import com.prilalia.sdk.activity.BanksListActivity;
import com.prilalia.sdk.activity.NewUserLinkAccountIntro;
import com.prilalia.sdk.models.UserLoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The link-account intro a host opens for a signed-up user: welcome, identifier kinds, Continue. */
@RunWith(RobolectricTestRunner.class)
public class LinkIntroJobTest {

    @Test
    public void continueOpensTheBankListAsTheIntro() {
        UserLoginModel user = new UserLoginModel();
        user.setmUserName("Asha Rao");
        user.setmMobileNumber("9999999999");
        user.setmSessionId("session-from-sign-up");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewUserLinkAccountIntro.class)
                .putExtra("USER_DATA", user);
        NewUserLinkAccountIntro intro = Robolectric.buildActivity(NewUserLinkAccountIntro.class, start).setup().get();

        // The welcome line is built from the model's user name.
        assertEquals("Welcome, Asha Rao", intro.welcomeText.getText().toString());
        assertEquals(5, intro.linkAccountList.getAdapter().getItemCount());

        ((ViewGroup) intro.welcomeText.getParent()).getChildAt(2).performClick();

        // Continue was reached as the third child of the welcome text's parent, so a change in
        // that layout's order breaks the tap.
        Intent next = Shadows.shadowOf(intro).getNextStartedActivity();
        assertEquals(BanksListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACCOUNT_LINKING_INTRO", next.getStringExtra("SOURCE"));
        // The progress dialog must not be left showing once the bank list has been started.
        assertFalse(intro.progressDialog.isShowing());
    }
}
