package com.prilalia.sdk.models.input;

/**
 * Data life of a consent detail. Declares no fields.
 */
public class DataLife {

}
