/*
 * Hides the terms error when a click leaves the box checked. Unchecking does nothing here; sign-up
 * shows the error again.
 */
package app.login.ui;

import android.view.View;

public class TermsCheckListener implements View.OnClickListener {

    public final RegisterFragment fragment;
    public TermsCheckListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.tncCheckBox.isChecked())
            fragment.tncErrorText.setVisibility(View.INVISIBLE);
    }
}
