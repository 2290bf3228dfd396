/*
 * Describes one identifier record made of id, type, value, category, verificationStatus and fipId,
 * all strings with getters and setters over public fields. The snake_case accessor names repeat
 * the field names exactly.
 */
package com.prilalia.sdk.models.input;

public class UserIdentifier {

    public String id;
    public String user_identifier_type;
    public String user_identifier_value;
    public String user_identifier_category;
    /**
     * A free-form string; this class enforces no set of allowed values.
     */
    public String verificationStatus;
    /**
     * Has the same name as AccountData.fipId and RequestBody.fipId, but nothing in this class
     * links these values together.
     */
    public String fipId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_identifier_type() {
        return user_identifier_type;
    }

    public void setUser_identifier_type(String user_identifier_type) {
        this.user_identifier_type = user_identifier_type;
    }

    public String getUser_identifier_value() {
        return user_identifier_value;
    }

    public void setUser_identifier_value(String user_identifier_value) {
        this.user_identifier_value = user_identifier_value;
    }

    public String getUser_identifier_category() {
        return user_identifier_category;
    }

    public void setUser_identifier_category(String user_identifier_category) {
        this.user_identifier_category = user_identifier_category;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getFipId() {
        return fipId;
    }

    public void setFipId(String fipId) {
        this.fipId = fipId;
    }
}
