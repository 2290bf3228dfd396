/*
 * Callback pair delivering a possibly null String on success, or an SdkError.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError

interface SessionResultListener {
    fun onSuccess(result: String?)
    fun onFailure(error: SdkError)
}
