package com.prilalia.sdk.models.input;

/**
 * Base of the account list replies. Declares no fields.
 */
public class AccountsErrorBody {

}
