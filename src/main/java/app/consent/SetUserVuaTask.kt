/*
 * Posts the given body to the set-VUA endpoint, which takes no token argument, and passes the
 * whole response object to a UserDetailsListener through owner.mainScope. If owner.api is null,
 * the result is null and onSuccess is not called. Failures are mapped to SdkError by exception
 * type and sent to onFailure directly from the catch block.
 */
package app.consent

import app.sdk.core.SdkError
import com.prilalia.sdk.interfaces.UserDetailsListener
import com.prilalia.sdk.models.input.RequestBody
import java.io.IOException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Sets the user's VUA and hands the response to the listener on the main scope.
 */
class SetUserVuaTask internal constructor(
    private val owner: OneMoneyClient,
    private val body: RequestBody,
    private val listener: UserDetailsListener
) {
    suspend fun run() {
        try {
            val result = owner.api?.setUserVua(body)
            owner.mainScope.launch { result?.let { listener.onSuccess(it) } }
        } catch (ex: Throwable) {
            // A network-level IOException gives a null code and its own message, or the generic
            // text when that message is null.
            when (ex) {
                is IOException -> listener.onFailure(SdkError(null, null, ex.message ?: "Something went wrong"))
                is HttpException -> {
                    val responseCode = ex.code().toString()
                    val responseMessage = ex.message()
                        val responseBody = ex.response()!!.errorBody()
                        if (responseBody != null) {
                            val jObjError = runCatching { JSONObject(responseBody.string()) }.getOrDefault(JSONObject())
                            // A missing errorCode or errorMessage falls back to the HTTP code or
                            // message.
                            val errorCode = jObjError.optString("errorCode", responseCode)
                            val errorString = jObjError.optString("errorMessage", responseMessage)
                            // For {"errorMessage":"bad id"} on an HTTP 422, the code falls back to
                            // "422", while the message is taken from the body.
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
