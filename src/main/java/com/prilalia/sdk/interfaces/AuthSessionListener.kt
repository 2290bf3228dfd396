/*
 * Callback pair delivering a possibly null AuthSessionParams on success, or an SdkError.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError
import com.prilalia.sdk.models.output.AuthSessionParams

interface AuthSessionListener {
    fun onSuccess(result: AuthSessionParams?)
    fun onFailure(error: SdkError)
}
