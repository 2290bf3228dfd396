/*
 * Lists one bank's discovered accounts for linking, and holds the state that its row listeners and
 * network callbacks share. Each bind sets up the row by account type. GST and GSTIN rows show a
 * username field whose watcher and send button drive a link request, while other rows show a
 * masked number and toggle selection on tap. The constructor calls init, which reads the session
 * token and builds an ApiClient routed to LinkRequestCallback. That callback flags selected
 * accounts as linked and tells the hosting activity that an OTP was requested.
 */
package app.accountlink.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.interfaces.OtpSuccessCallback;
import com.prilalia.sdk.interfaces.SelectLinkAccount;
import com.prilalia.sdk.models.Bank;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.support.PopupDialogBuilder;
import app.account.support.SessionStore;
import app.account.support.SuccessFailureToaster;
import app.network.ApiCallback;
import app.network.ApiClient;

public class LinkAccountsAdapter extends RecyclerView.Adapter<LinkAccountsAdapter.AccountViewHolder> {

    public Activity activity;
    public Bank bank;
    public ArrayList<LinkedAccountsModel> accounts;
    /**
     * Position of the row whose send button was last pressed, set by GstLinkClickListener; it
     * starts at 0.
     */
    public int selectedPosition;
    public SelectLinkAccount selectListener;
    /**
     * Copied onto each bound model so that AccountClickListener can report which parent entry the
     * account belongs to.
     */
    public int parentIndex;
    public ApiCallback accountCallback;
    public SessionStore sessionStore;
    public ApiCallback linkCallback;
    public SuccessFailureToaster statusDialog;
    public LinkAccountsListener listener;
    /**
     * Built in init and used by GstLinkClickListener to post link requests; its responses go to
     * linkCallback.
     */
    public ApiClient requestHelper;
    /**
     * Read once in init from SessionStore; a session id stored later is not seen by this adapter.
     */
    public String sessionToken;
    public OtpSuccessCallback otpCallback;

    public LinkAccountsAdapter(Activity context,Bank bank, ArrayList<LinkedAccountsModel> accounts,int parentIndex,SelectLinkAccount selectListener,OtpSuccessCallback successCallback) {
        this.activity = context;
        this.accounts = new ArrayList<>();
        selectedPosition=0;
        this.bank = bank;
        this.accounts = accounts;
        this.parentIndex = parentIndex;
        this.selectListener = selectListener;
        this.otpCallback = successCallback;
        // The activity must implement LinkAccountsListener, or this cast throws
        // ClassCastException. The callbacks use it to hide the loader and to report the OTP
        // request.
        listener = (LinkAccountsListener) context;
        // Must run after activity is set, because init builds SessionStore and ApiClient from it.
        init();
    }

    @Override
    @NonNull
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_link_bank_account_item, parent, false);
        AccountViewHolder holder = new LinkAccountsAdapter.AccountViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        LinkedAccountsModel linkModel = accounts.get(position);
        linkModel.setParentIndex(parentIndex);
        // For the DEFAULT type the label comes from the FI type instead. This check is
        // case-sensitive, unlike the GST checks below.
        if (linkModel.getAccountType().equals("DEFAULT")) {
            holder.accountType.setText(CommonUtils.getFiAccTypeStringResource(linkModel.getFIType()));
        } else {
            holder.accountType.setText(CommonUtils.getFiAccTypeStringResource(linkModel.getAccountType()));
        }

        // GSTIN and GST rows get the same setup: the username field is shown, the divider and icon
        // are hidden, and the plain account number is used. An already linked row gets the success
        // icon back.
        if (linkModel.getAccountType().equalsIgnoreCase("GSTIN")) {
            holder.sendOtpButton.setVisibility(View.VISIBLE);
            holder.userNameInput.setVisibility(View.VISIBLE);
            holder.statusImage.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.accountNumber.setText(linkModel.getAccountNumber());
            if(linkModel.getLinked()!=null && linkModel.getLinked()) {
                holder.statusImage.setImageResource(R.drawable.ic_success);
                holder.statusImage.setVisibility(View.VISIBLE);
            }

        } else if (linkModel.getAccountType().equalsIgnoreCase("GST")) {
            holder.sendOtpButton.setVisibility(View.VISIBLE);
            holder.userNameInput.setVisibility(View.VISIBLE);
            holder.statusImage.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.accountNumber.setText(linkModel.getAccountNumber());
            if(linkModel.getLinked()!=null && linkModel.getLinked()) {
                holder.statusImage.setImageResource(R.drawable.ic_success);
                holder.statusImage.setVisibility(View.VISIBLE);
            }
        } else {
            // Other accounts show only the formatted masked number and the status icon.
            holder.sendOtpButton.setVisibility(View.GONE);
            holder.userNameInput.setVisibility(View.GONE);
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.accountNumber.setText(OneMoneyApp.formatAccountNumber(linkModel.getMaskedAccNumber()));
        }

        // Whatever the branch chose, the send button ends hidden here. For GST rows the text
        // watcher shows it again once the username field holds text.
        holder.sendOtpButton.setVisibility(View.GONE);
        holder.successText.setVisibility(View.VISIBLE);
        // The watcher updates selection and the send button as the username changes. It replaces
        // the watcher of the holder's previous bind, so only the account now shown is changed.
        holder.userNameInput.removeTextChangedListener(holder.userNameWatcher);
        holder.userNameWatcher = new AccountTextWatcher(this,holder,linkModel);
        holder.userNameInput.addTextChangedListener(holder.userNameWatcher);

        // The success text ends hidden unless the activated-and-linked case below shows it again.
        holder.successText.setVisibility(View.GONE);
        // The icon follows the selected flag, with null counting as unselected; a recycled holder
        // would otherwise keep the previous row's image.
        if (linkModel.getSelected() != null && linkModel.getSelected())
            holder.statusImage.setImageResource(R.drawable.ic_success);
        else holder.statusImage.setImageResource(R.drawable.ic_success_disable);


        // For an activated account the linked flag is unboxed, so it must not be null. A linked
        // one shows the success text and a field that cannot be focused; every other row's field
        // is made focusable again, as the holder may have shown a linked one.
        holder.userNameInput.setFocusableInTouchMode(true);
        if (linkModel.isActivated() != null && linkModel.isActivated()) {
            if (linkModel.getLinked()) {
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.successText.setVisibility(View.VISIBLE);
                holder.sendOtpButton.setVisibility(View.GONE);
                holder.userNameInput.setFocusable(false);
            }
        } else {
            // A row that is not activated shows the icon only when it is not GST or GSTIN, the
            // same rule AccountClickListener applies.
            if (linkModel.getAccountType().equalsIgnoreCase("GST") || linkModel.getAccountType().equalsIgnoreCase("GSTIN")) {
                holder.statusImage.setVisibility(View.GONE);
            } else {
                holder.statusImage.setVisibility(View.VISIBLE);
            }
        }
        // New listeners are made on each bind so that they hold this row's model and position, not
        // those of an earlier row the holder showed.
        holder.accountCard.setOnClickListener(new AccountClickListener(this,linkModel,holder));
        holder.sendOtpButton.setOnClickListener(new GstLinkClickListener(this,linkModel,position,holder));
    }

    /**
     * Order matters: the session store must exist before its token is read, and linkCallback must
     * exist before requestHelper is built around it.
     */
    public final void init() {
        sessionStore = new SessionStore(activity);
        sessionToken = sessionStore.getSessionId();
        linkCallback = new LinkRequestCallback(this);
        requestHelper = new ApiClient(linkCallback, activity);
        accountCallback = new LinkAccountsCallback(this);
        ApiClient otpRequestHelper = new ApiClient(accountCallback, activity);
    }

    @Override
    public int getItemCount() {
        // accounts must be non-null. It is the caller's list itself, so later changes to it appear
        // once the adapter is notified.
        return accounts.size();
    }

    /**
     * Holds the views of layout_link_bank_account_item, looked up once, plus the watcher currently
     * attached to userNameInput.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public TextView accountType;
        public TextView accountNumber;
        public ImageView statusImage;
        public EditText userNameInput;
        public Button sendOtpButton;
        public RelativeLayout accountCard;
        public View divider;
        public TextView successText;
        /**
         * Null until the first bind; it is kept so that the next bind can detach it before adding
         * a new one.
         */
        public AccountTextWatcher userNameWatcher;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            accountType = itemView.findViewById(R.id.account_type);
            accountNumber = itemView.findViewById(R.id.account_number);
            statusImage = itemView.findViewById(R.id.status_image);
            divider = itemView.findViewById(R.id.view_line);
            accountCard = itemView.findViewById(R.id.account_card);
            successText = itemView.findViewById(R.id.success_text);
            sendOtpButton = itemView.findViewById(R.id.send_otp);
            userNameInput = itemView.findViewById(R.id.user_name);
            LinearLayout layoutVerifyGstin = itemView.findViewById(R.id.layout_verifygstin);
        }
    }

    /**
     * Implemented by the hosting activity. onOtpRequested is called once a link request returns a
     * reference number, and hideLoader after LinkAccountsCallback succeeds.
     */
    public interface LinkAccountsListener {
        void onOtpRequested(Bank bank);
        void hideLoader();
    }

    /**
     * Used when a link response asks for direct authentication. Without a refUrl nothing happens;
     * otherwise a dialog offers to open that URL in a web view.
     */
    public final void showDirectAuthDialog(String bankName, JSONObject dataObject) throws JSONException {
        if (dataObject.has("refUrl")) {
            final String refUrl = dataObject.getString("refUrl");
            String title = activity.getString(R.string.account_linking);
            String message = activity.getString(R.string.direct_auth_desc, bankName);
            String continueButton = activity.getString(R.string.yes_continue);
            String cancelButton = activity.getString(R.string.cancel);
            new PopupDialogBuilder(activity, R.style.overlay_styles, title, message, true, continueButton, cancelButton, actionType -> {
                // Only the positive button opens the URL; any other button leaves everything
                // unchanged.
                if (actionType == DialogInterface.BUTTON_POSITIVE) {
                    CommonUtils.openWebView(activity, refUrl);
                }
            });
        }
    }
}
