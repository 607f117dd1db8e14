package com.welvorix.laboratory;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the layout of a screen's root view and tells its listeners when the soft keyboard opens
 * or closes, judged by how much of the window the keyboard hides.
 */
class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View rootView;
    private boolean isSoftKeyboardOpened;

    SoftKeyboardStateWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int hiddenHeight = screenHeight - visible.bottom;
        // A keyboard covers more than a quarter of the screen; the system bars cover less.
        if (!isSoftKeyboardOpened && hiddenHeight > screenHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(hiddenHeight);
            }
        } else if (isSoftKeyboardOpened && hiddenHeight <= screenHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
