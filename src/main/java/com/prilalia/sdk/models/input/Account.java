/*
 * A plain holder whose two public fields are read and written directly.
 */
package com.prilalia.sdk.models.input;

/**
 * An account as the consent requests send it and the account lists return it: its data and its
 * FI type.
 */
public class Account {

    public AccountData data;
    public String type;
}
