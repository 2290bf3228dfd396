/*
 * Declares the Retrofit service for the remote backend, where each suspend method maps to one
 * relative path, sends a fixed JSON content type and deserializes the reply into a model type.
 * Methods that start a user flow take a caller-built header map of client credentials, while most
 * later calls carry only a sessionId header. Several flows come as send/verify or trigger/verify
 * pairs on matching paths. Where a return type is nullable, a reply without a body can come back
 * as null, so callers must check for it.
 */
package com.prilalia.sdk.remote

import com.prilalia.sdk.models.input.MultipleFIPRequest
import com.prilalia.sdk.models.input.RequestBody
import com.prilalia.sdk.models.input.ResponseBody
import com.prilalia.sdk.models.output.AccountVerficationData
import com.prilalia.sdk.models.output.AccountsResponse
import com.prilalia.sdk.models.output.AccountsResponseBody
import com.prilalia.sdk.models.output.ConsentDetailsResponse
import com.prilalia.sdk.models.output.ConsentResponse
import com.prilalia.sdk.models.output.DashboardData
import com.prilalia.sdk.models.output.FipListResponse
import com.prilalia.sdk.models.output.LinkAccountResponse
import com.prilalia.sdk.models.output.ProfileData
import com.prilalia.sdk.models.output.Result
import com.prilalia.sdk.models.output.UserRegistrationDetails
import com.prilalia.sdk.models.output.VerifyProfile
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The return types are plain rather than wrapped responses, so a non-2xx status reaches the caller
 * as a thrown HttpException rather than as a value.
 */
interface OnemoneyApi {
    /**
     * The headers map has the shape RequestBuilder.prepareHeaders returns. HTTP header names are
     * case-insensitive, so the fixed content-Type header on this method and on every method below
     * still names Content-Type.
     */
    @Headers("content-Type: application/json")
    @POST("user/verifyvua")
    suspend fun verifyVua(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody

    /**
     * Takes the same header map and body type as verifyVua, and differs from it only in path.
     */
    @Headers("content-Type: application/json")
    @POST("user/registration/resend-otp")
    suspend fun resendOtp(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody

    @Headers("content-Type: application/json")
    @POST("user/verifyprofile")
    suspend fun verifyUserProfile(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): VerifyProfile

    /**
     * The Boolean query parameter is written as text, so true produces
     * user/user-profile?identifierRequired=true.
     */
    @Headers("content-Type: application/json")
    @GET("user/user-profile")
    suspend fun getUserProfile(@Header("sessionId") sessionId: String, @Query("identifierRequired") identifierRequired: Boolean): ProfileData

    @Headers("content-Type: application/json")
    @GET("app/dashboard")
    suspend fun getUserDashboard(@Header("sessionId") sessionId: String): DashboardData

    /**
     * The linked and discovered lists share the AccountsResponseBody type and differ only in path.
     */
    @Headers("content-Type: application/json")
    @GET("sdk/api/v1/linkedaccount/list")
    suspend fun getLinkedAccounts(@Header("sessionId") sessionId: String): AccountsResponseBody

    @Headers("content-Type: application/json")
    @GET("sdk/api/v1/discoveredaccount/list")
    suspend fun getDiscoveredAccounts(@Header("sessionId") sessionId: String): AccountsResponseBody

    /**
     * Posts with no body, sending only the sessionId header.
     */
    @Headers("content-Type: application/json")
    @POST("user/logout")
    suspend fun userLogOut(@Header("sessionId") sessionId: String): ResponseBody

    /**
     * registerUserPassword and registerUser take identical arguments and return the same type, and
     * differ only in signup path.
     */
    @Headers("content-Type: application/json")
    @POST("user/signup")
    suspend fun registerUserPassword(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody

    @Headers("content-Type: application/json")
    @POST("user/signupwithsdk")
    suspend fun registerUser(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody

    /**
     * This method and setUserVua send only the body, with neither a header map nor a sessionId.
     */
    @Headers("content-Type: application/json")
    @POST("user/otp")
    suspend fun verifyOtpToRegisterUser(@Body body: RequestBody): ResponseBody

    @Headers("content-Type: application/json")
    @POST("user/setvua")
    suspend fun setUserVua(@Body body: RequestBody): ResponseBody

    @Headers("content-Type: application/json")
    @POST("user/initsession")
    suspend fun initSession(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody

    /**
     * Parses the reply directly into UserRegistrationDetails, the type that RegisterUserListener
     * delivers.
     */
    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/session/init")
    suspend fun registerCorporateUser(@Body body: RequestBody): UserRegistrationDetails

    /**
     * The signup and login OTP calls form send/verify path pairs, and all four declare nullable
     * replies.
     */
    @Headers("content-Type: application/json")
    @POST("user/sdksignupwithotp/send")
    suspend fun signUpUserWithOtp(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody?

    @Headers("content-Type: application/json")
    @POST("user/sdksignupwithotp/verify")
    suspend fun verifyOtpToSignUpUser(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody?

    @Headers("content-Type: application/json")
    @POST("app/loginwithotp/send")
    suspend fun loginUser(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody?

    @Headers("content-Type: application/json")
    @POST("app/loginwithotp/verify")
    suspend fun verifyOtpToLoginUser(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): ResponseBody?

    @Headers("content-Type: application/json")
    @GET("app/fip")
    suspend fun getFipList(@Header("sessionId") sessionId: String): FipListResponse

    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/accounts/discover")
    suspend fun discoverAccounts(@Header("sessionId") sessionId: String, @Body body: RequestBody): AccountsResponseBody

    /**
     * The single and bulk triggers both return AccountVerficationData. verifyOtpToLinkAccount
     * posts to the matching verify path and may return null.
     */
    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/account/auth/trigger")
    suspend fun sendOtpToLinkAccount(@Header("sessionId") sessionId: String, @Body body: RequestBody): AccountVerficationData

    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/bulkaccount/auth/trigger")
    suspend fun sendOtpToLinkBulkAccounts(@Header("sessionId") sessionId: String, @Body body: RequestBody): AccountVerficationData

    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/account/auth/verify")
    suspend fun verifyOtpToLinkAccount(@Header("sessionId") sessionId: String, @Body body: RequestBody): Result?

    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/accounts/discover/multiplefips")
    suspend fun bulkAccountsDiscovery(@Header("sessionId") sessionId: String, @Body body: MultipleFIPRequest): AccountsResponse

    /**
     * Retrofit URL-encodes the handle into the path, so a / inside it becomes %2F instead of
     * adding a path segment.
     */
    @Headers("content-Type: application/json")
    @GET("app/consent/{consentHandle}")
    suspend fun getConsentIdDetails(
        @Header("sessionId") sessionId: String, @Path("consentHandle") consentHandle: String
    ): ConsentResponse

    @Headers("content-Type: application/json")
    @POST("app/accounts/link")
    suspend fun getAccountLink(@Header("sessionId") sessionId: String, @Body body: RequestBody): LinkAccountResponse?

    @Headers("content-Type: application/json")
    @POST("app/accounts/otp")
    suspend fun getAccountLinkOTPVerify(@Header("sessionId") sessionId: String, @Body body: RequestBody): LinkAccountResponse?

    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/bulkconsent/info")
    suspend fun getConsentDetails(@Header("sessionId") sessionId: String, @Body body: RequestBody): ConsentDetailsResponse

    /**
     * Returns ResponseBody rather than the Result type that the consent decisions below return.
     */
    @Headers("content-Type: application/json")
    @POST("app/otp/send")
    suspend fun sendOtpToUpdateConsent(@Header("sessionId") sessionId: String, @Body body: RequestBody): ResponseBody

    /**
     * This pair uses the consentwithauth paths. The pair below posts the same body type to consent
     * paths that lack that segment.
     */
    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/consentwithauth/allow")
    suspend fun approveConsent(@Header("sessionId") sessionId: String, @Body body: RequestBody): Result

    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/consentwithauth/deny")
    suspend fun rejectConsent(@Header("sessionId") sessionId: String, @Body body: RequestBody): Result

    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/consent/allow")
    suspend fun approveConsentWithoutOTP(@Header("sessionId") sessionId: String, @Body body: RequestBody): Result

    @Headers("content-Type: application/json")
    @POST("sdk/api/v1/consent/deny")
    suspend fun rejectConsentWithoutOTP(@Header("sessionId") sessionId: String, @Body body: RequestBody): Result
}
