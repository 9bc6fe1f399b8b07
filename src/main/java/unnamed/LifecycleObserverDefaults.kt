/*
 * Top-level counterparts of the six DefaultLifecycleObserver callbacks, each taking the observer
 * and owner as explicit arguments and doing nothing, so calling any of them has no effect on
 * either.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun onCreate(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {
    // default no-op
}

fun onStart(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {
    // default no-op
}

fun onResume(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {
    // default no-op
}

fun onPause(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {
    // default no-op
}

fun onStop(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {
    // default no-op
}

fun onDestroy(observer: DefaultLifecycleObserver, owner: LifecycleOwner) {
    // default no-op
}
