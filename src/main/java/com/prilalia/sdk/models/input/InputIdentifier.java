package com.prilalia.sdk.models.input;

/**
 * An identifier of a request body. Declares no fields.
 */
public class InputIdentifier {

}
