package com.prilalia.sdk.models.output;

/**
 * Result of an account link. Declares no fields.
 */
public class Data {

}
