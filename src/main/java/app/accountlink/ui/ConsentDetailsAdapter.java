/*
 * Binds each ConsentDetailsModel to one row of the consent-details list, showing its heading,
 * subheading, icon, an optional data-requested text and an optional date range. The row whose
 * heading matches the is_requesting_data_access_from string also shows the linked accounts in a
 * nested list, driven by the one ConsentBankAdapter kept in the adapter field. When access is
 * enabled, that row also shows a bank section with an add-account button and a select-all
 * checkbox. The add-account button writes a flag to the shared SessionStore preferences, then
 * starts the bank list for a result on the hosting activity, which receives it in
 * onActivityResult.
 */
package app.accountlink.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.BanksListActivity;
import com.prilalia.sdk.activity.NewConsentDetailsActivity;
import com.prilalia.sdk.models.AccountModel;
import com.prilalia.sdk.models.ConsentDetailsModel;
import com.prilalia.sdk.models.output.Consent;
import com.prilalia.sdk.utils.Constants;
import app.account.support.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class ConsentDetailsAdapter extends RecyclerView.Adapter<ConsentDetailsAdapter.ConsentDetailsViewHolder> {
    public List<ConsentDetailsModel> consentDetails;
    public Context context;
    public ArrayList<AccountModel> accountModels;
    public NewConsentDetailsActivity activity;
    /**
     * Stays null until the accounts row is first bound with at least one account, and is then
     * reused by every later bind of that row.
     */
    public ConsentBankAdapter adapter;
    /**
     * Must not be null by the time the accounts row binds, because it is unboxed in an if
     * condition there.
     */
    public Boolean accessEnabled;

    public ConsentDetailsAdapter(Context context, List<ConsentDetailsModel> details,
                                 Consent consentData, ArrayList<AccountModel> accountModels,
                                 NewConsentDetailsActivity activity, Boolean accessEnabled) {
        this.consentDetails = details;
        this.context = context;
        this.accountModels = accountModels;
        this.activity = activity;
        this.accessEnabled = accessEnabled;
    }


    @NonNull
    @Override
    public ConsentDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_new_consent_details_view, parent, false);
        ConsentDetailsViewHolder vh = new ConsentDetailsViewHolder(v); // pass the view to View Holder
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull ConsentDetailsViewHolder holder, int position) {
        // The three resets below come first because holders are reused: without them, a row other
        // than the accounts row could keep the nested list, the bank section or a tick from an
        // earlier bind.
        ConsentDetailsModel model = consentDetails.get(position);
        // set the text values to the views of the view holder

        holder.accountsRecycler.setVisibility(View.GONE);
        holder.banksLayout.setVisibility(View.GONE);
        holder.selectFips.setChecked(false);

        holder.heading.setText(model.getHeading());
        holder.subHeading.setText(model.getSubHeading());
        holder.icon.setImageResource(model.getIcon());

        // A null or empty text hides the view. Two English values, matched ignoring case, are
        // swapped for localized resources, so "AGGREGATED STATEMENT" shows aggreagated_statement,
        // and any other value is shown as given.
        if (model.getDatatText() != null && !model.getDatatText().isEmpty()){
            holder.dataRequested.setVisibility(View.VISIBLE);
            String data=model.getDatatText();

            if ((model.getDatatText()).equalsIgnoreCase("Aggregated statement")) {
                data=context.getResources().getString(R.string.aggreagated_statement);
            } else if ((model.getDatatText()).equalsIgnoreCase("Wealth management service")) {
                data=context.getResources().getString(R.string.wealth_management_service);
            }
            holder.dataRequested.setText(data);

        } else {
            holder.dataRequested.setVisibility(View.GONE);
        }

        // The range is shown only when both dates are non-null, and a null in either one hides the
        // whole date layout.
        if (model.getStartDate() != null && model.getEndDate() != null){

            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.startDate.setText(model.getStartDate());
            holder.endDate.setText(model.getEndDate());
        } else {
            holder.dateLayout.setVisibility(View.GONE);
        }

        // The accounts row is found by comparing its heading, ignoring case, with the localized
        // resource string, so getHeading() must not be null here.
        if (model.getHeading().equalsIgnoreCase(context.getResources().getString(R.string.is_requesting_data_access_from))) {
            if (accessEnabled) {
                holder.banksLayout.setVisibility(View.VISIBLE);
                holder.addAccountButton.setOnClickListener(this::openBanksList);
                // With no accounts, the select-all checkbox is disabled and made INVISIBLE rather
                // than GONE, so it keeps its space in the layout.
                if (accountModels.size() > 0) {
                    holder.selectFips.setClickable(true);
                    holder.selectFips.setFocusable(true);
                    holder.selectFips.setEnabled(true);
                    holder.selectFips.setVisibility(View.VISIBLE);
                } else {
                    holder.selectFips.setClickable(false);
                    holder.selectFips.setFocusable(false);
                    holder.selectFips.setEnabled(false);
                    holder.selectFips.setVisibility(View.INVISIBLE);
                }

            } else {
                holder.banksLayout.setVisibility(View.GONE);
            }

            // The nested list is shown whenever accounts exist, even with access disabled, since
            // only the bank section depends on accessEnabled. A new layout manager is set on each
            // bind.
            if (accountModels.size() > 0) {
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.accountsRecycler.setLayoutManager(manager);
                holder.accountsRecycler.setVisibility(View.VISIBLE);

                // The field is set on the first bind of the accounts row only. A later bind (the
                // row scrolled back or the list drawn again) keeps the adapter and so the user's
                // ticks, and gives it this row's select-all checkbox.
                if (adapter == null) {
                    adapter = new ConsentBankAdapter(accountModels, context, accessEnabled, holder.selectFips);
                    // The Handler uses the binding thread's looper. At least 100 ms after this
                    // bind returns, it calls setAllSelected(false) on the new adapter and redraws
                    // the nested list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setAllSelected(false);
                            adapter.notifyDataSetChanged();
                        }
                    }, 100);
                }
                adapter.selectAllBox = holder.selectFips;
                holder.accountsRecycler.setAdapter(adapter);

            }
        }

    }

    /**
     * Sets FROM_CONSENT to "FROM_CONSENT" only when FROM_MONEYONE holds exactly "FROM_MONEYONE".
     * Otherwise it stores an empty string, which replaces any earlier value.
     */
    private void openBanksList(View view) {
        // remember whether the bank list is opened from the consent flow
        String fromConsent;
        if (SessionStore.prefs.getString("FROM_MONEYONE", "").equals("FROM_MONEYONE")) {
            fromConsent = "FROM_CONSENT";
        } else {
            fromConsent = "";
        }
        (SessionStore.editor = SessionStore.prefs.edit()).putString("FROM_CONSENT", fromConsent);
        // commit() writes synchronously, so the flag is stored before the bank list activity
        // starts. Its result arrives at the hosting activity under the ACCOUNT_LINKING request
        // code.
        SessionStore.editor.commit();
        activity.startActivityForResult(new Intent(activity, BanksListActivity.class), Constants.IntentRequestCodes.ACCOUNT_LINKING);
    }

    @Override
    public int getItemCount() {
        // One row per model, so the count follows the list passed to the constructor.
        return consentDetails.size();
    }

    public class ConsentDetailsViewHolder extends RecyclerView.ViewHolder {
        // init the item view's
        public ImageView icon;
        public TextView heading, subHeading, dataRequested;
        public TextView startDate, endDate;
        public TextView addAccountButton;
        public LinearLayout dateLayout, banksLayout;
        public RecyclerView accountsRecycler;
        public CheckBox selectFips;

        public ConsentDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            // get the reference of item view's
            icon = itemView.findViewById(R.id.data_icon);
            heading = itemView.findViewById(R.id.data_heading);
            subHeading = itemView.findViewById(R.id.data_sub_heading);
            dataRequested = itemView.findViewById(R.id.data_requested);
            startDate = itemView.findViewById(R.id.start_date_text);
            endDate = itemView.findViewById(R.id.end_date_text);
            dateLayout = itemView.findViewById(R.id.new_consent_date_date);
            banksLayout = itemView.findViewById(R.id.banks_layout);
            accountsRecycler = itemView.findViewById(R.id.new_consent_details_account_recycler_view);
            addAccountButton = itemView.findViewById(R.id.add_account_button);
            selectFips = itemView.findViewById(R.id.select_fips);
            // Every new holder starts with the checkbox unticked, and each bind clears it again.
            selectFips.setChecked(false);
        }
    }
}
