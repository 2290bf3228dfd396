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
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        fragment.vuaErrorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
