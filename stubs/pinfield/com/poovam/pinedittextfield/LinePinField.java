/*
 * Stand-in for the LinePinField view of the pin-edittext-field library, which no registry here
 * serves. Written for this project from its callers; it holds only what they use.
 */
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field for a PIN or OTP of a fixed number of places. Once every place is filled, the
 * completion listener gets the entered text.
 */
public class LinePinField extends EditText {

    /**
     * Places used when the layout sets no maxLength.
     */
    public static final int DEFAULT_PLACES = 6;

    /**
     * Called when every place of the field is filled.
     */
    public interface OnTextCompleteListener {
        /**
         * @param enteredText the complete text of the field
         * @return the caller's result; this stand-in does not use it
         */
        boolean onTextComplete(String enteredText);
    }

    private OnTextCompleteListener onTextCompleteListener;

    public LinePinField(Context context) {
        super(context);
        watchCompletion();
    }

    public LinePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchCompletion();
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        onTextCompleteListener = listener;
    }

    /**
     * The number of places: the field's maxLength when it has one, DEFAULT_PLACES otherwise.
     */
    private int places() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_PLACES;
    }

    private void watchCompletion() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextCompleteListener != null && s.length() == places()) {
                    onTextCompleteListener.onTextComplete(s.toString());
                }
            }
        });
    }
}
