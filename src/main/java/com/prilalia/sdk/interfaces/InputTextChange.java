package com.prilalia.sdk.interfaces;

public interface InputTextChange {
    /**
     * Reports edited text with its position, its bank's position and two flags.
     */
    void onInputTextChange(String text, int position, int bankPosition, Boolean isEdit, Boolean isValid);
}
