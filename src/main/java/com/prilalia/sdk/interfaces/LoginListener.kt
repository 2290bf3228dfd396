/*
 * Callback pair delivering a non-null String on success, or an SdkError on failure.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError

interface LoginListener {
    fun onSuccess(result: String)
    fun onFailure(error: SdkError)
}
