/*
 * Holds five strings: version, timestamp, transaction id, consent id and session id. Each field
 * has a setter and a getter that assign or return it unchanged, and no field is validated or
 * derived from another.
 */
package com.prilalia.sdk.models.output;

public class FIResponse {

  public String ver;
  public String timestamp;
  public String txnid;
  public String consentId;
  public String sessionId;

  public void setVer(String ver) {
    this.ver = ver;
  }

  public String getVer() {
    return ver;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public void setTxnid(String txnid) {
    this.txnid = txnid;
  }

  public String getTxnid() {
    return txnid;
  }

  public void setConsentId(String consentId) {
    this.consentId = consentId;
  }

  public String getConsentId() {
    return consentId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public String getSessionId() {
    return sessionId;
  }
}
