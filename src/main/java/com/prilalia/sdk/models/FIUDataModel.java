/*
 * Has no constructor body or setters, so its fields are filled by direct assignment or by a mapper
 * that writes fields.
 */
package com.prilalia.sdk.models;

/**
 * A financial information user: its id, name and small logo url.
 */
public class FIUDataModel {

    public String fiuID;
    public String name;
    public String smallUrl;

    public String getFiuID() {
        return fiuID;
    }

    public String getName() {
        return name;
    }

    public String getSmallUrl() {
        return smallUrl;
    }
}
