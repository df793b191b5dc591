package com.welvavik.mobile.remote.activities;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * EditText that gives input methods its own connection, which logs each arrival without its text.
 */
public class HuKeyboardInputTextView extends EditText {

    private HuKeyboardInputConnection mKeyboardInputConnection;

    public HuKeyboardInputTextView(final Context context) {
        super(context);

        init();
    }

    public HuKeyboardInputTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public HuKeyboardInputTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {

        // One connection per view, returned from every onCreateInputConnection call.
        mKeyboardInputConnection = new HuKeyboardInputConnection(this);
    }

    public class HuKeyboardInputConnection extends BaseInputConnection {

        public HuKeyboardInputConnection(View targetView) {
            // false keeps the base class in its fallback mode, which hands committed text to this
            // view as key events, so the view's own text changes.
            super(targetView, false);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Logs only the length, never the typed text. Editing is left to the base class.
            Log.d(null, "text length=" + text.length() + ", newCursorPosition=" + newCursorPosition);
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            Log.d(null, "text length=" + text.length() + ", newCursorPosition=" + newCursorPosition);
            return super.setComposingText(text, newCursorPosition);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(final EditorInfo outAttrs) {

        outAttrs.actionLabel = null;
        outAttrs.label = "remote app - keyboard input";
        // Only the no-suggestions flag is set, with no input class combined with it.
        outAttrs.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        // Keeps the input method from showing its full-screen extract editor.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        return mKeyboardInputConnection;
    }
}
