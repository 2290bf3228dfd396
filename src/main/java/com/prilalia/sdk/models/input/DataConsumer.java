package com.prilalia.sdk.models.input;

/**
 * Data consumer of a consent detail. Declares no fields.
 */
public class DataConsumer {

}
