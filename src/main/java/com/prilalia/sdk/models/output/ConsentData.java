/*
 * Holds one consent record read from JSON and lets it travel between Android components as a
 * Parcel. Moshi's @Json annotations name the JSON key wherever it differs from the field, and the
 * other fields go by their own names. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * methods define one format between them. The getters and setters only read or replace a single
 * field and keep no other state.
 */
package com.prilalia.sdk.models.output;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import org.jetbrains.annotations.Nullable;

public class ConsentData implements Parcelable {
    @Json(name = "eventID")
    public String eventId;
    public String timeStamp;
    public String eventType;
    @Json(name = "transactionID")
    public String transactionId;
    @Nullable
    public String refParentEventId;
    @Nullable
    public String refLoginSessionId;
    public String refUserId;
    public String refFIUId;
    public String status;
    /**
     * Boxed so it can hold null, which is why writeToParcel spends a presence byte on it.
     */
    public Integer noOfConsents;
    public String startTime;
    public String expireTime;
    @Nullable
    public String refConsentArtefactId;
    @Nullable
    public String purposeId;
    public String purposeText;
    /**
     * The keys datarangeFrom and datarangeTo differ from the field names in case and suffix, so
     * both mappings depend on these annotations.
     */
    @Json(name = "datarangeFrom")
    public String dataRangeFromDate;
    @Json(name = "datarangeTo")
    public String dataRangeToDate;
    public String frequencyUnit;
    /**
     * Primitive int, so it cannot be null and is parceled with a plain writeInt and no presence
     * flag. The same holds for dataLifeValue and linkedAccounts, which default to 0 when never
     * set.
     */
    public int frequencyValue;
    public String consentTypes;
    @Json(name = "fiu_name")
    public String fiuName;
    @Json(name = "data_life_value")
    public int dataLifeValue;
    @Json(name = "data_life_unit")
    public String data_life_unit;
    @Json(name = "fetch_type")
    public String fetchType;
    @Nullable
    public String actionStatus;
    @Nullable
    public String actionStatusMsg;
    /**
     * Declared in the middle of the fields but parceled last, as one byte that is 1 for true and 0
     * for false.
     */
    public boolean isRequest;
    @Json(name = "fiuID")
    public String fiuId;
    public String consentStatus;
    @Json(name = "consentID")
    public String consentId;
    public String purposeCategoryType;
    public String purpose;
    @Json(name = "consentArtefactID")
    public String consentArtefactId;
    /**
     * Holds a number rather than a list and is parceled with writeInt.
     */
    public int linkedAccounts;
    public String consentUpdatedAt;

    public String getConsentId() {
        return consentId;
    }

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    /**
     * Rebuilds an instance from a Parcel that writeToParcel produced. A Parcel carries no field
     * names, so every read must come in exactly the order of the writes, and one read out of step
     * shifts every later value into the wrong field.
     */
    public ConsentData(Parcel in) {
        eventId = in.readString();
        timeStamp = in.readString();
        eventType = in.readString();
        transactionId = in.readString();
        refParentEventId = in.readString();
        refLoginSessionId = in.readString();
        refUserId = in.readString();
        refFIUId = in.readString();
        status = in.readString();
        // A zero flag byte means noOfConsents was null and no int follows. Otherwise the int comes
        // next. For 3 the parcel holds byte 1 and then int 3, while for null it holds only byte 0.
        if (in.readByte() == 0) {
            noOfConsents = null;
        } else {
            noOfConsents = in.readInt();
        }
        startTime = in.readString();
        expireTime = in.readString();
        refConsentArtefactId = in.readString();
        purposeId = in.readString();
        purposeText = in.readString();
        dataRangeFromDate = in.readString();
        dataRangeToDate = in.readString();
        frequencyUnit = in.readString();
        frequencyValue = in.readInt();
        consentTypes = in.readString();
        fiuName = in.readString();
        dataLifeValue = in.readInt();
        data_life_unit = in.readString();
        fetchType = in.readString();
        actionStatus = in.readString();
        actionStatusMsg = in.readString();
        fiuId = in.readString();
        consentStatus = in.readString();
        consentId = in.readString();
        purposeCategoryType = in.readString();
        purpose = in.readString();
        consentArtefactId = in.readString();
        linkedAccounts = in.readInt();
        consentUpdatedAt = in.readString();
        // Read last because writeToParcel writes it last, whatever its place among the
        // declarations.
        isRequest = in.readByte() != 0;
    }

    /**
     * Android looks up this static field named CREATOR to unmarshal ConsentData. createFromParcel
     * hands the Parcel to the constructor above, and newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<ConsentData> CREATOR = new Creator<ConsentData>() {
        @Override
        public ConsentData createFromParcel(Parcel in) {
            return new ConsentData(in);
        }

        @Override
        public ConsentData[] newArray(int size) {
            return new ConsentData[size];
        }
    };

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Nullable
    public String getRefParentEventId() {
        return refParentEventId;
    }

    public void setRefParentEventId(@Nullable String refParentEventId) {
        this.refParentEventId = refParentEventId;
    }

    @Nullable
    public String getRefLoginSessionId() {
        return refLoginSessionId;
    }

    public void setRefLoginSessionId(@Nullable String refLoginSessionId) {
        this.refLoginSessionId = refLoginSessionId;
    }

    public String getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(String refUserId) {
        this.refUserId = refUserId;
    }

    public String getRefFIUId() {
        return refFIUId;
    }

    public void setRefFIUId(String refFIUId) {
        this.refFIUId = refFIUId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getNoOfConsents() {
        return noOfConsents;
    }

    public void setNoOfConsents(Integer noOfConsents) {
        this.noOfConsents = noOfConsents;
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

    @Nullable
    public String getRefConsentArtefactId() {
        return refConsentArtefactId;
    }

    public void setRefConsentArtefactId(@Nullable String refConsentArtefactId) {
        this.refConsentArtefactId = refConsentArtefactId;
    }

    @Nullable
    public String getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(@Nullable String purposeId) {
        this.purposeId = purposeId;
    }

    public String getPurposeText() {
        return purposeText;
    }

    public void setPurposeText(String purposeText) {
        this.purposeText = purposeText;
    }

    public String getDataRangeFromDate() {
        return dataRangeFromDate;
    }

    public void setDataRangeFromDate(String dataRangeFromDate) {
        this.dataRangeFromDate = dataRangeFromDate;
    }

    public String getDataRangeToDate() {
        return dataRangeToDate;
    }

    public void setDataRangeToDate(String dataRangeToDate) {
        this.dataRangeToDate = dataRangeToDate;
    }

    public String getFrequencyUnit() {
        return frequencyUnit;
    }

    public void setFrequencyUnit(String frequencyUnit) {
        this.frequencyUnit = frequencyUnit;
    }

    public int getFrequencyValue() {
        return frequencyValue;
    }

    public void setFrequencyValue(int frequencyValue) {
        this.frequencyValue = frequencyValue;
    }

    public String getConsentTypes() {
        return consentTypes;
    }

    public void setConsentTypes(String consentTypes) {
        this.consentTypes = consentTypes;
    }

    public String getFiuName() {
        return fiuName;
    }

    public void setFiuName(String fiuName) {
        this.fiuName = fiuName;
    }

    public int getDataLifeValue() {
        return dataLifeValue;
    }

    public void setDataLifeValue(int dataLifeValue) {
        this.dataLifeValue = dataLifeValue;
    }

    public String getData_life_unit() {
        return data_life_unit;
    }

    public void setData_life_unit(String data_life_unit) {
        this.data_life_unit = data_life_unit;
    }

    public String getFetchType() {
        return fetchType;
    }

    public void setFetchType(String fetchType) {
        this.fetchType = fetchType;
    }

    @Nullable
    public String getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(@Nullable String actionStatus) {
        this.actionStatus = actionStatus;
    }

    @Nullable
    public String getActionStatusMsg() {
        return actionStatusMsg;
    }

    public void setActionStatusMsg(@Nullable String actionStatusMsg) {
        this.actionStatusMsg = actionStatusMsg;
    }

    public boolean getIsRequest() {
        return isRequest;
    }

    public void setIsRequest(boolean request) {
        isRequest = request;
    }

    public String getFiuId() {
        return fiuId;
    }

    public void setFiuId(String fiuId) {
        this.fiuId = fiuId;
    }

    public String getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(String consentStatus) {
        this.consentStatus = consentStatus;
    }

    public String getPurposeCategoryType() {
        return purposeCategoryType;
    }

    public void setPurposeCategoryType(String purposeCategoryType) {
        this.purposeCategoryType = purposeCategoryType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getConsentArtefactId() {
        return consentArtefactId;
    }

    public void setConsentArtefactId(String consentArtefactId) {
        this.consentArtefactId = consentArtefactId;
    }

    public int getLinkedAccounts() {
        return linkedAccounts;
    }

    public void setLinkedAccounts(int linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    public String getConsentUpdatedAt() {
        return consentUpdatedAt;
    }

    public void setConsentUpdatedAt(String consentUpdatedAt) {
        this.consentUpdatedAt = consentUpdatedAt;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, so adding, removing or
     * reordering a field means changing both methods together. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(timeStamp);
        dest.writeString(eventType);
        dest.writeString(transactionId);
        dest.writeString(refParentEventId);
        dest.writeString(refLoginSessionId);
        dest.writeString(refUserId);
        dest.writeString(refFIUId);
        dest.writeString(status);
        // A null Integer cannot go through writeInt, so a presence byte comes first: 0 alone for
        // null, or 1 followed by the value.
        if (noOfConsents == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(noOfConsents);
        }
        dest.writeString(startTime);
        dest.writeString(expireTime);
        dest.writeString(refConsentArtefactId);
        dest.writeString(purposeId);
        dest.writeString(purposeText);
        dest.writeString(dataRangeFromDate);
        dest.writeString(dataRangeToDate);
        dest.writeString(frequencyUnit);
        dest.writeInt(frequencyValue);
        dest.writeString(consentTypes);
        dest.writeString(fiuName);
        dest.writeInt(dataLifeValue);
        dest.writeString(data_life_unit);
        dest.writeString(fetchType);
        dest.writeString(actionStatus);
        dest.writeString(actionStatusMsg);
        dest.writeString(fiuId);
        dest.writeString(consentStatus);
        dest.writeString(consentId);
        dest.writeString(purposeCategoryType);
        dest.writeString(purpose);
        dest.writeString(consentArtefactId);
        dest.writeInt(linkedAccounts);
        dest.writeString(consentUpdatedAt);
        dest.writeByte((byte) (isRequest ? 1 : 0));
    }
}
