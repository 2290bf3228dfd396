package com.prilalia.sdk.models.input;

/**
 * Body of the multiple-FIP account discovery call. Declares no fields, so it is sent as an empty object.
 */
public class MultipleFIPRequest {

}
