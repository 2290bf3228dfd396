package com.prilalia.sdk.models.input;

/**
 * Customer of a consent detail. Declares no fields.
 */
public class Customer {

}
