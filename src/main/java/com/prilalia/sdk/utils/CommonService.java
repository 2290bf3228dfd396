/*
 * Masks or shows the digits of a PIN field as a checkbox changes: checked sets numeric password
 * input, and unchecked sets plain numeric input.
 */
package com.prilalia.sdk.utils;

import android.text.InputType;
import android.widget.CheckBox;

import com.poovam.pinedittextfield.LinePinField;

public class CommonService {

    public static void togglePinVisibility(CheckBox chkBox, LinePinField linePinField) {

        if (chkBox.isChecked()) {
            linePinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            linePinField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

}
