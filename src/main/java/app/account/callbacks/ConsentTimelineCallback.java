/*
 * Fills the consent timeline screen from the API_CONSENT_TIMELINE response. consentInfo becomes
 * the activity's consent model, and each consentTimeline entry becomes a TimeLine with a
 * reformatted timestamp. Each TimeLine is appended to the activity's list, which backs a new
 * adapter. Parse errors are logged and stop the section they occur in, leaving any entries already
 * added in the list. Any error response shows the no-data layout and a failure toast.
 */
package app.account.callbacks;

import app.accountlink.ui.ConsentTimelineAdapter;

import android.view.View;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.R;
import com.prilalia.sdk.activity.ConsentTimeLine;
import com.prilalia.sdk.component.NoDataLayout;
import com.prilalia.sdk.models.ConsentTimelineModel;
import com.prilalia.sdk.models.OMError;
import com.prilalia.sdk.models.output.TimeLine;
import com.prilalia.sdk.utils.CommonUtils;
import com.prilalia.sdk.utils.Constants;

import app.account.support.SuccessFailureToaster;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiCallback;

public class ConsentTimelineCallback implements ApiCallback {
    public final ConsentTimeLine activity;

    public ConsentTimelineCallback(ConsentTimeLine activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String appMethod, JSONObject jsonObject, int flag) {
        activity.progressDialog.dismiss();
        if (appMethod.equals("API_CONSENT_TIMELINE")) {
            // Hidden before parsing; when consentTimeline is absent, nothing below makes any
            // empty-state view visible again.
            activity.noDataLayout.setVisibility(View.GONE);
            // Info is parsed before the events because the adapter below receives consentModel.
            // If parsing fails, consentModel keeps its prior value.
            if (jsonObject.has("consentInfo")) {
                try {
                    activity.consentModel = new ConsentTimelineModel(jsonObject.getJSONObject("consentInfo"));
                    activity.bindConsentDetails();
                } catch (JSONException e) {
                    Constants.ShowLog.displayLog(OneMoneyApp.logTag, "setConsentTimeline", e.getMessage());
                }
            }
            if (jsonObject.has("consentTimeline")) {
                try {
                    JSONArray timelineArray = jsonObject.getJSONArray("consentTimeline");
                    // A JSONException on any entry, such as a missing eventType, ends the loop.
                    // Entries parsed before it stay in timeLines, but no adapter is set.
                    for (int i = 0; i < timelineArray.length(); i++) {
                        JSONObject eventObject = timelineArray.getJSONObject(i);
                        TimeLine timeLine = new TimeLine();
                        timeLine.setEventType(eventObject.getString("eventType"));
                        timeLine.setStatus(eventObject.getString("status"));
                        String timeStamp = eventObject.getString("timeStamp");
                        // The Z is matched as a literal in the pattern and not interpreted, so
                        // setting the input zone to GMT is what reads the value as UTC. The output
                        // format has no zone set, so it shows the device's default zone in 12-hour
                        // form with AM/PM.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy  '|'  hh:mm a");
                        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date = null;
                        try {
                            date = inputFormat.parse(timeStamp);
                        } catch (ParseException e) {
                            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "dateFormat", e.getMessage());
                        }
                        // Keep the raw value when the timestamp could not be parsed
                        timeLine.setTimeStamp(date != null ? outputFormat.format(date) : timeStamp);
                        // refConsentArtefactId is required, while actionStatus may be null or
                        // absent and then becomes an empty string.
                        timeLine.setConsentAccountID(eventObject.getString("refConsentArtefactId"));
                        if (!eventObject.isNull("actionStatus")) {
                            timeLine.setActionStatus(eventObject.getString("actionStatus"));
                        } else {
                            timeLine.setActionStatus("");
                        }
                        activity.timeLines.add(timeLine);
                    }
                    // A fresh adapter is built over the whole list. Because entries are appended,
                    // the list also holds everything added by earlier responses.
                    if (activity.timeLines.size() > 0) {
                        ConsentTimelineAdapter adapter = new ConsentTimelineAdapter(activity, activity.timeLines, activity.consentModel);
                        activity.timelineRecycler.setAdapter(adapter);
                    } else {
                        activity.noDataText.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    Constants.ShowLog.displayLog(OneMoneyApp.logTag, "setConsentTimeline", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onError(String appMethod, JSONObject jsonObject, int flag) {
        activity.progressDialog.dismiss();
        activity.noDataLayout.setVisibility(View.VISIBLE);
        NoDataLayout noDataLayout = activity.noDataLayout;
        noDataLayout.noDataInfographic.setImageResource(R.drawable.ic_no_active_consents_infographic);
        noDataLayout.noDataText.setText(R.string.unable_to_load_data);
        String errorCode = new OMError(jsonObject).getErrorCode();
        activity.errorToast = new SuccessFailureToaster(activity.context, "failure");
        activity.errorToast.showMessage(activity.getString(CommonUtils.getErrorStringResFor(errorCode, appMethod)));
    }
}
