package com.prilalia.sdk.models.input;

/**
 * Customer details of a reply. Declares no fields, so any JSON object mapped here keeps none of its contents.
 */
public class CustomerInfo {

}
