/*
 * A TextWatcher that keeps the RegisterFragment it is given. On every text change it makes that
 * fragment's vuaErrorText invisible. It reads the field at each change, so the view must be set
 * before the user types.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the VUA name's error text while the user types.
 */
public class VuaTextWatcher implements TextWatcher {

    public final RegisterFragment fragment;
    public VuaTextWatcher(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the layout from shifting as the error hides.
        fragment.vuaErrorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
