/*
 * Callback pair that delivers either a linked-account Data result or an SdkError.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError
import com.prilalia.sdk.models.output.Data

interface AccountLinkListener {
    fun onSuccess(result: Data)
    fun onFailure(error: SdkError)
}
