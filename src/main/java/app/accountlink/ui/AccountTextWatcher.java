/*
 * Ties a row's username field to its account. Any text selects the account and shows the send
 * button, while an empty field deselects it and hides the button. LinkAccountsAdapter attaches a
 * new watcher on each bind.
 */
package app.accountlink.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.prilalia.sdk.models.LinkedAccountsModel;

public class AccountTextWatcher implements TextWatcher {
    public final LinkedAccountsModel account;
    public final LinkAccountsAdapter.AccountViewHolder holder;

    public AccountTextWatcher(LinkAccountsAdapter adapter, LinkAccountsAdapter.AccountViewHolder viewHolder, LinkedAccountsModel account) {
        holder = viewHolder;
        this.account = account;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only emptiness matters here; GstLinkClickListener reads the typed value itself when the
        // button is pressed.
        if (charSequence.length() > 0) {
            holder.sendOtpButton.setVisibility(View.VISIBLE);
            account.setSelected(true);
        } else {
            holder.sendOtpButton.setVisibility(View.GONE);
            account.setSelected(false);
        }
    }

    public void afterTextChanged(Editable editable) {

    }
}
