// Stand-in for Anko (working): the three helpers the app calls.
package org.jetbrains.anko

import android.content.Context
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.widget.TextView

/** Runs f on the main thread: at once when already there, else posted to it. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f()
    } else {
        Handler(Looper.getMainLooper()).post { f() }
    }
}

val Context.mediaProjectionManager: MediaProjectionManager
    get() = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
