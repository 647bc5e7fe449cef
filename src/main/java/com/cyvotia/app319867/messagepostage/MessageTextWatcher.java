/*
 * Keeps the submit button enabled only while the message has non-whitespace text, mirroring the
 * blank check in MessageSubmitTask's constructor.
 */
package com.cyvotia.app319867.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

    private MessagePostageActivity activity;

    MessageTextWatcher(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        // trim covers whitespace-only input, e.g. "   " disables the button just like an empty
        // field.
        if (text == null || text.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    /**
     * Only the final text matters, so the other two callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

}
