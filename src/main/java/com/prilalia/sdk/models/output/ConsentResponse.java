package com.prilalia.sdk.models.output;

/**
 * Reply of the consent details call. Declares no fields, so any JSON object mapped here keeps none of its contents.
 */
public class ConsentResponse {

}
