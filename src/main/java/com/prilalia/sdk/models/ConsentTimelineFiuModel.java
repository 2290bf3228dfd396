/*
 * Reads one element of a timeline's fipInfo array into four string fields, copying each key only
 * when present, so an absent key leaves its field null. ConsentTimelineModel builds one of these
 * per array element; the setters let callers overwrite values afterwards.
 */
package com.prilalia.sdk.models;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse json for Consent Timeline Screen
 */
public class ConsentTimelineFiuModel {

    public static final String FIP_ID = "fipID";
    /**
     * Keys are matched exactly, including the capitalised DataProviderId beside the camelCase
     * ones.
     */
    public static final String DATA_PROVIDER_ID = "DataProviderId";
    public static final String FI_TYPES = "fiTypes";
    public static final String CONSENT_TYPES = "consentTypes";

    public String fiTypes;
    public String fipId;
    public String dataProviderId;
    public String consentTypes;

    /**
     * A constructor accepting the raw data
     *
     * @param consentTimeline
     */
    public ConsentTimelineFiuModel(JSONObject consentTimeline) {
        // A null argument is not caught here, since the first has call throws
        // NullPointerException; each read is guarded by has, so getString only sees present keys,
        // and all four reads share this try.
        try {
            if(consentTimeline.has(CONSENT_TYPES)){
                consentTypes = consentTimeline.getString(CONSENT_TYPES);
            }
            if(consentTimeline.has(FI_TYPES)){
                fiTypes = consentTimeline.getString(FI_TYPES);
            }
            if(consentTimeline.has(FIP_ID)){
                fipId = consentTimeline.getString(FIP_ID);
            }
            if(consentTimeline.has(DATA_PROVIDER_ID)){
                dataProviderId = consentTimeline.getString(DATA_PROVIDER_ID);
            }
        } catch (JSONException e) {
            // Errors are logged and swallowed, so the object is still built and holds whatever
            // fields were read before the failure.
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "ConsentTimelineFiuModel", e.getMessage());
        }
    }

    public String getConsentTypes() {
        return consentTypes;
    }

    public void setConsentTypes(String consentTypes) {
        this.consentTypes = consentTypes;
    }

    public String getFiTypes() {
        return fiTypes;
    }

    public void setFiTypes(String fiTypes) {
        this.fiTypes = fiTypes;
    }

    public String getFipId() {
        return fipId;
    }

    public void setFipId(String fipId) {
        this.fipId = fipId;
    }

    public String getDataProviderId() {
        return dataProviderId;
    }

    public void setDataProviderId(String dataProviderId) {
        this.dataProviderId = dataProviderId;
    }
}
