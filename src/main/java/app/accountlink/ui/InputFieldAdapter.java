/*
 * Renders one row per Identifier of a single section, either as an editable field or, for certain
 * flow statuses, as read-only text. Each bind first stamps the section index into the identifier.
 * It then resets the length filter, the text, the hint and the enabled state, and attaches a fresh
 * InputTextWatcher that reports edits to inputListener with the row position and section index.
 * Finally it shows a status line chosen by the identifier's verify status.
 */
package app.accountlink.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.account.support.SessionStore;

import com.google.android.material.textfield.TextInputEditText;
import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.interfaces.InputTextChange;
import com.prilalia.sdk.models.Identifier;
import com.prilalia.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class InputFieldAdapter extends RecyclerView.Adapter<InputFieldAdapter.InputFieldViewHolder> {

    public Context context;
    public List<Identifier> identifiers = new ArrayList<>();
    public InputTextChange inputListener;
    /**
     * Index of the section this adapter's identifiers belong to; it is copied into each identifier
     * while binding.
     */
    public int sectionIndex;
    public String flowStatus;

    public InputFieldAdapter(Context context, List<Identifier> identifiers, InputTextChange inputListener, int sectionIndex, String flowStatus) {
        this.context = context;
        this.identifiers = identifiers;
        this.inputListener = inputListener;
        this.sectionIndex = sectionIndex;
        this.flowStatus=flowStatus;
        new SessionStore(context);
    }

    public class InputFieldViewHolder extends RecyclerView.ViewHolder {

        public TextView labelText;
        public TextInputEditText inputField;
        public TextView statusText;
        public TextView inputHintText;
        public ImageView successIcon;
        public InputTextWatcher textWatcher;

        public InputFieldViewHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.label);
            inputField = itemView.findViewById(R.id.lineField);
            statusText = itemView.findViewById(R.id.status_text);
            inputHintText = itemView.findViewById(R.id.input_field_text);
            successIcon = itemView.findViewById(R.id.success_icon);
        }
    }

    @Override
    public int getItemCount() {
        return identifiers.size();
    }

    @NonNull
    @Override
    public InputFieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_input_field, parent, false);
        return new InputFieldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InputFieldViewHolder holder, int position) {

        Identifier identifier = identifiers.get(position);
        // Written here so InputTextWatcher can report which section the edited field belongs to.
        identifier.setParentIndex(sectionIndex);

        // A length of 0 or less sets no length filter, and clears one a reused holder had.
        if (identifier.getLength() > 0) {
            holder.inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(identifier.getLength())});
        } else {
            holder.inputField.setFilters(new InputFilter[0]);
        }
        Log.v("InputFieldAdapter","Identifier "+identifier.getName());
        // The watcher of the holder's previous bind is removed first, so neither the setText
        // below nor later typing reaches the identifier the holder showed before.
        holder.inputField.removeTextChangedListener(holder.textWatcher);

        // These three statuses, matched case-insensitively, make the row read-only: the label
        // shows the formatted name, the value appears in the plain text view, the edit field is
        // hidden and the keyboard is dismissed.
        if (flowStatus != null && (flowStatus.equalsIgnoreCase("discovery_authentication_pending") || flowStatus.equalsIgnoreCase("discovery_authentication") || flowStatus.equalsIgnoreCase("pending"))) {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.labelText.setText(OneMoneyApp.formatLabel(identifier.getName()));
            holder.inputField.setVisibility(View.GONE);
            holder.inputHintText.setVisibility(View.VISIBLE);
            holder.inputHintText.setText(identifier.getValue());
            CommonUtils.hideSoftKeyboard(context, holder.inputField);
        } else {
            holder.labelText.setVisibility(View.VISIBLE);
            // Builds the label as the enter_your string, a space, then the formatted identifier
            // name.
            holder.labelText.setText(String.format("%s%s%s"
                    , context.getString(R.string.enter_your)
                    , " "
                    , OneMoneyApp.formatLabel(identifier.getName())));
            // Only a name equal to "DOB" (any case) gets the date pattern hint; every other name
            // clears the hint so a reused holder does not keep it.
            if (identifier.getName().equalsIgnoreCase("DOB")) {
                holder.inputField.setHint("YYYY-MM-DD");
            } else {
                holder.inputField.setHint(null);
            }
            holder.inputField.setVisibility(View.VISIBLE);
            holder.inputHintText.setVisibility(View.GONE);
            if (identifier.getValue() != null) {
                holder.inputField.setText(identifier.getValue());
                // Puts the cursor after the restored value so typing continues at its end.
                if (holder.inputField.getText().length() > 0) {
                    holder.inputField.setSelection(holder.inputField.getText().length());
                }
            } else {
                // A reused holder must not keep another identifier's text.
                holder.inputField.setText("");
            }
        }
        // A null disable flag counts as enabled.
        if(identifier.getDisable() != null && identifier.getDisable()){
            holder.inputField.setEnabled(false);
        }else{
            holder.inputField.setEnabled(true);
        }
        // Attached only after the text has been set, so restoring a stored value does not report a
        // change back to the listener.
        holder.textWatcher = new InputTextWatcher(this, identifier, position);
        holder.inputField.addTextChangedListener(holder.textWatcher);
        // Hidden by default; only the verified case below shows it again.
        holder.successIcon.setVisibility(View.GONE);

        // Each known status sets the status line and returns early, skipping the clear at the end.
        // Only verifying and verified also set the text colour. A null or unknown status leaves
        // the line empty.
        if (identifier.getVerifyStatus() != null) {
            switch (identifier.getVerifyStatus()) {
                case "verifying_identifier":
                    holder.statusText.setText(context.getText(R.string.verifying) + " " + OneMoneyApp.formatLabel(identifier.getName()));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.colorBlue));
                    return;
                case "verified_identifier":
                    holder.successIcon.setVisibility(View.VISIBLE);
                    holder.statusText.setText(OneMoneyApp.formatLabel(identifier.getName()) + " " + context.getText(R.string.verified));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.colorVerifying));
                    return;
                case "INVALID_IDENTIFIER":
                    holder.statusText.setText(context.getText(R.string.enter_valid_identifier));
                    return;
                case "fetching_accounts":
                    holder.statusText.setText(context.getText(R.string.fetching_account_details));
                    return;
            }
        }
        holder.statusText.setText("");
    }

}
