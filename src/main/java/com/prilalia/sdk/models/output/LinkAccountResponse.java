package com.prilalia.sdk.models.output;

/**
 * Reply of the account link calls. Declares no fields, so any JSON object mapped here keeps none of its contents.
 */
public class LinkAccountResponse {

}
