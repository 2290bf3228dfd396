/*
 * Builds a consent record from JSON: setConsentInfo reads txnid and timestamp from the top level,
 * then steps into the nested "ConsentDetail" object for the remaining fields. Linked accounts
 * arrive separately through setLinkedAccounts, which turns each array entry into a
 * LinkedAccountsModel. JSON errors in both methods are logged under OneMoneyApp.logTag instead of
 * thrown, so callers may get a partly filled object.
 */
package com.prilalia.sdk.models.output;

import com.prilalia.sdk.OneMoneyApp;
import com.prilalia.sdk.models.ConsentParam;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.prilalia.sdk.models.input.DataFilter;
import com.prilalia.sdk.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Consent {

     /**
      * Keys looked up by setConsentInfo; all except TXNID and TIMESTAMP are read inside
      * ConsentDetail.
      */
     public static final String DATA_FILTER = "DataFilter";
     public static final String FI_DATA_RANGE = "FIDataRange";
     public static final String PURPOSE = "Purpose";
     public static final String DATA_CONSUMER = "DataConsumer";
     public static final String CONSENT_EXPIRY = "consentExpiry";
     public static final String CONSENT_START = "consentStart";
     public static final String FETCH_TYPE = "fetchType";
     public static final String CONSENT_TYPES = "consentTypes";
     public static final String FI_TYPES = "fiTypes";
     public static final String DATA_LIFE = "DataLife";
     public static final String FREQUENCY = "Frequency";
     public static final String TXNID = "txnid";
     public static final String TIMESTAMP = "timestamp";

    /**
     * setConsentInfo never fills consentId, status or consentArtefactId; they come only from their
     * setters.
     */
    public String consentId;
    public String status;
    public String consentArtefactId;
    public String startTime;
    public String expireTime;
    /**
     * Start empty so getters return usable values before any parsing, and stay empty when the
     * payload lacks the key.
     */
    public JSONArray fiTypes = new JSONArray();
    public JSONArray consentTypes = new JSONArray();
    public ArrayList<LinkedAccountsModel> linkedAccounts = new ArrayList<>();
    public ConsentParam frequency;
    public ConsentParam dataLife;
    public String fetchType;
    public String purposeText;
    public String dataConsumerId;
    public ArrayList<DataFilter> dataFilters = new ArrayList<>();
    public String txnid;
    public String timeStamp;


    /**
     * Have no setters; they stay null unless setConsentInfo finds FIDataRange.
     */
    public String dataRangeFrom, dataRangeTo;

    public String getDataRangeFrom() {
        return dataRangeFrom;
    }

    public String getDataRangeTo() {
        return dataRangeTo;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getConsentArtefactId() {
        return consentArtefactId;
    }

    public void setConsentArtefactId(String consentArtefactId) {
        this.consentArtefactId = consentArtefactId;
    }

    public String getConsentId() {
        return consentId;
    }

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public JSONArray getFiTypes() {
        return fiTypes;
    }

    public void setFiTypes(JSONArray fiTypes) {
        this.fiTypes = fiTypes;
    }

    public JSONArray getConsentTypes() {
        return consentTypes;
    }

    public void setConsentTypes(JSONArray consentTypes) {
        this.consentTypes = consentTypes;
    }

    public ArrayList<LinkedAccountsModel> getLinkedAccounts() {
        return linkedAccounts;
    }

    /**
     * Replaces the list first, then converts each entry; an entry that throws JSONException is
     * logged and skipped, so three entries with one bad one give a list of two.
     */
    public void setLinkedAccounts(JSONArray linkedAccounts) {
        this.linkedAccounts = new ArrayList<>();
        for (int i = 0; i < linkedAccounts.length(); i++) {
            try {
                LinkedAccountsModel m = new LinkedAccountsModel(linkedAccounts.getJSONObject(i));
                this.linkedAccounts.add(m);
            } catch (JSONException e) {
                Constants.ShowLog.displayLog(OneMoneyApp.logTag,"setLinkedAccounts",e.getMessage());
            }
        }
    }

    public ConsentParam getFrequency() {
        return frequency;
    }

    public void setFrequency(ConsentParam frequency) {
        this.frequency = frequency;
    }

    public ConsentParam getDataLife() {
        return dataLife;
    }

    public void setDataLife(ConsentParam dataLife) {
        this.dataLife = dataLife;
    }

    public String getFetchType() {
        return fetchType;
    }

    public void setFetchType(String fetchType) {
        this.fetchType = fetchType;
    }

    public String getPurposeText() {
        return purposeText;
    }

    public void setPurposeText(String purposeText) {
        this.purposeText = purposeText;
    }

    public String getDataConsumerId() {
        return dataConsumerId;
    }

    public void setDataConsumerId(String dataConsumerId) {
        this.dataConsumerId = dataConsumerId;
    }

    public ArrayList<DataFilter> getDataFilters() {
        return dataFilters;
    }

    /**
     * setConsentInfo later appends to whatever list is stored here.
     */
    public void setDataFilters(ArrayList<DataFilter> dataFilters) {
        this.dataFilters = dataFilters;
    }

    /**
     * All reads sit in one try block, so a JSONException stops at the failing key: values assigned
     * before it stay set and later keys are skipped.
     */
    public void setConsentInfo(JSONObject jsonObject){
        try {
            //header info txnid,ts etc
            if (jsonObject.has(TIMESTAMP)) {
                this.timeStamp = jsonObject.getString(TIMESTAMP);
            }
            if (jsonObject.has(TXNID)) {
                this.txnid = jsonObject.getString(TXNID);
            }
            //consent Info
             jsonObject = jsonObject.getJSONObject("ConsentDetail");

            if (jsonObject.has(FREQUENCY)) {
                // An absent optional key leaves any earlier value in place.
                this.frequency = new ConsentParam(jsonObject.getJSONObject(FREQUENCY));
            }
            if (jsonObject.has(DATA_LIFE)) {
                this.dataLife = new ConsentParam(jsonObject.getJSONObject(DATA_LIFE));
            }
            if (jsonObject.has(FI_TYPES)) {
                this.fiTypes = jsonObject.getJSONArray(FI_TYPES);
            }
            if (jsonObject.has(CONSENT_TYPES)) {
                this.consentTypes = jsonObject.getJSONArray(CONSENT_TYPES);
            }
            if (jsonObject.has(FETCH_TYPE)) {
                this.fetchType = jsonObject.getString(FETCH_TYPE);
            }
            if (jsonObject.has(CONSENT_START)) {
                this.startTime = jsonObject.getString(CONSENT_START);
            }
            if (jsonObject.has(CONSENT_EXPIRY)) {
                this.expireTime = jsonObject.getString(CONSENT_EXPIRY);
            }
            if (jsonObject.has(DATA_CONSUMER)) {
                // Only the consumer's id is kept; a DataConsumer object without an id throws and
                // ends the parse.
                this.dataConsumerId = jsonObject.getJSONObject(DATA_CONSUMER).getString("id");
            }
            if (jsonObject.has(PURPOSE)) {
                if (jsonObject.getJSONObject(PURPOSE).has("text"))
                    this.purposeText = jsonObject.getJSONObject(PURPOSE).getString("text");
            }
            if (jsonObject.has(FI_DATA_RANGE)) {
                // Once FIDataRange exists both bounds are required; a missing "to" leaves
                // dataRangeFrom set and dataRangeTo unchanged.
                this.dataRangeFrom = jsonObject.getJSONObject(FI_DATA_RANGE).getString("from");
                this.dataRangeTo = jsonObject.getJSONObject(FI_DATA_RANGE).getString("to");
            }

            // Filters are appended, not replaced, so parsing the same payload twice holds each
            // filter twice, and a bad entry midway keeps those added before it.
            if (jsonObject.has(DATA_FILTER)) {
                JSONArray dArray = jsonObject.getJSONArray(DATA_FILTER);
                for (int i = 0; i < dArray.length(); i++) {
                    DataFilter df = new DataFilter(dArray.getJSONObject(i));
                    this.dataFilters.add(df);
                }
            }
        } catch (JSONException e) {
            Constants.ShowLog.displayLog(OneMoneyApp.logTag,"setConsentInfo",e.getMessage());
        }
    }

}
