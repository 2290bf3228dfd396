package com.prilalia.sdk.models.output;

/**
 * Customer of a consent request reply. Declares no fields, so any JSON object mapped here keeps none of its contents.
 */
public class ConsentCustomer {

}
