/*
 * Holds a public key as three strings, its expiry, a Parameter and a KeyValue, with setters and
 * getters that assign and return each field unchanged.
 */
package com.prilalia.sdk.models.output;

public class DHPublicKey{
	public String expiry;
	public String Parameter;
	public String KeyValue;

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setParameter(String Parameter) {
		this.Parameter = Parameter;
	}

	public String getParameter() {
		return Parameter;
	}

	public void setKeyValue(String KeyValue) {
		this.KeyValue = KeyValue;
	}

	public String getKeyValue() {
		return KeyValue;
	}
}
