/*
 * Asks the resend-OTP endpoint for a new code, sending the caller's headers and body instead of
 * the owner's token. When a response comes back, its isStatus flag is passed to onSuccess through
 * owner.mainScope; a null owner.api gives no callback. Errors are converted to SdkError and passed
 * to onFailure straight from the catch block.
 */
package app.consent

import app.sdk.core.SdkError
import com.prilalia.sdk.interfaces.ResultListener
import com.prilalia.sdk.models.input.RequestBody
import java.io.IOException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Requests a new OTP and reports the response's status flag on the main scope.
 */
class ResendOtpTask internal constructor(
    private val owner: OneMoneyClient,
    private val headers: Map<String, String>,
    private val body: RequestBody,
    private val listener: ResultListener
) {
    suspend fun run() {
        try {
            val result = owner.api?.resendOtp(headers, body)
            owner.mainScope.launch { result?.let { listener.onSuccess(it.isStatus) } }
        } catch (ex: Throwable) {
            // An IOException carries no code. An HttpException takes the errorCode and
            // errorMessage keys of the error body first. Anything else gets only a generic
            // message.
            when (ex) {
                is IOException -> listener.onFailure(SdkError(null, null, ex.message ?: "Something went wrong"))
                is HttpException -> {
                    val responseCode = ex.code().toString()
                    val responseMessage = ex.message()
                        val responseBody = ex.response()!!.errorBody()
                        if (responseBody != null) {
                            // The error body can be read only once; a non-JSON body gives the
                            // HTTP status code and message instead.
                            val jObjError = runCatching { JSONObject(responseBody.string()) }.getOrDefault(JSONObject())
                            // For example, an HTTP 404 with a plain-text body fails to parse, so
                            // the code is "404", the message is the status message, and the body
                            // argument is "{}".
                            val errorCode = jObjError.optString("errorCode", responseCode)
                            val errorString = jObjError.optString("errorMessage", responseMessage)
                            listener.onFailure(SdkError(errorCode, jObjError.toString(), errorString))
                        }else{
                            listener.onFailure(SdkError(responseCode, null, responseMessage))
                        }
                }
                else -> {
                    val errorObject = SdkError()
                    errorObject.message = "Something went wrong"
                    listener.onFailure(errorObject)
                }
            }
        }
    }
}
