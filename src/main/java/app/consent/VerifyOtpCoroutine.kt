package app.consent

import android.util.Log
import app.sdk.core.SdkError
import com.prilalia.sdk.interfaces.LoginListener
import com.prilalia.sdk.models.input.RequestBody
import com.prilalia.sdk.models.input.ResponseBody
import java.io.IOException
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Reports the outcome of one OTP login attempt to the listener; a successful response also stores
 * the new session id on the client.
 */
class VerifyOtpCoroutine(private val client: OneMoneyClient, private val phoneNumber:String, private val otpReference:String?,private val otpCode:String, private val listener: LoginListener) {

    suspend fun verifyOtp(){
        val loginHeaders = client.requestBuilder.prepareHeaders(
                client.organisationId,
                client.clientId,
                client.clientSecret,
                client.context
        )
        val body = RequestBody()
        body.phone_number = phoneNumber
        body.otp_reference = otpReference
        body.code = otpCode
        try {
            // If client.api is null the call is skipped, tokenResponse stays null and the
            // listener gets no callback.
            val tokenResponse:ResponseBody? = client.api?.verifyOtpToLoginUser(loginHeaders, body)
            // The token is stored and success is reported on mainScope, so the listener runs there
            // and not on the caller's context.
            client.mainScope.launch {
                if (tokenResponse != null) {
                    client.token = tokenResponse.sessionId.toString()
                    Log.v("Onemoney", "Session ID received")
                    listener.onSuccess(tokenResponse.sessionId.toString())
                }
            }

        } catch (e: Throwable) {
            if (e is IOException) {
                listener.onFailure(SdkError(null, null, e.message ?: "Something went wrong"))
            } else if (e is HttpException) {
                val code = e.code().toString()
                val errorMsg = e.message()
                val errorBody = e.response()!!.errorBody()
                if (errorBody != null) {
                    // The error body is parsed as JSON with string fields errorCode and
                    // errorMessage; the full JSON text is passed as the second argument. A body
                    // that is not JSON, or lacks a field, gives the HTTP status code or message.
                    val jObjError = runCatching { JSONObject(errorBody.string()) }.getOrDefault(JSONObject())
                    listener.onFailure(SdkError(jObjError.optString("errorCode", code),jObjError.toString(),jObjError.optString("errorMessage", errorMsg)))
                }else {
                    // With no error body, the HTTP status (for example 401 becomes "401") and its
                    // status message are used instead.
                    listener.onFailure(SdkError(code,null,errorMsg))
                }
            } else {
                // Any other throwable is reported with a generic message only.
                val error = SdkError()
                error.message = "Something went wrong"
                listener.onFailure(error)
            }
        }
    }
}
