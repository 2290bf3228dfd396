package com.prilalia.sdk.models.input;

/**
 * Base of the dashboard and profile replies. Declares no fields.
 */
public class ErrorBody {

}
