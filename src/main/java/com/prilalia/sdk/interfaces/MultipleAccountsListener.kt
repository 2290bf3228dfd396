/*
 * Callback pair delivering an AccountsResponse, with a failure whose SdkError may be null.
 */
package com.prilalia.sdk.interfaces

import app.sdk.core.SdkError
import com.prilalia.sdk.models.output.AccountsResponse

interface MultipleAccountsListener {
    fun onSuccess(response: AccountsResponse)
    fun onFailure(error: SdkError?)
}
