/*
 * An EditText that reports each key event arriving before the input method sees it to an optional
 * listener, then always returns false so normal IME handling continues.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ChatEditText extends androidx.appcompat.widget.AppCompatEditText {

    private KeyImeChangeListener keyImeListener;

    public ChatEditText(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no listener set, events simply pass on.
        if (keyImeListener != null) {
            keyImeListener.onPreImeKey(keyCode, event);
        }
        return false;
    }

    public void setKeyImeChangeListener(KeyImeChangeListener listener) {
        keyImeListener = listener;
    }

    public interface KeyImeChangeListener {
        void onPreImeKey(int keyCode, KeyEvent event);
    }
}
