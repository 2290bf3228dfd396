/*
 * Describes key material by algorithm name, curve, a params string and a DHPublicKey; every
 * accessor only stores or returns its field, so nothing is checked or derived here.
 */
package com.prilalia.sdk.models.output;

public class KeyMaterials {

    public String cryptoAlg;
    public String curve;
    public String params;
    public DHPublicKey DHPublicKey;

    public KeyMaterials() {
    }


    public void setCryptoAlg(String cryptoAlg) {
        this.cryptoAlg = cryptoAlg;
    }

    public String getCryptoAlg() {
        return cryptoAlg;
    }

    public void setCurve(String curve) {
        this.curve = curve;
    }

    public String getCurve() {
        return curve;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public void setDHPublicKey(DHPublicKey dHPublicKey) {
        this.DHPublicKey = dHPublicKey;
    }

    public DHPublicKey getDHPublicKey() {
        return DHPublicKey;
    }
}
