package com.prilalia.sdk.models.input;

/**
 * Error of a registration reply. Declares no fields, so any JSON object mapped here keeps none of its contents.
 */
public class Error {

}
