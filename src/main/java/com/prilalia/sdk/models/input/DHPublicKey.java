/*
 * Stores expiry, KeyValue and Parameters as strings it never parses, each with a setter and getter
 * over its public field. KeyMaterial holds one of these objects.
 */
package com.prilalia.sdk.models.input;

public class DHPublicKey {

    public String expiry;
    public String KeyValue;
    public String Parameters;

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getExpiry() {
        return this.expiry;
    }

    public void setKeyValue(String KeyValue) {
        this.KeyValue = KeyValue;
    }

    public String getKeyValue() {
        return this.KeyValue;
    }

    public void setParameters(String Parameters) {
        this.Parameters = Parameters;
    }

    public String getParameters() {
        return this.Parameters;
    }

}
