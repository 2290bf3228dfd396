package com.prilalia.sdk.models.input;

/**
 * Purpose of a consent detail. Declares no fields.
 */
public class Purpose {

}
