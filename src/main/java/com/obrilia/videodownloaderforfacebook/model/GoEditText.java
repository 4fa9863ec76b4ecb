/*
 * An edit field that lets other code react when the user pastes through the text context menu.
 * Listeners are collected with addListener and are called in the order they were added, after the
 * framework has handled the menu action.
 */
package com.obrilia.videodownloaderforfacebook.model;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.obrilia.videodownloaderforfacebook.callback.ActionListener;

import java.util.ArrayList;

public class GoEditText extends AppCompatEditText {
    /**
     * Kept in registration order with no duplicate check, so a listener added twice runs twice per
     * paste.
     */
    ArrayList<ActionListener> listeners = new ArrayList<>();

    public GoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(ActionListener listener) {
        try {
            listeners.add(listener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public void onCut() {

    }

    public void onCopy() {

    }

    // Informs every registered listener that text was pasted
    public void notifyPaste() {
        for (ActionListener actionListener : this.listeners) {
            actionListener.onAction();
        }
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        // The framework performs the action first, so on paste the new text is already in the
        // field when listeners run; this result is returned unchanged whatever the switch does.
        boolean handled = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.cut:
                onCut();
                break;
            case android.R.id.copy:
                onCopy();
                break;
            case android.R.id.paste:
                notifyPaste();
                break;

        }
        return handled;
    }
}
