/*
 * A TextWatcher that acts only in onTextChanged: on every change it looks the error view up by id
 * in the given LoginActivity and makes it invisible. The before and after callbacks do nothing.
 */
package app.account.core.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.LoginActivity;

/**
 * Hides the mobile number's error text while the user types.
 */
public class MobileNumberWatcher implements TextWatcher {
    public final LoginActivity activity;

    public MobileNumberWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the message's space in the layout, so the form does not
        // shift as the error hides.
        activity.findViewById(R.id.mobile_number_error_message).setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
