/*
 * Carries the reply to a consent request: version, timestamp, transaction id, a ConsentCustomer
 * and a consent handle. The getters and setters read and replace the public fields directly.
 * Customer and ConsentHandle are capitalised while their setter parameters are lower case, so the
 * assignments without this. still reach the fields.
 */
package com.prilalia.sdk.models.output;

public class ConsentRequestResponse {

    /**
     * ver : 1.1.2
     * timestamp : 2021-01-27T14:24:27.089Z
     * txnid : 97bd3d70-50ec-4ddb-ba4e-63b975b030a6
     * ConsentHandle : ca4bc928-0ddf-4f40-a32f-d8768bffd4b2
     */

    public String ver;
    public String timestamp;
    public String txnid;
    public ConsentCustomer Customer;
    public String ConsentHandle;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public ConsentCustomer getCustomer() {
        return Customer;
    }

    public void setCustomer(ConsentCustomer customer) {
        Customer = customer;
    }

    public String getConsentHandle() {
        return ConsentHandle;
    }

    public void setConsentHandle(String consentHandle) {
        ConsentHandle = consentHandle;
    }

    /**
     * Built only from string literals, so every instance returns the same JSON text whatever its
     * fields hold, and the result does not reflect the values stored in this object.
     */
    @Override
    public String toString() {
        return "{\n" +
                "\t\"ver\": \"1.1.2\",\n" +
                "\t\"timestamp\": \"2021-01-27T14:24:27.089Z\",\n" +
                "\t\"txnid\": \"97bd3d70-50ec-4ddb-ba4e-63b975b030a6\",\n" +
                "\t\"Customer\": {\n" +
                "\t\t\"id\": \"0000000000@onemoney\"\n" +
                "\t},\n" +
                "\t\"ConsentHandle\": \"ca4bc928-0ddf-4f40-a32f-d8768bffd4b2\"\n" +
                "}";
    }
}
