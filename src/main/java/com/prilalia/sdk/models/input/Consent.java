/*
 * Carries an id and a digitalSignature string in public fields, each with a setter and getter;
 * nothing checks or changes either value.
 */
package com.prilalia.sdk.models.input;

public class Consent {

    public String id;
    public String digitalSignature;

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setDigitalSignature(String digitalSignature){
        this.digitalSignature = digitalSignature;
    }
    public String getDigitalSignature(){
        return this.digitalSignature;
    }
}
