/*
 * Callback pair delivering a Boolean result on success, or an SdkError on failure.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError

interface ResultListener {
    fun onSuccess(result: Boolean)
    fun onFailure(error: SdkError)
}
