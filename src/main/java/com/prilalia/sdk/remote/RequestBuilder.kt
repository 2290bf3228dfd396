/*
 * Builds the header map for credential-carrying calls, adding organisation id, client id, client
 * secret and the app package name each only when its input is non-null.
 */
package com.prilalia.sdk.remote

import android.content.Context
import java.util.HashMap

class RequestBuilder {

    fun prepareHeaders(
        organisationId: String?,
        clientId: String?,
        clientSecret: String?,
        context: Context?
    ): Map<String, String> {
        return HashMap<String, String>().apply {
            organisationId?.let { put("organisationId", it) }
            clientId?.let { put("client_id", it) }
            clientSecret?.let { put("client_secret", it) }
            context?.let { put("appIdentifier", it.packageName.toString()) }
        }
    }
}
