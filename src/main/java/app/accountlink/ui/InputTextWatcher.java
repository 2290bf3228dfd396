/*
 * Forwards every edit of one identifier's field to the adapter's inputListener, along with the row
 * index and the identifier's section index. On each change the identifier is marked valid when the
 * text is non-empty. isValid is true only when the text length equals the identifier's length,
 * e.g. a length of 10 and ten typed characters.
 */
package app.accountlink.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.prilalia.sdk.models.Identifier;

public class InputTextWatcher implements TextWatcher {
    public final InputFieldAdapter adapter;
    public final Identifier identifier;
    public final int index;

    public InputTextWatcher(InputFieldAdapter adapter, Identifier identifier, int index) {
        this.adapter = adapter;
        this.identifier = identifier;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        boolean isValid =false;
        if (identifier.getLength() == charSequence.toString().length()) {
            isValid = true;
        }
        if (charSequence.toString().length() > 0) {
            identifier.setValid(true);
        } else {
            identifier.setValid(false);
        }
        adapter.inputListener.onInputTextChange(charSequence.toString(), index, identifier.getParentIndex(),false, isValid);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
