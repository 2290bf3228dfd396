/*
 * Calls the approve-without-OTP endpoint with the owner's token and the given body, then maps the
 * outcome onto a ResultListener. A returned status of exactly "SUCCESS" gives onSuccess(true), and
 * any other status gives onSuccess(false); both are posted through owner.mainScope. Failures are
 * sorted by exception type into SdkError values and passed to onFailure directly from the catch
 * block, outside mainScope.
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
 * Approves a consent without OTP and reports on the main scope whether the
 * returned status is "SUCCESS".
 */
class ApproveConsentTask internal constructor(
    private val owner: OneMoneyClient,
    private val body: RequestBody,
    private val listener: ResultListener
) {
    suspend fun run() {
        try {
            // If owner.api is null, the safe call yields null, and the null check in the launched
            // block then fires neither callback.
            val result = owner.api?.approveConsentWithoutOTP(owner.token, body)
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
                    // For an HTTP 400 whose body is {"errorCode":"E7"}, the code becomes "E7" and
                    // the message falls back to the status message. A body that fails to parse is
                    // passed on as "{}".
                    val responseCode = ex.code().toString()
                    val responseMessage = ex.message()
                        val responseBody = ex.response()!!.errorBody()
                        if (responseBody != null) {
                            val jObjError = runCatching { JSONObject(responseBody.string()) }.getOrDefault(JSONObject())
                            // A body that is not JSON, or lacks a key, gives the HTTP status code
                            // or message in its place.
                            val errorCode = jObjError.optString("errorCode", responseCode)
                            val errorString = jObjError.optString("errorMessage", responseMessage)
                            listener.onFailure(SdkError(errorCode, jObjError.toString(), errorString))
                        }else{
                            listener.onFailure(SdkError(responseCode, null, responseMessage))
                        }
                }
                else -> {
                    // Any other throwable gets no code and only the generic message.
                    val errorObject = SdkError()
                    errorObject.message = "Something went wrong"
                    listener.onFailure(errorObject)
                }
            }
        }
    }
}
