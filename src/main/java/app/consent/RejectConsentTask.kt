/*
 * Rejects a consent without OTP using the owner's token and the given body, and reports through a
 * ResultListener. Only a status equal to "SUCCESS" yields onSuccess(true), and every other
 * returned status yields onSuccess(false), posted on owner.mainScope. An IOException, an
 * HttpException or any other throwable becomes an SdkError that is sent to onFailure from the
 * catch block itself, not through mainScope.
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
 * Reject-side counterpart to [ApproveConsentTask].
 */
class RejectConsentTask internal constructor(
    private val owner: OneMoneyClient,
    private val body: RequestBody,
    private val listener: ResultListener
) {
    suspend fun run() {
        try {
            // A null owner.api makes result null, so the launched block calls no listener method.
            val result = owner.api?.rejectConsentWithoutOTP(owner.token, body)
            owner.mainScope.launch {
                if (result != null) {
                    if (result.status == "SUCCESS")
                        listener.onSuccess(true)
                    else
                        listener.onSuccess(false)
                }
            }
        } catch (ex: Throwable) {
            when (ex) {
                is IOException -> listener.onFailure(SdkError(null, null, ex.message ?: "Something went wrong"))
                is HttpException -> {
                    val responseCode = ex.code().toString()
                    val responseMessage = ex.message()
                        val responseBody = ex.response()!!.errorBody()
                        if (responseBody != null) {
                            // A body that is not JSON, or that lacks either key, gives the HTTP
                            // status code or message in its place.
                            val jObjError = runCatching { JSONObject(responseBody.string()) }.getOrDefault(JSONObject())
                            val errorCode = jObjError.optString("errorCode", responseCode)
                            val errorString = jObjError.optString("errorMessage", responseMessage)
                            // The second SdkError argument is the parsed body serialised again, so
                            // an unparsable body arrives as "{}".
                            listener.onFailure(SdkError(errorCode, jObjError.toString(), errorString))
                        }else{
                            // With no error body, the HTTP status code as a string (for example
                            // "500") and the status message are used.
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
