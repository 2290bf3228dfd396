package app.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilalia.sdk.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps Volley JSON requests that send a sessionId header, and reports each result to one
 * ApiCallback. Each result is also logged when the build-type check passes.
 */
public class ApiClient {

    /**
     * {@link Log} tag used for identifying the logs of this class
     */
    public static String logTag = "";


    /**
     * {@link ApiCallback} call back of {@link ApiClient} to handle success response and error response
     */
    public ApiCallback callback = null;

    /**
     * {@link Context} context object of the respective activity
     */
    public Context context;

    /**
     * One queue, with one set of dispatcher threads, shared by every client and call.
     */
    private static RequestQueue requestQueue;

    /**
     * Returns the shared queue, started on the application context at the first call.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Creates the client and sets the log tag from the class name of the given context.
     *
     * @param callback Call back from {@link ApiCallback}
     * @param context  Context of the respective context {@link Context}
     */
    public ApiClient(ApiCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        // logTag is static, so each new client replaces it for every instance. For example, a
        // context of class app.Foo gives "app.Foo :".
        logTag = String.format("%1$s :", context.getClass().getName());

    }

    /***
     * This method calls the given api and get the required data from server as the given data model ({@link JSONObject})
     * @param data JSON object which send in the request
     * @param url The url which used to get the data as object
     * @param requestCode request code which uses to identify the callback types in activities
     * @param sessionID Session id string used for header parameter in JsonObjectRequest
     */
    public void postJsonWithSession(final String requestType, final String url, final JSONObject data, final String sessionID,
                                    final int requestCode) {
        try {
            RequestQueue rQueue = getRequestQueue(context);
            // Volley uses POST for this constructor because the body is non-null. A JSONException
            // thrown by the callback is printed, and the caller gets onError with an empty object.
            JsonObjectRequest request = new JsonObjectRequest(url, data, response -> {
                logResponse(requestType, url, response);
                try {
                    callback.onSuccess(requestType, response, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(requestType, new JSONObject(), requestCode);
                }
            }, error -> {
                logErrorResponse(requestType, url, error);
                notifyError(requestType, requestCode, error);
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("sessionId", sessionID);
                    return headers;
                }
            };

            // Each attempt waits up to 15000 ms, and retry count and backoff stay at Volley's
            // defaults. The GET request below keeps Volley's default policy.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            rQueue.add(request);
            // Logged after queueing. toString(4) may throw a JSONException, which then only
            // reaches the catch below and cannot stop the request already queued.
            logRequest(requestType,url,data.toString(4));
        } catch (Exception e) {
            // A failure while building the request is only logged. Neither callback method is
            // called, so the caller sees no result.
            Constants.ShowLog.displayLog(logTag, "postDataVolleyWithSession", e.getMessage());
        }
    }

    /***
     * This method calls the given api and get the required data from server as the given data model ({@link JSONObject})
     * @param url The url which used to get the data as object
     * @param requestCode request code which uses to identify the callback types in activities
     * @param sessionID String used for header parameter in JsonObjectRequest
     */
    public void getJsonWithSession(final String requestType, final String url, final String sessionID,
                                   final int requestCode) {
        try {

            RequestQueue rQueue = getRequestQueue(context);

            // The body is null, so nothing is sent, but the sessionId header still goes with the
            // request.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
                logResponse(requestType, url, response);
                try {
                    callback.onSuccess(requestType, response, requestCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(requestType, new JSONObject(), requestCode);
                }
            }, error -> {
                logErrorResponse(requestType, url, error);
                notifyError(requestType, requestCode, error);
            }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("sessionId", sessionID);
                    return headers;
                }
            };
            rQueue.add(request);
            // The payload is empty because this GET sends no body.
            logRequest(requestType,url,"");
        } catch (Exception e) {
            Constants.ShowLog.displayLog(logTag, "getDataVolleyWithSession", e.getMessage());
        }
    }

    /***
     * This function splits the log text into chunks of 2048 characters
     * and prints them in multiple statements.
     * @param data data to log
     * @param isError if log is error request then it will print log as Error Log
     */

    public void logInChunks(String data, boolean isError) {
        // Logcat truncates long entries, so text is split. For example, 5000 characters log as
        // 2048, 2048 and 904. An empty string logs nothing, and data must not be null.
        int maxChunkSize = 2048;
        for (int i = 0; i < data.length(); i += maxChunkSize) {
            String dataChunk = data.substring(i, Math.min(data.length(), i + maxChunkSize));
            if (!isError) {
                Log.d(logTag, dataChunk);
            } else {
                Log.e(logTag, dataChunk);
            }
        }
    }
    public final void logRequest(final String requestType, final String url, final String requestBody) {
        // logging is enabled for the listed build types
        if ("release".matches("debug|dev|perf|qa|sandbox|uat")) {
            // String.matches needs the whole string to equal one alternative, so a partial name
            // such as "devtest" does not enable logging.
            String requestInformation =
                    " \n\n!REQUEST: --------------------------------------------------------\n" +
                            "URL: " + url + "\n" +
                            "TYPE: " + requestType + "\n" +
                            "PAYLOAD: " + requestBody + "\n" +
                            " --------------------------------------------------------!REQUEST\n";
            logInChunks(requestInformation, false);
        }

    }
    /**
     * Logs Responses
     *
     * @param requestType  Response type which used to identify the response
     * @param responseData Response data which received from server
     */
    public final void logResponse(final String requestType, final String url, final JSONObject responseData) {

        if ("release".matches("debug|dev|perf|qa|sandbox|uat")) {
            try {
                // toString(4) may throw, and a null responseData also lands in the catch. The
                // catch logs a fixed marker instead of the body.
                String body = responseData.toString(4);
                String responseInformation =
                        " \n\n!RESPONSE: --------------------------------------------------------\n" +
                                "\nREQUEST TYPE: " + requestType +
                                "\nURL: " + url +
                                "\nBODY: " + body +
                                "\n" +
                                "---------------------------------------------------------!RESPONSE\n";
                logInChunks(responseInformation, false);
            } catch (Exception e) {
                String errorString = "\nERROR WHILE LOGGING";
                logInChunks(errorString, false);
            }
        }

    }

    /**
     * @param requestType   Request type for which this api is called.
     *                      This parameter is used to identify the callback of the given request.
     * @param url           API url of the request, this is used to identify the API while debugging logs
     * @param errorResponse Error Response object from the given api
     */
    public final void logErrorResponse(final String requestType, final String url, final VolleyError errorResponse) {

        if ("release".matches("debug|dev|perf|qa|sandbox|uat")) {
            // This text is kept when there is no error, no network response (for example a
            // timeout) or no body.
            String errString = "Unable To parse Error Body";
            try {
                if (errorResponse != null) {
                    if (errorResponse.networkResponse != null && errorResponse.networkResponse.data != null) {
                        // Body bytes are decoded as UTF-8 whatever charset the server declared.
                        errString = new String(errorResponse.networkResponse.data, "UTF-8");
                    }
                }
                String errorInformation = " \n\n!RESPONSE: --------------------------------------------------------\n" +
                        "\nREQUEST TYPE: " + requestType +
                        "\nURL: " + url + "\nERROR BODY: " + errString +
                        "\n" +
                        "---------------------------------------------------------!RESPONSE\n";
                logInChunks(errorInformation, true);

            } catch (Exception e) {
                Constants.ShowLog.displayLog(logTag, "logErrorResponse", e.getMessage());
            }
        }

    }

    /**
     * This function passes the error data received from server to the callback.
     *
     * @param requestType   Request type for which this api is called.
     *                      This parameter is used to identify the callback of the given request.
     * @param requestCode   Request Code of the call back
     * @param errorResponse Error Response object from the given api
     */
    public final void notifyError(final String requestType, final int requestCode, final VolleyError errorResponse) {
        // Without a callback the error is dropped.
        if (callback != null) {
            try {
                // A missing network response or a non-JSON body falls into the catch, so onError
                // always receives a non-null JSONObject. It is empty when nothing could be parsed.
                String errorData = new String(errorResponse.networkResponse.data, "UTF-8");
                JSONObject errorJson = new JSONObject(errorData);
                callback.onError(requestType, errorJson, requestCode);
            } catch (Exception e) {
                callback.onError(requestType, new JSONObject(), requestCode);
            }

        }

    }

}
