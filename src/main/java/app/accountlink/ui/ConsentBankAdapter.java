/*
 * Lists consent accounts with bank logo, bank name, masked account number and account type, plus
 * an optional check icon per row when showCheckIcons is true. Every account starts checked: the
 * constructor fills the static itemChecked with true and the static checkedAccounts with each
 * account. Row taps toggle an account in both lists and keep the external select-all CheckBox in
 * step. That box's click listener, attached during binding, calls setAllSelected, which updates
 * both lists and rebinds all rows. itemChecked drives the icons; checkedAccounts holds the chosen
 * AccountModel objects.
 */
package app.accountlink.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.models.AccountModel;
import com.prilalia.sdk.utils.CommonUtils;

import java.util.ArrayList;

public class ConsentBankAdapter extends RecyclerView.Adapter<ConsentBankAdapter.ConsentBankViewHolder>{

    public ArrayList<AccountModel> accounts;
    public Context context;
    public boolean showCheckIcons;
    public CheckBox selectAllBox;
    /**
     * Static and replaced with a new list by each constructor; contains and remove on it use
     * AccountModel equality.
     */
    public static ArrayList<AccountModel> checkedAccounts;
    /**
     * Parallel to accounts: index i is true when accounts.get(i) is checked, so its size must stay
     * equal to accounts.size().
     */
    public static ArrayList<Boolean> itemChecked = new ArrayList<>();
    public ConsentBankViewHolder lastHolder;

    public ConsentBankAdapter(ArrayList<AccountModel> accounts, Context context, boolean showCheckIcons, CheckBox selectAllBox) {
        this.accounts = accounts;
        this.showCheckIcons = showCheckIcons;
        this.selectAllBox = selectAllBox;
        this.checkedAccounts = new ArrayList<>();
        itemChecked = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            itemChecked.add(true);
            checkedAccounts.add(accounts.get(i));
        }
        this.context=context;
    }

    public class ConsentBankViewHolder extends RecyclerView.ViewHolder {

        public TextView bankNameText;
        public TextView accountNumberText;
        public ImageView bankLogo;
        public ImageView checkIcon;
        public TextView accountTypeText;

        public LinearLayout selectionLayout;


        public ConsentBankViewHolder(@NonNull View itemView) {

            super(itemView);
            bankLogo =itemView.findViewById(R.id.iv_bank);
            bankNameText=itemView.findViewById(R.id.bank);
            accountNumberText=itemView.findViewById(R.id.tv_accountNumber);
            accountTypeText=itemView.findViewById(R.id.tv_accountType);
            checkIcon=itemView.findViewById(R.id.ib_banks_checked);
            selectionLayout = itemView.findViewById(R.id.layout_bank_selection);
        }
    }

    /**
     * Giving each position its own view type means a holder is only ever reused for the same
     * position, so the position captured by the row's tap handler stays that row's.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ConsentBankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inf.inflate(R.layout.content_consent_bank_item, parent, false);

        return new ConsentBankViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ConsentBankViewHolder holder, int position) {
        // Remembers the most recently bound holder; setAllSelected updates its icon directly.
        lastHolder = holder;
        if (!showCheckIcons) {
            holder.checkIcon.setVisibility(View.GONE);
        } else {
            // Unchecked rows show the disabled success drawable and checked rows the normal one;
            // with icons off the icon is hidden.
            if (!itemChecked.get(position)) {
                holder.checkIcon.setImageResource(R.drawable.ic_success_disable);
            } else {
                holder.checkIcon.setImageResource(R.drawable.ic_success);
            }
            holder.checkIcon.setVisibility(View.VISIBLE);
        }
        holder.accountNumberText.setText(OneMoneyApp.formatAccountNumber(accounts.get(position).getMaskedAccountNumber()));
            // An account type of "DEFAULT" falls back to the FI type for the label resource; a
            // null or empty type leaves the label text unchanged.
            if(accounts.get(position).getAccountType() != null && !accounts.get(position).getAccountType().isEmpty()) {
                if (accounts.get(position).getAccountType().equals("DEFAULT")) {
                    holder.accountTypeText.setText(CommonUtils.getFiAccTypeStringResource(accounts.get(position).getFIType()));
                } else {
                    holder.accountTypeText.setText(CommonUtils.getFiAccTypeStringResource(accounts.get(position).getAccountType()));
                }
        }
        // Linear search of the known FIP banks for a case-insensitive fipId match; without a match
        // imageUrl stays an empty string.
        String fipId =accounts.get(position).getFipId();
        String imageUrl = "";
        for(int i=0;i<OneMoneyApp.fipBanks.size();i++) {
            if (OneMoneyApp.fipBanks.get(i).getFipId().equalsIgnoreCase(fipId)) {
                imageUrl = OneMoneyApp.fipBanks.get(i).getBankLogoUrl();
                break;
            }
        }
        Glide.with(context).load(imageUrl).placeholder(R.drawable.ic_empty_state).into(holder.bankLogo);
        holder.bankNameText.setText(OneMoneyApp.getBankNameById(accounts.get(position).getFipId()));
        holder.bankNameText.setTextColor(context.getResources().getColor(R.color.color_222222));
        holder.accountNumberText.setTextColor(context.getResources().getColor(R.color.color_666666));
        holder.accountTypeText.setTextColor(context.getResources().getColor(R.color.color_666666));

        // Taps only change selection when icons are shown. Unchecking always clears the select-all
        // box. Checking ticks it only when every account is checked, e.g. with 3 accounts and 2
        // checked, tapping the third gives 3 == 3 and ticks the box.
        holder.selectionLayout.setOnClickListener(v -> {
            if (showCheckIcons) {
                if (checkedAccounts.contains(accounts.get(position))) {
                    checkedAccounts.remove(accounts.get(position));
                    itemChecked.set(position, false);
                    holder.checkIcon.setImageResource(R.drawable.ic_success_disable);
                    selectAllBox.setChecked(false);
                } else {
                    if(!checkedAccounts.contains(accounts.get(position))){
                        checkedAccounts.add(accounts.get(position));
                        itemChecked.set(position, true);
                        holder.checkIcon.setImageResource(R.drawable.ic_success);
                        if (checkedAccounts.size() == accounts.size()) {
                            selectAllBox.setChecked(true);
                        } else {
                            selectAllBox.setChecked(false);
                        }
                    }
                }

            }
        });

        // Set again on every bind, each time replacing the previous listener. A CheckBox toggles
        // its state before onClick runs, so isChecked() already holds the new state.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllBox.isChecked()) {
                    setAllSelected(true);
                } else {
                    setAllSelected(false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }


    /**
     * Selecting all adds only the missing accounts, so there are no duplicates. Deselecting
     * removes every account. notifyDataSetChanged then rebinds the rows so each icon follows
     * itemChecked. lastHolder stays null until a row is bound.
     */
    public void setAllSelected(boolean isSelected) {
        if (isSelected) {
            for (int i = 0; i < accounts.size(); i++) {
                if (!checkedAccounts.contains(accounts.get(i))) {
                    checkedAccounts.add(accounts.get(i));
                    itemChecked.set(i, true);
                    // Only the last bound row's icon changes at once; the others follow when
                    // notifyDataSetChanged rebinds them.
                    if (lastHolder != null) {
                        lastHolder.checkIcon.setImageResource(R.drawable.ic_success);
                    }
                }
            }
        } else {
            for (int i = 0; i < accounts.size(); i++) {
                // Removing an account that is not in the list leaves it unchanged, so accounts
                // unchecked earlier cause no error.
                checkedAccounts.remove(accounts.get(i));
                itemChecked.set(i, false);
                if (lastHolder != null) {
                    lastHolder.checkIcon.setImageResource(R.drawable.ic_success_disable);
                }
            }
        }
        notifyDataSetChanged();
    }
}
