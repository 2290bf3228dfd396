package com.prilalia.sdk.rules;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.utils.CommonUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The shared rules the consent and login screens format their texts with. */
public class RulesTest {

    /** Units and "one time" are put into sentences ("For 6 Month from the date of fetch"). */
    @Test
    public void capitalisedWordsCarryNoTrailingSpace() {
        assertEquals("Term Deposit", OneMoneyApp.capitalizeFirstLetters("TERM-DEPOSIT"));
    }

    /** A failure without a code (SdkError of a network failure) gets the generic message. */
    @Test
    public void errorWithoutCodeGetsTheGenericText() {
        assertEquals(R.string.something_went_wrong_kindly_retry_after_an_hour,
                CommonUtils.getErrorStringResFor(null, "API_LOGIN"));
    }
}
