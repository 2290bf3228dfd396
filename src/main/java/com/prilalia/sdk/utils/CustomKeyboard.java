/*
 * Provides an on-screen numeric keypad view that writes into whatever text input it is given
 * through setInputConnection. Construction inflates the keypad layout into the view itself, wires
 * each digit, erase and enter control to onClick, and maps each digit control's id to its
 * character. onClick then routes a tap by view id: digits commit text, erase removes the selection
 * or the character before the cursor, and enter sends the done action. Until a connection is set,
 * taps do nothing.
 */
package com.prilalia.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilalia.sdk.R;

public class CustomKeyboard extends LinearLayout implements View.OnClickListener {

    public Button button0;
    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    public Button button6;
    public Button button7;
    public Button button8;
    public Button button9;
    public ImageView buttonDelete;
    public ImageView buttonEnter;

    public InputConnection inputConnection;
    public SparseArray<String> keyValues = new SparseArray<>();

    public CustomKeyboard(Context context) {
        // Every constructor funnels into the three-argument one, so init runs exactly once
        // whichever way the view is created.
        this(context, null, 0);
    }

    public CustomKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot true adds the inflated keys as children of this LinearLayout, which is why
        // the findViewById calls on this view find them.
        LayoutInflater.from(context).inflate(R.layout.number_keyboard, this, true);
        button1 = findViewById(R.id.button_1);
        button1.setOnClickListener(this);
        button2 = findViewById(R.id.button_2);
        button2.setOnClickListener(this);
        button3 = findViewById(R.id.button_3);
        button3.setOnClickListener(this);
        button4 = findViewById(R.id.button_4);
        button4.setOnClickListener(this);
        button5 = findViewById(R.id.button_5);
        button5.setOnClickListener(this);
        button6 = findViewById(R.id.button_6);
        button6.setOnClickListener(this);
        button7 = findViewById(R.id.button_7);
        button7.setOnClickListener(this);
        button8 = findViewById(R.id.button_8);
        button8.setOnClickListener(this);
        button9 = findViewById(R.id.button_9);
        button9.setOnClickListener(this);
        button0 = findViewById(R.id.button_0);
        button0.setOnClickListener(this);
        // Erase and enter are ImageViews and get no entry in keyValues; onClick handles them by id
        // before any lookup.
        buttonDelete = findViewById(R.id.keyboardErase);
        buttonDelete.setOnClickListener(this);
        buttonEnter = findViewById(R.id.keyboardEnter);
        buttonEnter.setOnClickListener(this);

        // map buttons IDs to input strings
        keyValues.put(R.id.button_1, "1");
        keyValues.put(R.id.button_2, "2");
        keyValues.put(R.id.button_3, "3");
        keyValues.put(R.id.button_4, "4");
        keyValues.put(R.id.button_5, "5");
        keyValues.put(R.id.button_6, "6");
        keyValues.put(R.id.button_7, "7");
        keyValues.put(R.id.button_8, "8");
        keyValues.put(R.id.button_9, "9");
        keyValues.put(R.id.button_0, "0");
    }

    @Override
    public void onClick(View v) {
        // With no connection there is no target text, so the tap is dropped.
        if (inputConnection == null) {
            return;
        } else {
            int id = v.getId();

            if (id == R.id.keyboardErase) {
                // getSelectedText(0) returns the selection as plain text; when it is empty or
                // null, deleteSurroundingText(1, 0) removes one character before the cursor,
                // otherwise committing an empty string replaces the selection.
                if (TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                    inputConnection.deleteSurroundingText(1, 0);
                } else {
                    inputConnection.commitText("", 1);
                }
            } else if (id == R.id.keyboardEnter) {
                // Sends the done action to the connected editor, as the Enter key of a soft
                // keyboard would.
                inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
            } else {
                // Any other id is looked up in keyValues, e.g. a tap on button_7 commits "7", and
                // newCursorPosition 1 leaves the cursor after it.
                String value = keyValues.get(v.getId());
                inputConnection.commitText(value, 1);
            }
        }
    }

    /**
     * Must be called before taps have any effect; passing null turns the keypad inert again.
     */
    public void setInputConnection(InputConnection ic) {
        this.inputConnection = ic;
    }
}
