/*
 * Holds a name and id pair in public fields. The accessors keep the lowercase f prefix, as in
 * getfIPName and setfIPID.
 */
package com.prilalia.sdk.models.input;

public class Fip {
    public String fIPName;
    public String fIPID;

    public String getfIPName() {
        return fIPName;
    }

    public void setfIPName(String fIPName) {
        this.fIPName = fIPName;
    }

    public String getfIPID() {
        return fIPID;
    }

    public void setfIPID(String fIPID) {
        this.fIPID = fIPID;
    }
}
