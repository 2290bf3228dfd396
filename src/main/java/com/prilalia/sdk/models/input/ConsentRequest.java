/*
 * Holds the same ver, timestamp, txnid and ConsentDetail values as ConsentBody, plus LinkRefNumber
 * and AccountId. Each value can be reached as a public field or through a setter and getter pair.
 * Nothing is checked, so every field stays null until it is set.
 */
package com.prilalia.sdk.models.input;

import com.prilalia.sdk.models.output.ConsentDetail;

public class ConsentRequest {

    public String ver;
    public String timestamp;
    public String txnid;
    /**
     * The field has the same name as its type; Java resolves the name by context, so the method
     * signatures below still refer to the ConsentDetail class.
     */
    public ConsentDetail ConsentDetail;
    public String LinkRefNumber;
    public String AccountId;

    public void setVer(String ver){
        this.ver = ver;
    }
    public String getVer(){
        return this.ver;
    }
    public void setTimestamp(String timestamp){
        this.timestamp = timestamp;
    }
    public String getTimestamp(){
        return this.timestamp;
    }
    public void setTxnid(String txnid){
        this.txnid = txnid;
    }
    public String getTxnid(){
        return this.txnid;
    }
    public void setConsentDetail(ConsentDetail ConsentDetail){
        this.ConsentDetail = ConsentDetail;
    }
    public ConsentDetail getConsentDetail(){
        return this.ConsentDetail;
    }
    public void setLinkRefNumber(String LinkRefNumber){
        this.LinkRefNumber = LinkRefNumber;
    }
    public String getLinkRefNumber(){
        return this.LinkRefNumber;
    }
    public void setAccountId(String AccountId){
        this.AccountId = AccountId;
    }
    public String getAccountId(){
        return this.AccountId;
    }
}
