/*
 * Holds a private key string, an error text and a nested KeyMaterials; each setter stores its
 * value as given, with no checks.
 */
package com.prilalia.sdk.models.output;

public class KeyMaterialResponse {

    public String privateKey;
    public String errorInfo;
    /**
     * The field shares its type's name: in expressions the name means this field, while in type
     * positions it still means the class.
     */
    public KeyMaterials KeyMaterials;

    public KeyMaterialResponse() {
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setKeyMaterials(KeyMaterials keyMaterials) {
        this.KeyMaterials = keyMaterials;
    }

    public KeyMaterials getKeyMaterials() {
        return KeyMaterials;
    }

}
