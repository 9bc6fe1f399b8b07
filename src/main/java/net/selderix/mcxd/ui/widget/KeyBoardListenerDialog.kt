/*
 * A dialog that tracks which keys are held and, on a key release, reports either a single key or
 * the whole chord to overridable hooks.
 */
package net.selderix.mcxd.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent

import com.solriro.zennelia.common.utils.L

import java.util.HashSet

open class KeyBoardListenerDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * Holds key codes pressed since the last release that found the set non-empty.
     */
    private val pressedKeyCodeSet = HashSet<Int>()

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        pressedKeyCodeSet.add(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        L.i("onKeyUp ：$keyCode $event")
        if (pressedKeyCodeSet.size > 0) {
            // A press counts as single only if exactly the released key was down. After a chord is
            // reported and cleared, releasing its other keys fires nothing.
            if (pressedKeyCodeSet.size == 1 && pressedKeyCodeSet.contains(keyCode)) {
                onSingleKeyClicked(keyCode,event)
            } else {
                onMultiKeyClicked(pressedKeyCodeSet)
            }
            pressedKeyCodeSet.clear()
        }

        return super.onKeyUp(keyCode, event)
    }

    open fun onSingleKeyClicked(keyCode: Int, event:KeyEvent) {
        when (keyCode) {
            // By default, only Q does anything: it dismisses the dialog.
            KeyEvent.KEYCODE_Q -> dismiss()
        }
    }

    /**
     * The same set is cleared once this returns, so overrides must copy it to keep it.
     */
    open fun onMultiKeyClicked(keyCodeSet: HashSet<Int>) {

    }


}
