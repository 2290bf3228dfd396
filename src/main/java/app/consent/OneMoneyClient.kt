/*
 * Wraps the OnemoneyApi Retrofit interface in callback-style calls for sign-up, OTP verification
 * and login. create2 stores the credentials and context and builds the HTTP stack. Each call then
 * builds a RequestBody, prepares headers from those stored fields, runs the request on the IO
 * scope and posts success to the main scope. Any thrown failure is turned into an SdkError
 * according to its exception type. Approval, rejection, VUA and OTP resend are handed to task
 * objects that receive this client, so the fields set by create2 must be in place before any call.
 */
package app.consent

import android.content.Context
import android.util.Log
import app.sdk.core.SdkError
import com.prilalia.sdk.interfaces.ResultListener
import com.prilalia.sdk.interfaces.SessionListener
import com.prilalia.sdk.interfaces.UserDetailsListener
import com.prilalia.sdk.models.input.RequestBody
import com.prilalia.sdk.remote.OnemoneyApi
import com.prilalia.sdk.remote.RequestBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class OneMoneyClient {


    companion object {
        /**
         * Exposes create2 to Java callers as a static method on OneMoneyClient, so they do not
         * need to go through Companion.
         */
        @JvmStatic
        fun create2(
            context: Context,
            organisationId: String?,
            clientId: String?,
            clientSecret: String?,
            baseUrl: String?
        ): OneMoneyClient {

            // Connecting may take up to 10 seconds, and each read may wait up to 40 seconds. A
            // read that waits longer throws SocketTimeoutException, which is an IOException, so
            // the caller gets SdkError(null, null, message).
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build()

            return OneMoneyClient().apply {
                this.context = context
                // A null credential is stored as an empty string, so the non-null String fields
                // stay valid and prepareHeaders always gets strings.
                this.organisationId = organisationId ?: ""
                this.clientId = clientId ?: ""
                this.clientSecret = clientSecret ?: ""
                // The Moshi converter turns JSON responses into the API's model types, and the
                // OkHttp client built above supplies the timeouts.
                api =
                    Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(MoshiConverterFactory.create())
                        .client(okHttpClient).build().create(
                            OnemoneyApi::class.java
                        )
            }
        }
    }

    fun signUp(
        name: String,
        mobileNo: String,
        termsAndConditions: Boolean,
        vua: String,
        listener: UserDetailsListener
    ) {
        // Headers are prepared on the calling thread, before the coroutine starts. An exception
        // thrown here therefore goes to the caller, not to the listener.
        val headers = requestBuilder.prepareHeaders(organisationId, clientId, clientSecret, context)
        val requestBody = RequestBody()
        requestBody.name = name
        requestBody.phone_number = mobileNo
        requestBody.terms_and_conditions = termsAndConditions
        requestBody.vua = vua
        ioScope.launch(Dispatchers.IO) {
            try {
                // When api is null the safe call skips the request, and neither listener method is
                // called.
                api?.signUpUserWithOtp(headers, requestBody)?.let { userDetails ->
                    mainScope.launch {
                        // onSuccess is posted to the main dispatcher. The onFailure calls below
                        // run directly on the IO thread where the exception was caught.
                        listener.onSuccess(userDetails)
                    }
                }
            } catch (e: Throwable) {
                // The failure type sets how much of SdkError is filled. A network failure fills
                // only the message, an HTTP error fills the status code and body, and anything
                // else gets a fixed message.
                when (e) {
                    is IOException -> listener.onFailure(SdkError(null, null, e.message ?: "Something went wrong"))
                    is HttpException -> {
                        val code = e.code().toString()
                        val message = e.message()
                        val errorBody = e.response()!!.errorBody()
                        if (errorBody != null) {
                            // The error body is read as a JSON object with string fields
                            // "errorCode" and "errorMessage"; the whole JSON text goes in the
                            // second argument. A body that is not JSON, or lacks a field, gives
                            // the HTTP status code or message in its place.
                            val response = runCatching { JSONObject(errorBody.string()) }.getOrDefault(JSONObject())
                            listener.onFailure(
                                SdkError(
                                    response.optString("errorCode", code),
                                    response.toString(),
                                    response.optString("errorMessage", message)
                                )
                            )
                        } else {
                            // With no error body only the HTTP status is known, e.g. a 503 gives
                            // SdkError("503", null, message).
                            listener.onFailure(
                                SdkError(
                                    code, null, message
                                )
                            )
                        }
                    }
                    else -> {
                        // Every other Throwable, including errors from response parsing, becomes a
                        // default SdkError with only its message set.
                        val error = SdkError()
                        error.message = "Something went wrong"
                        listener.onFailure(error)
                    }
                }
            }
        }
    }

    /**
     * Sends the phone number, the OTP code and its otp_reference, and reports the returned user
     * details through the same success and failure paths as signUp.
     */
    fun verifyOtp(
        mobileNo: String,
        otpReference: String,
        otp: String,
        listener: UserDetailsListener
    ) {
        val requestBody = RequestBody()
        requestBody.phone_number = mobileNo
        requestBody.code = otp
        requestBody.otp_reference = otpReference
        ioScope.launch(Dispatchers.IO) {
            try {
                // Here header preparation runs inside the try, so an exception from prepareHeaders
                // reaches the listener as a generic failure.
                val headers =
                    requestBuilder.prepareHeaders(organisationId, clientId, clientSecret, context)
                api?.verifyOtpToSignUpUser(headers, requestBody)?.let { userDetails ->
                    mainScope.launch {
                        listener.onSuccess(userDetails)
                    }
                }
            } catch (e: Throwable) {
                when (e) {
                    is IOException -> listener.onFailure(SdkError(null, null, e.message ?: "Something went wrong"))
                    is HttpException -> {
                        val code = e.code().toString()
                        val message = e.message()
                        val errorBody = e.response()!!.errorBody()
                        if (errorBody != null) {
                            val response = runCatching { JSONObject(errorBody.string()) }.getOrDefault(JSONObject())
                            listener.onFailure(
                                SdkError(
                                    response.optString("errorCode", code),
                                    response.toString(),
                                    response.optString("errorMessage", message)
                                )
                            )
                        } else {
                            listener.onFailure(
                                SdkError(
                                    code, null, message
                                )
                            )
                        }
                    }
                    else -> {
                        val error = SdkError()
                        error.message = "Something went wrong"
                        listener.onFailure(error)
                    }
                }
            }
        }
    }

    /**
     * Starts a login for a phone number. On success the listener receives only the otp_reference
     * from the response.
     */
    fun login(mobileNo: String, listener: SessionListener){
        val requestBody = RequestBody()
        requestBody.phone_number = mobileNo
        ioScope.launch(Dispatchers.IO) {
            // Headers are built inside the coroutine but outside the try. An exception from
            // prepareHeaders is therefore not passed to the listener.
            val headers =
                requestBuilder.prepareHeaders(organisationId, clientId, clientSecret, context)
            try {
                 api?.loginUser(headers, requestBody)?.let { response ->
                    mainScope.launch {
                        listener.onSuccess(response.otp_reference)
                    }
                }
            } catch (e: Throwable) {
                when (e) {
                    is IOException -> listener.onFailure(SdkError(null, null, e.message ?: "Something went wrong"))
                    is HttpException -> {
                        val code = e.code().toString()
                        val message = e.message()
                        val errorBody = e.response()!!.errorBody()
                        if (errorBody != null) {
                            val response = runCatching { JSONObject(errorBody.string()) }.getOrDefault(JSONObject())
                            listener.onFailure(
                                SdkError(
                                    response.optString("errorCode", code),
                                    response.toString(),
                                    response.optString("errorMessage", message)
                                )
                            )
                        } else {
                            listener.onFailure(
                                SdkError(
                                    code, null, message
                                )
                            )
                        }
                    }
                    else -> {
                        val error = SdkError()
                        error.message = "Something went wrong"
                        listener.onFailure(error)
                    }
                }
            }
        }
    }

    /**
     * These wrappers suspend in the caller's coroutine rather than in this client's scopes. Each
     * passes this client so the task can use its api, credentials and context.
     */
    suspend fun approveConsent(body: RequestBody, listener: ResultListener) = ApproveConsentTask(this, body, listener).run()

    suspend fun rejectConsent(body: RequestBody, listener: ResultListener) = RejectConsentTask(this, body, listener).run()

    suspend fun setUserVua(body: RequestBody, listener: UserDetailsListener) = SetUserVuaTask(this, body, listener).run()

    /**
     * Unlike the other calls, this one takes ready-made headers from the caller instead of
     * building them from the stored credentials.
     */
    suspend fun resendOtpTask(headers: Map<String, String>, body: RequestBody, listener: ResultListener) =
        ResendOtpTask(this, headers, body, listener).run()

    /**
     * Stays null until create2 assigns it. While it is null, every request in the three calls
     * above is silently skipped.
     */
    var api: OnemoneyApi? = null

    /**
     * Passed to prepareHeaders along with the three credentials on every request.
     */
    var context: Context? = null

    var requestBuilder = RequestBuilder()

    var token = ""

    var clientId = ""

    var clientSecret = ""

    var organisationId = ""

    /**
     * Both scopes share this one Job, so cancelling it stops pending requests and queued
     * main-thread callbacks together.
     */
    val job = Job()
    val mainScope = CoroutineScope(job + Dispatchers.Main)
    /**
     * The scope already uses the IO dispatcher, so the launch(Dispatchers.IO) in each call keeps
     * work on the same dispatcher.
     */
    val ioScope = CoroutineScope(job + Dispatchers.IO)
}
