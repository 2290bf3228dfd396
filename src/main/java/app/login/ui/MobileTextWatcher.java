/*
 * A TextWatcher that keeps the RegisterFragment it is given. On every text change it makes that
 * fragment's mobileErrorText invisible. It reads the field at each change, so the fragment must
 * have set the view before typing starts.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the mobile number's error text while the user types.
 */
public class MobileTextWatcher implements TextWatcher {

    public final RegisterFragment fragment;
    public MobileTextWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // INVISIBLE keeps the view's space, so hiding the error does not move the fields around
        // it.
        fragment.mobileErrorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
