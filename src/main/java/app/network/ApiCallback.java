package app.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This interface is used to get response of {@link ApiClient}
 * The data is provided through this call back
 */
public interface ApiCallback {

    /**
     * @param requestType    Request type for which this api is called.
     *                       This parameter is used to identify the callback of the given request.
     * @param responseObject response object from the given api
     * @param requestCode    Request code provided in the api call
     * @throws JSONException if the response can not be handled
     */
    void onSuccess(String requestType, JSONObject responseObject, int requestCode) throws JSONException;

    /**
     * @param requestType Request type for which this api is called.
     *                    This parameter is used to identify the callback of the given request.
     * @param error       errorResponse object from the given api
     * @param requestCode Request code provided in the api call
     */
    void onError(String requestType, JSONObject error, int requestCode);
}
