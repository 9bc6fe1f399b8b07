/*
 * Mirrors every watcher passed through addTextChangedListener in a list, so
 * removeAllTextChangedListener can detach them all; removeTextChangedListener keeps the list in
 * step.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText that remembers the watchers added to it, so a reused field can drop them all at once.
 */
public class TextWatcherEditText extends AppCompatEditText {

    /**
     * Null until the first watcher is added.
     */
    private List<TextWatcher> watchers;

    public TextWatcherEditText(Context context) {
        super(context);
    }

    public TextWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Called from the super constructor before the list exists.
        if (watchers == null) watchers = new ArrayList<>();
        // A watcher added twice is recorded twice, and each remove drops one entry.
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) watchers.remove(watcher);
        super.removeTextChangedListener(watcher);
    }

    public void removeAllTextChangedListener() {
        if (watchers == null) return;
        for (TextWatcher watcher : new ArrayList<>(watchers)) {
            // Calls super directly, so the override does not touch the list while it is walked;
            // the list is then cleared in one step.
            super.removeTextChangedListener(watcher);
        }
        watchers.clear();
    }
}
