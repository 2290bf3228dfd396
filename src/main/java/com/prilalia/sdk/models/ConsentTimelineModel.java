/*
 * Builds one consent timeline entry from a JSON object, mapping dataconsumer_id, purpose_text,
 * status, consent_types and fiuID onto string fields, each only when its key is present. A fipInfo
 * array, if present, is turned element by element into ConsentTimelineFiuModel objects appended to
 * consentTimelineFiuModels. Parse errors are logged, not thrown, so a partly filled object still
 * reaches the caller.
 */
package com.prilalia.sdk.models;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse json for Consent Timeline Screen
 */
public class ConsentTimelineModel {

    public static final String STATUS = "status";
    public static final String CONSENT_TYPES = "consent_types";
    public static final String DATA_CONSUMER_ID = "dataconsumer_id";
    public static final String PURPOSE_TEXT = "purpose_text";
    public static final String FIU_ID = "fiuID";
    public static final String FIP_INFO = "fipInfo";

    /**
     * Filled from the dataconsumer_id key, not from a key with this name.
     */
    public String FIUName;
    /**
     * Filled from the purpose_text key.
     */
    public String requestType;
    public String consentStatus;
    /**
     * Not read by the constructor and has no setter, so it stays 0 unless this public field is
     * assigned directly.
     */
    public int FIULogo;
    /**
     * Also not read from JSON; stays null until setFIPLogoUrl or a direct assignment.
     */
    public String FIPLogoUrl;
    public String consentTypes;
    /**
     * Initialised here so the getter returns an empty list, not null, when fipInfo is absent or
     * empty.
     */
    public ArrayList<ConsentTimelineFiuModel> consentTimelineFiuModels = new ArrayList<>();
    public String fiuID;

    /**
     * A constructor accepting the raw data
     *
     * @param consentTimeline
     */
    public ConsentTimelineModel(JSONObject consentTimeline) {
        try {
            if (consentTimeline.has(DATA_CONSUMER_ID)) {
                FIUName = consentTimeline.getString(DATA_CONSUMER_ID);
            }

            if(consentTimeline.has(PURPOSE_TEXT)){
                requestType = consentTimeline.getString(PURPOSE_TEXT);

            }
            if(consentTimeline.has(STATUS)){
                consentStatus = consentTimeline.getString(STATUS);

            }

            if(consentTimeline.has(CONSENT_TYPES)){
                consentTypes = consentTimeline.getString(CONSENT_TYPES);

            }

            if(consentTimeline.has(FIU_ID)){
                fiuID = consentTimeline.getString(FIU_ID);
            }

                if (consentTimeline.has(FIP_INFO)) {
                    if(consentTimeline.has(FIP_INFO)) {
                        try {
                            JSONArray fipInfo = (JSONArray) consentTimeline.get(FIP_INFO);
                            for (int i = 0; i < fipInfo.length(); i++) {
                                // Each element becomes its own model, in array order; keys an
                                // element lacks stay null in that model.
                                ConsentTimelineFiuModel consentTimelineFiuModel = new ConsentTimelineFiuModel(fipInfo.getJSONObject(i));
                                consentTimelineFiuModels.add(consentTimelineFiuModel);
                            }
                        } catch (JSONException ex) {
                            // Catching inside keeps the outer fields already read: with three
                            // elements where the second is not an object, getJSONObject(1) throws
                            // and the list holds just the first entry.
                            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "setConsentInfo", ex.getMessage());
                        }
                    }
                }
        } catch (JSONException e) {
            // Reached only if one of the scalar reads above fails; fields read before it keep
            // their values.
            Constants.ShowLog.displayLog(OneMoneyApp.logTag, "ConsentTimelineModel", e.getMessage());
        }
    }

    public String getConsentTypes() {
        return consentTypes;
    }

    public void setConsentTypes(String consentTypes) {
        this.consentTypes = consentTypes;
    }

    public String getFiuID() {
        return fiuID;
    }

    public void setFiuID(String fiuID) {
        this.fiuID = fiuID;
    }

    public String getFIUName() {
        return FIUName;
    }

    public void setFIUName(String FIUName) {
        this.FIUName = FIUName;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(String consentStatus) {
        this.consentStatus = consentStatus;
    }

    public String getFIPLogoUrl() {
        return FIPLogoUrl;
    }

    public void setFIPLogoUrl(String FIPLogoUrl) {
        this.FIPLogoUrl = FIPLogoUrl;
    }

    public ArrayList<ConsentTimelineFiuModel> getConsentTimelineFiuModels() {
        // Returns the list itself, so additions made through it change this model.
        return consentTimelineFiuModels;
    }

    public void setConsentTimelineFiuModels(ArrayList<ConsentTimelineFiuModel> consentTimelineFiuModels) {
        this.consentTimelineFiuModels = consentTimelineFiuModels;
    }
}
