/*
 * Shows banks in a RecyclerView, one row each, with a logo, a name, the account types and a line
 * naming the first identifier the bank needs. Each row also has a check icon driven by the static
 * selectionStates list, indexed by position. The constructor resets that list to one false flag
 * per bank. onBindViewHolder draws each row from that list, and the row's tap handler flips the
 * flag and then reports the position to the BankSelection listener. Rows whose bank is not
 * selectable are dimmed and disabled. Rows with FIP status DISABLED show the status text in grey
 * and ignore taps.
 */
package app.accountlink.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.BanksListActivity;
import com.prilalia.sdk.interfaces.BankSelection;
import com.prilalia.sdk.models.Bank;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.InternetStatus;

import java.util.ArrayList;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.BankViewHolder> {

    public ArrayList<Bank> banks;
    public BankSelection selectionListener;
    public Activity activity;
    /**
     * Static, so every adapter instance shares it; the constructor clears and refills it, so its
     * size equals banks.size() and index i holds the selection of banks.get(i), which both binding
     * and the tap handler read with get(position).
     */
    public static ArrayList<Boolean> selectionStates = new ArrayList<>();
    /**
     * Set to the holder most recently created by onCreateViewHolder.
     */
    public BankViewHolder lastHolder;

    public BankListAdapter(ArrayList<Bank> banks, Activity activity, BankSelection listener) {
        this.banks = banks;
        this.activity = activity;
        this.selectionListener = listener;
        selectionStates.clear();
        for (int i = 0; i < banks.size(); i++) {
            selectionStates.add(false);
        }
        BanksListActivity activity1 = (BanksListActivity) activity;

    }

    /**
     * Caches the views of one list_banks row so binding does no lookups.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView bankNameText;
        public ImageView logoView;
        public ImageView checkIcon;
        public RelativeLayout selectionLayout;
        public TextView typeText;
        public TextView identifierText;
        public TextView statusText;

        public BankViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            statusText = itemView.findViewById(R.id.fip_status);
            bankNameText = itemView.findViewById(R.id.bank);
            logoView = itemView.findViewById(R.id.iv_bank);
            checkIcon = itemView.findViewById(R.id.ib_banks_checked);
            selectionLayout = itemView.findViewById(R.id.layout_bank_selection);
            typeText = itemView.findViewById(R.id.type);
            identifierText = itemView.findViewById(R.id.identifier);
        }
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banks, parent, false);
        lastHolder = new BankViewHolder(view);

        return lastHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BankListAdapter.BankViewHolder holder, int position) {

        Bank bank = banks.get(position);

        // The placeholder drawable shows in the logo view until the bank's logo URL has loaded.
        Glide.with(activity)
                .load(bank.getBankLogoUrl())
                .placeholder(R.drawable.ic_empty_state)
                .into(holder.logoView);

        // The icon is set in both branches because a recycled holder may still show the previous
        // row's state.
        if (!selectionStates.get(position)) {
            holder.checkIcon.setVisibility(View.GONE);
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
        }

        // Both branches set the alpha and all three flags because holders are reused for other
        // positions.
        if (!bank.getSelectable()) {
            holder.selectionLayout.setAlpha(0.5f);
            holder.rootView.setFocusable(false);
            holder.rootView.setEnabled(false);
            holder.rootView.setClickable(false);
        } else {
            holder.selectionLayout.setAlpha(1f);
            holder.rootView.setClickable(true);
            holder.rootView.setFocusable(true);
            holder.rootView.setEnabled(true);
        }

        // The status is compared case-insensitively, so "disabled" also greys the row; a null
        // status leaves the status text visibility and the text colours as they were.
        if (bank.getFipStatus() != null) {
            if (bank.getFipStatus().equalsIgnoreCase("DISABLED")) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.bankNameText.setTextColor(activity.getResources().getColor(R.color.colorGrey));
                holder.typeText.setTextColor(activity.getResources().getColor(R.color.colorGrey));
            } else {
                holder.statusText.setVisibility(View.GONE);
                holder.bankNameText.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                holder.typeText.setTextColor(activity.getResources().getColor(R.color.colorBlack));
            }
        }

        holder.bankNameText.setText(bank.getBankName());

        // Each FI type is mapped to a string resource, and the labels are joined with ", ", so two
        // types give "LabelA, LabelB"; a null or empty list clears the text.
        if (bank.getFIs() != null && bank.getFIs().size() > 0) {
            holder.typeText.setText(TextUtils.join(", ", new ArrayList<String>() {{
                for (int i = 0; i < bank.getFIs().size(); i++) {
                    add(activity.getString(CommonUtils.getFiAccTypeStringResource(bank.getFIs().get(i))));
                }
            }}));
        } else {
            holder.typeText.setText("");
        }

        String identifierValue = "";
        // Only the first identifier's name is used; an empty list or a null or empty name gives an
        // empty line, otherwise the formatted name is placed into the R.string.requires format
        // string.
        if (bank.getIdentifiers() != null && bank.getIdentifiers().size() > 0) {
            identifierValue = bank.getIdentifiers().get(0).getName();
        }
        if (identifierValue == null || identifierValue.length() == 0) {
            identifierValue = "";
        } else {
            identifierValue = String.format(activity.getString(R.string.requires), OneMoneyApp.formatLabel(identifierValue));
        }
        holder.identifierText.setText(identifierValue);

        // A tap counts only when the FIP status is null or not DISABLED. A checked row is
        // unchecked with no network check. An unchecked row becomes checked only if the device is
        // online and the bank is selectable. Offline, an alert is shown and the flag is left as it
        // was.
        holder.selectionLayout.setOnClickListener(v -> {
            boolean canClick = false;
            if (bank.getFipStatus() != null) {
                if (bank.getFipStatus().equalsIgnoreCase("DISABLED")) {
                    canClick = false;
                } else {
                    canClick = true;
                }
            } else {
                canClick = true;
            }
            if (canClick) {
                if (selectionStates.get(position)) {
                    holder.checkIcon.setVisibility(View.GONE);
                    selectionStates.set(position, false);
                } else {
                    if (InternetStatus.isInternetOn(activity)) {
                        if (!banks.get(position).getSelectable()) {
                            holder.checkIcon.setVisibility(View.GONE);
                            selectionStates.set(position, false);
                        } else {
                            holder.checkIcon.setVisibility(View.VISIBLE);
                            selectionStates.set(position, true);
                        }
                    } else {
                        InternetStatus.offlineAlert(activity);
                    }
                }
                // Runs after the flag is updated, so the listener sees the new value in
                // selectionStates; it also runs for offline taps, where the flag did not change.
                selectionListener.onBankSelected(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

}
