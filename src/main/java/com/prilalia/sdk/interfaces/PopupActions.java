/*
 * Reports a popup action to the implementer as an int action type.
 */
package com.prilalia.sdk.interfaces;

public interface PopupActions {
    void onPopupActions(int actionType);
}
