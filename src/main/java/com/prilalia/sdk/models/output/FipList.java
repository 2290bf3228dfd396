/*
 * Describes one provider entry in a list: identity and display fields such as id, name, code and
 * two logo URLs, its identifiers, a list of FI strings and status flags, plus per-entry working
 * state such as OTP text, an OTP reference, a failure message and linked-account models. Moshi
 * reads the identifiers and FIs lists through @Json, and the other fields go by their own names.
 * Getters and setters read and replace fields directly, while getIdentifier and setIdentifier use
 * a singular name for the identifiers list.
 */
package com.prilalia.sdk.models.output;

import com.prilalia.sdk.models.Identifier;
import com.prilalia.sdk.models.LinkedAccountsModel;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class FipList {
    public String fipID;
    public String fipName;
    public String code;
    public String logoUrl;
    public String smallUrl;
    public String apiStatus;
    @Json(name = "identifiers")
    public List<Identifier> identifiers;
    public boolean discoverOTP;
    public boolean status;
    @Json(name = "FIs")
    public List<String> FIs;
    /**
     * These are boxed Booleans that can be null, so getSelectable and getDisable may return null,
     * and using either result in an if or with ! throws NullPointerException in that case.
     */
    public Boolean isSelectable;
    public Boolean isDisable;
    public String otp;
    public String otpRefNumber;
    /**
     * A primitive, like discoverOTP and status, so it defaults to false and is never null.
     */
    public boolean isStrongIdentifierVerified;
    public String failedMsg;
    public ArrayList<LinkedAccountsModel> linkModels;

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public Boolean getSelectable() {
        return isSelectable;
    }

    public void setSelectable(Boolean selectable) {
        isSelectable = selectable;
    }

    public Boolean getDisable() {
        return isDisable;
    }

    public void setDisable(Boolean disable) {
        isDisable = disable;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtpRefNumber() {
        return otpRefNumber;
    }

    public void setOtpRefNumber(String otpRefNumber) {
        this.otpRefNumber = otpRefNumber;
    }

    public boolean isStrongIdentifierVerified() {
        return isStrongIdentifierVerified;
    }

    public void setStrongIdentifierVerified(boolean strongIdentifierVerified) {
        isStrongIdentifierVerified = strongIdentifierVerified;
    }

    public String getFailedMsg() {
        return failedMsg;
    }

    public void setFailedMsg(String failedMsg) {
        this.failedMsg = failedMsg;
    }

    public ArrayList<LinkedAccountsModel> getLinkModels() {
        return linkModels;
    }

    public void setLinkModels(ArrayList<LinkedAccountsModel> linkModels) {
        this.linkModels = linkModels;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public boolean getDiscoverOTP() {
        return discoverOTP;
    }

    public void setDiscoverOTP(boolean discoverOTP) {
        this.discoverOTP = discoverOTP;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<String> getFIs() {
        return FIs;
    }

    public void setFIs(List<String> FIs) {
        this.FIs = FIs;
    }

    public String getFipID() {
        return fipID;
    }

    public void setFipID(String fipID) {
        this.fipID = fipID;
    }

    public String getFipName() {
        return fipName;
    }

    public void setFipName(String fipName) {
        this.fipName = fipName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logo) {
        this.logoUrl = logo;
    }

    /**
     * Returns the identifiers list itself, not a copy.
     */
    public List<Identifier> getIdentifier() {
        return identifiers;
    }

    public void setIdentifier(List<Identifier> identifier) {
        this.identifiers = identifier;
    }

    /**
     * Prints fipID, fipName, code, identifiers, the two logo URLs, discoverOTP and FIs. It leaves
     * out apiStatus, status, the selection flags, otp, otpRefNumber, isStrongIdentifierVerified,
     * failedMsg and linkModels.
     */
    @Override
    public String toString() {
        return "Fip{" +
                "fipID='" + fipID + '\'' +
                ", fipName='" + fipName + '\'' +
                ", code='" + code + '\'' +
                ", identifiers=" + identifiers +
                ", logoUrl=" + logoUrl +
                ", smallUrl=" + smallUrl +
                ", discoverOTP=" + discoverOTP +
                ", FIs=" + FIs +
                '}';
    }
}
