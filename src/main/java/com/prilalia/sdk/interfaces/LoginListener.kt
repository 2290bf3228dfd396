package com.prilalia.sdk.interfaces

import app.consent.error.SdkError

/**
 * Success carries a plain String, and failure carries an SdkError.
 */
interface LoginListener {
    fun onSuccess(result: String)
    fun onFailure(error: SdkError)
}
