package com.prilalia.sdk.models.input;

/**
 * A discovered account of an account discovery request. Declares no fields.
 */
public class DiscoveredAccount {

}
