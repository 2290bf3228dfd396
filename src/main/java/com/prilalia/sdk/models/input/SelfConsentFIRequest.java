/*
 * Assembles ver, timestamp, txnid, an FIDataRange, a Consent and a KeyMaterial into one object,
 * each behind a setter and getter over its public field. The nested objects are kept by reference,
 * so the Consent id and signature and the KeyMaterial values are whatever those objects hold when
 * this one is read.
 */
package com.prilalia.sdk.models.input;

public class SelfConsentFIRequest {
    public String ver;
    public String timestamp;
    public String txnid;
    /**
     * These fields share their type names; Java resolves each name by context, so the accessor
     * signatures still refer to the classes.
     */
    public FIDataRange FIDataRange;
    public Consent Consent;
    public KeyMaterial KeyMaterial;

    public void setVer(String ver){
        this.ver = ver;
    }
    public String getVer(){
        return this.ver;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTxnid(String txnid){
        this.txnid = txnid;
    }

    public String getTxnid() {
        return this.txnid;
    }

    public void setFIDataRange(FIDataRange FIDataRange) {
        this.FIDataRange = FIDataRange;
    }

    public FIDataRange getFIDataRange() {
        return this.FIDataRange;
    }

    public void setConsent(Consent Consent) {
        this.Consent = Consent;
    }

    public Consent getConsent() {
        return this.Consent;
    }

    public void setKeyMaterial(KeyMaterial KeyMaterial) {
        this.KeyMaterial = KeyMaterial;
    }

    public KeyMaterial getKeyMaterial() {
        return this.KeyMaterial;
    }
}
