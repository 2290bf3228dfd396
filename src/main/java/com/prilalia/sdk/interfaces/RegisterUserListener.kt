/*
 * Callback pair delivering possibly null UserRegistrationDetails on success, or an SdkError.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError
import com.prilalia.sdk.models.output.UserRegistrationDetails

interface RegisterUserListener {
    fun onSuccess(result: UserRegistrationDetails?)
    fun onFailure(error: SdkError)
}
