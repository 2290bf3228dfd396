/*
 * Holds one identifier's definition, read from JSON or passed in, plus per-use state (entered
 * value, verify status, validity, disabled flag and parentIndex) that only the setters change. The
 * JSON constructor copies each of four keys only when present, mapping identifier to name,
 * identifierSize to length and identifierDataTypes to type.
 */
package com.prilalia.sdk.models;

import com.prilalia.sdk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse json for an identifier
 */
public class Identifier {

    public String name;
    /**
     * Boxed, so it is null until setDisable runs; unboxing getDisable's result before then throws
     * NullPointerException.
     */
    public Boolean isDisable;
    public int length;
    public String value;
    public String type;
    public String verifyStatus;
    public String identifierType;
    /**
     * Primitive, so it starts false, unlike the boxed isDisable.
     */
    public boolean isValid;
    public int parentIndex;

    /**
     * A constructor accepting the raw data
     *
     * @param identifier
     */
    public Identifier(JSONObject identifier){
        try {
            if(identifier.has("identifier")){
                name = identifier.getString("identifier");
            }

            if(identifier.has("identifierSize")){
                // getInt also converts numeric strings, so "8" yields 8; a value that is neither
                // throws, which skips the two reads below and leaves length 0.
                length = identifier.getInt("identifierSize");
            }

            if(identifier.has("identifierDataTypes")){
                type = identifier.getString("identifierDataTypes");
            }

            if(identifier.has("identifierType")){
                identifierType = identifier.getString("identifierType");
            }

        } catch (JSONException e) {
            // Failures are logged and swallowed; fields not yet read keep their defaults, null
            // strings and length 0.
            Constants.ShowLog.displayLog("", "Identifier", e.getMessage());
        }
    }

    /**
     * Builds an identifier directly, leaving identifierType and all state fields at their
     * defaults.
     */
    public Identifier(String type, int length, String name) {
        this.type = type;
        this.length = length;
        this.name = name;
    }

    public Boolean getDisable() {
        return isDisable;
    }

    public void setDisable(Boolean disable) {
        isDisable = disable;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }
}
