package com.prilalia.sdk.models.input;

/**
 * Fetch frequency of a consent detail. Declares no fields.
 */
public class Frequency {

}
