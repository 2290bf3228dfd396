/*
 * Adds a nullable UserData and a nullable list of UserIdentifier to the fields inherited from
 * ErrorBody, so one object can carry profile details alongside whatever ErrorBody holds; both
 * getters may return null.
 */
package com.prilalia.sdk.models.output;

import com.prilalia.sdk.models.input.ErrorBody;
import com.prilalia.sdk.models.input.UserData;
import com.prilalia.sdk.models.input.UserIdentifier;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ProfileData extends ErrorBody {

    @Nullable
    public UserData userData;
    @Nullable
    public List<UserIdentifier> userIdentifiers;

    @Nullable
    public UserData getUserData() {
        return userData;
    }

    public void setUserData(@Nullable UserData userData) {
        this.userData = userData;
    }

    @Nullable
    public List<UserIdentifier> getUserIdentifiers() {
        return userIdentifiers;
    }

    /**
     * Keeps the caller's list by reference, not a copy.
     */
    public void setUserIdentifiers(@Nullable List<UserIdentifier> userIdentifiers) {
        this.userIdentifiers = userIdentifiers;
    }
}
