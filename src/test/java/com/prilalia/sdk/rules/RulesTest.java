/*
 * Robolectric tests of OneMoneyApp and CommonUtils helpers that turn type codes, errors,
 * timestamps and reply models into text. Each test feeds one edge input, such as a missing error
 * code or a timestamp without milliseconds, and compares the exact result.
 */
package com.prilalia.sdk.rules;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.models.output.AccountsResponse;
import com.prilalia.sdk.models.output.AccountsResponseBody;
import com.prilalia.sdk.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The shared rules the consent and login screens format their texts with. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Units and "one time" are put into sentences ("For 6 Month from the date of fetch"). */
    @Test
    public void capitalisedWordsCarryNoTrailingSpace() {
        // The hyphen splits the words, and the result is compared exactly, so a space left after
        // "Deposit" fails the test.
        assertEquals("Term Deposit", OneMoneyApp.capitalizeFirstLetters("TERM-DEPOSIT"));
    }

    /** A failure without a code (SdkError of a network failure) gets the generic message. */
    @Test
    public void errorWithoutCodeGetsTheGenericText() {
        // Resource ids are compared, so the test holds whatever the string's wording; the null is
        // the missing error code.
        assertEquals(R.string.something_went_wrong_kindly_retry_after_an_hour,
                CommonUtils.getErrorStringResFor(null, "API_LOGIN"));
    }

    /** A timestamp without milliseconds reads under no pattern: the date text is empty, not a crash. */
    @Test
    public void unreadableDatesGiveEmptyText() {
        assertEquals("", CommonUtils.getFormattedDate("2024-05-01T10:00:00Z"));
        // convertDate gets an output pattern but cannot read the input, so it gives the same empty
        // text.
        assertEquals("", CommonUtils.convertDate("2024-05-01T10:00:00Z", "dd MMM yyyy"));
    }

    /** An error reply carries no accounts or customer; it still prints. */
    @Test
    public void repliesWithoutAccountsPrint() {
        // The expected texts fix the exact toString layout, spaces included, so any change to
        // either model's format breaks these checks.
        assertEquals("AccountsResponse{ accounts=null}", new AccountsResponse().toString());
        assertEquals("AccountsResponseBody{customerInfo=null, accounts=null}", new AccountsResponseBody().toString());
    }
}
