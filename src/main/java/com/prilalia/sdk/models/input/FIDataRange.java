package com.prilalia.sdk.models.input;

/**
 * Financial information date range of a consent. Declares no fields.
 */
public class FIDataRange {

}
