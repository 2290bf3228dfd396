/*
 * Bundles cryptoAlg, curve and params strings with a DHPublicKey and a Nonce, each behind a setter
 * and getter over its public field. SelfConsentFIRequest embeds one of these; nothing here checks
 * or derives a value.
 */
package com.prilalia.sdk.models.input;

public class KeyMaterial {

    public String cryptoAlg;
    public String curve;
    public String params;
    /**
     * Named like its type. The object is held by reference, so changes made to it after
     * setDHPublicKey are visible through this field.
     */
    public DHPublicKey DHPublicKey;
    public String Nonce;

    public void setCryptoAlg(String cryptoAlg) {
        this.cryptoAlg = cryptoAlg;
    }

    public String getCryptoAlg() {
        return this.cryptoAlg;
    }

    public void setCurve(String curve) {
        this.curve = curve;
    }

    public String getCurve() {
        return this.curve;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return this.params;
    }

    public void setDHPublicKey(DHPublicKey DHPublicKey) {
        this.DHPublicKey = DHPublicKey;
    }

    public DHPublicKey getDHPublicKey() {
        return this.DHPublicKey;
    }

    public void setNonce(String Nonce) {
        this.Nonce = Nonce;
    }

    public String getNonce() {
        return this.Nonce;
    }
}
