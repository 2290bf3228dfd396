/*
 * Holds user profile values as strings in public fields with no accessors, including
 * termsAndConditions and createdDate.
 */
package com.prilalia.sdk.models.input;

public class UserData {

    public String userID;
    public String vua;
    public String firstName;
    public String middleName;
    public String lastName;
    public String mobile;
    public String email;
    public String termsAndConditions;
    public String createdDate;
}
