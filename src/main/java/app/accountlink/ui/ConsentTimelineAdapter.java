/*
 * Renders a consent's timeline entries as rows, each showing the entry's timestamp as given and a
 * message chosen by its event type. For the three data events in eventTypes, the message is
 * composed from the entry's action status, the provider names of the consent's FIU models and, on
 * failure or pending, the localized purpose names from getPurposeNames. Other event types get a
 * fixed string from getEventMessageResource, or no text when the type is unknown. The first and
 * last rows hide one connector line each, so the rows join into a single vertical timeline.
 */
package app.accountlink.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.models.ConsentTimelineFiuModel;
import com.prilalia.sdk.models.ConsentTimelineModel;
import com.prilalia.sdk.models.output.TimeLine;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsentTimelineAdapter extends RecyclerView.Adapter<ConsentTimelineAdapter.TimelineViewHolder> {


    public ArrayList<TimeLine> timeLines;
    public Context context;
    public ConsentTimelineModel consentTimeline;
    /**
     * Only these events get a composed message. Each of them also has a case in
     * getEventMessageResource, so the lookup for them never returns -1.
     */
    public String[] eventTypes = new String[]{"DATA_FETCH", "DATA_REQUEST", "FI_NOTIFICATION"};


    public ConsentTimelineAdapter(Context context, ArrayList<TimeLine> timeLines, ConsentTimelineModel consentTimelineModel) {
        this.context = context;
        this.timeLines = timeLines;
        this.consentTimeline = consentTimelineModel;
    }

    @Override
    public int getItemCount() {
        return timeLines.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TimelineViewHolder holder, final int position) {

        holder.dayLabel.setText(timeLines.get(position).getTimeStamp());
        // Cleared first, so a reused holder shows no other event's message.
        holder.message.setText("");

        // contains compares with equals, so the match is case-sensitive. getEventType() must not
        // be null, because a null type reaches the string switch in the else branch.
        if (Arrays.asList(eventTypes).contains(timeLines.get(position).getEventType())){


            // The composed message needs a non-null status and at least one FIU model. Otherwise
            // the message text stays empty.
            if (timeLines.get(position).getActionStatus() != null && consentTimeline.getConsentTimelineFiuModels().size()>0) {

                String actionStatus = timeLines.get(position).getActionStatus();
                String eventType = timeLines.get(position).getEventType();
                String consentTypes = consentTimeline.getConsentTypes();
                ArrayList<ConsentTimelineFiuModel> models = consentTimeline.getConsentTimelineFiuModels();

                String message = null;
                ArrayList<String> providerNames = new ArrayList<>();
                // Models with a null or empty provider id are skipped, and duplicates are kept.
                // For ids A, "" and B, the names of A and B are joined as "nameA, nameB", and if
                // every id is skipped the joined text is empty.
                for (int j = 0; j < models.size(); j++) {
                    if (models.get(j).getDataProviderId() != null && !models.get(j).getDataProviderId().isEmpty()) {

                        String name = OneMoneyApp.getProviderName(models.get(j).getDataProviderId());
                        providerNames.add(name);
                    }
                }

                int eventMessageResource;
                if ((eventMessageResource = getEventMessageResource(eventType)) != -1){

                    // Statuses other than these three leave the message null, so the text stays
                    // empty.
                    switch (actionStatus) {
                        // SUCCESS passes an empty string as the second format argument in place of
                        // the purposes, whereas FAILURE and PENDING pass the purpose names.
                        case "SUCCESS":
                            message = String.format(context.getString(R.string.successful_in_action_access_of_bank),
                                    context.getString(eventMessageResource), "", TextUtils.join(", ", providerNames));
                            break;
                        case "FAILURE":
                            message = String.format(context.getString(R.string.failed_in_action_access_of_bank),
                                    context.getString(eventMessageResource), getPurposeNames(consentTypes),
                                    TextUtils.join(", ", providerNames));
                            break;

                        case "PENDING":
                            message = String.format(context.getString(R.string.pending_action_access_of_bank),
                                    context.getString(eventMessageResource), getPurposeNames(consentTypes),
                                    TextUtils.join(", ", providerNames));
                            break;
                    }

                }

                if (message != null) {
                    holder.message.setText(message);
                }
            }
        }else {

            int eventMessageResource;
            // Any type not in eventTypes that maps to a known resource shows that fixed string,
            // while an unknown type keeps the empty text set above.
            if ((eventMessageResource = getEventMessageResource(timeLines.get(position).getEventType())) != -1) {
                holder.message.setText(context.getResources().getString(eventMessageResource));
            }
        }

        // The last row hides its connector line and the first hides its upper line. A single row
        // is both first and last, so only its lower line is hidden. Both are shown first, as
        // holders are reused.
        holder.line.setVisibility(View.VISIBLE);
        holder.upperLine.setVisibility(View.VISIBLE);
        if (position == timeLines.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.upperLine.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public TimelineViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The inflater comes from the adapter's context, not from the parent's context, while the
        // parent is still used for the layout params.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.consent_timeline_list, viewGroup, false);
        return new TimelineViewHolder(view);
    }


    public class TimelineViewHolder extends RecyclerView.ViewHolder {

        public TextView message, dayLabel;
        public View line, upperLine;

        public TimelineViewHolder(@NonNull View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.tv_time_line_message);
            dayLabel = itemView.findViewById(R.id.tv_timeLine_day);
            line = itemView.findViewById(R.id.timeline_line);
            upperLine = itemView.findViewById(R.id.timeline_upper_line);
        }
    }


    /**
     * Splits the ids on commas without trimming, maps each code to a string resource through
     * CommonUtils, and joins the names with ", ", so "A,B" gives "nameA, nameB". Any exception,
     * including a null input on split, is logged and makes the whole result "", not just the
     * failing entry.
     */
    public final String getPurposeNames(String purposeIds) {
        ArrayList<String> purposes = new ArrayList<>();
        String purposeIdsSeparator = ",";

        try {
            List<String> purposeIdsList = Arrays.asList(purposeIds.split(purposeIdsSeparator));
            for (int k = 0; k < purposeIdsList.size(); k++) {

                String purposeCode = purposeIdsList.get(k);
                purposes.add(context.getString(CommonUtils.getPurposeStringResource(purposeCode)));
            }
            return TextUtils.join(", ", purposes);
        } catch (Exception e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "getRequestedData", e.getMessage());
            return "";
        }
    }

    /**
     * Maps each known event type to its string resource and returns -1 for any other type, so
     * callers check for -1 before calling getString. The type must not be null, because a switch
     * on a null String throws.
     */
    public final int getEventMessageResource(String eventType) {

        switch (eventType) {
            case "CONSENT_RESUMED":
                return R.string.consent_resumed;
            case "CONSENT_REVOKED":
                return R.string.consent_revoked;
            case "CONSENT_PAUSED":
                return R.string.consent_paused;
            case "CONSENT_REJECT":
                return R.string.consent_rejected;
            case "CONSENT_CONFIRMED":
                return R.string.consent_confirmed;
            case "CONSENT_REQUEST":
                return R.string.consent_requested;
            case "CONSENT_EXPIRED":
                return R.string.consent_expired;
            case "DATA_FETCH":
                return R.string.fetching_data;
            case "DATA_REQUEST":
                return R.string.requesting_data;
            case "FI_NOTIFICATION":
                return R.string.getting_fi_notification_from;
            default:
                return -1;
        }
    }
}
