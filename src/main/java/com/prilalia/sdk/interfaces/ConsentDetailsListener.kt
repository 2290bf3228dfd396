/*
 * Callback pair delivering a possibly null ConsentData list on success, or an SdkError.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError
import com.prilalia.sdk.models.output.ConsentData

interface ConsentDetailsListener {
    fun onSuccess(result: List<ConsentData>?)
    fun onFailure(error: SdkError)
}
