/*
 * Callback pair delivering a FipListResponse on success, or an SdkError on failure.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError
import com.prilalia.sdk.models.output.FipListResponse

interface FipListListener {
    fun onSuccess(result: FipListResponse)
    fun onFailure(error: SdkError)
}
