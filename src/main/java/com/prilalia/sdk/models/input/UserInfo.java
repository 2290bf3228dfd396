/*
 * Declares no fields or methods, so its instances carry no data; AccountData.toString prints it in
 * Object's default form.
 */
package com.prilalia.sdk.models.input;

public class UserInfo {
}
