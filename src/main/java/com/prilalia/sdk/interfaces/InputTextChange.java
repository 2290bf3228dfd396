package com.prilalia.sdk.interfaces;

public interface InputTextChange {
    /**
     * Reports edited text with its position, a view id and two flags.
     */
    void onInputTextChange(String text, int position, int id, Boolean optionClicked, Boolean bankRegNumberClicked);
}
