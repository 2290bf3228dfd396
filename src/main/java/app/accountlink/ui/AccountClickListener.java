/*
 * Handles a tap on an account row. GST and GSTIN rows only have their status icon hidden. Any
 * other row shows the icon and, unless already activated, flips the model's selected flag, swaps
 * the icon to match, and reports the model and its parent index to the adapter's select listener.
 */
package app.accountlink.ui;

import android.view.View;

import com.prilalia.sdk.R;
import com.prilalia.sdk.models.LinkedAccountsModel;

public class AccountClickListener implements View.OnClickListener {
    public final LinkAccountsAdapter adapter;
    public final LinkedAccountsModel model;
    public final LinkAccountsAdapter.AccountViewHolder holder;

    public AccountClickListener(LinkAccountsAdapter linkAccountsAdapter, LinkedAccountsModel model, LinkAccountsAdapter.AccountViewHolder viewHolder) {
        adapter = linkAccountsAdapter;
        this.model = model;
        holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // getAccountType must not be null here. GST and GSTIN rows only hide the status icon and
        // never toggle.
        if (model.getAccountType().equalsIgnoreCase("GST") || model.getAccountType().equalsIgnoreCase("GSTIN")) {
            holder.statusImage.setVisibility(View.GONE);
        } else {
            holder.statusImage.setVisibility(View.VISIBLE);
            // A null activated flag counts as not activated, and a null selected flag counts as
            // unselected, so the first tap on a fresh account selects it.
            if (model.isActivated() == null || !model.isActivated()) {
                if (model.getSelected() != null && model.getSelected()) {
                    model.setSelected(false);
                    holder.statusImage.setImageResource(R.drawable.ic_success_disable);
                } else {
                    model.setSelected(true);
                    holder.statusImage.setImageResource(R.drawable.ic_success);
                }
                // The listener may be null; then the tap changes only the model and the icon.
                if (adapter.selectListener != null)
                    adapter.selectListener.onSelectAccount(model, model.getParentIndex());
            }
        }
    }
}
