/*
 * A single public field with no getter, read directly by callers.
 */
package com.prilalia.sdk.models.output;

/**
 * Reply of the consent approve and reject calls; status is "SUCCESS" when the action succeeded.
 */
public class Result {

    public String status;
}
