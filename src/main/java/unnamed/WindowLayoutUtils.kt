package unnamed

import android.app.Activity
import android.content.Context
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowInfoTrackerDecorator
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow

/**
 * Returns the [WindowLayoutInfo] flow of [tracker] for [context] when it is an [Activity].
 *
 * @throws NotImplementedError if [context] is not an [Activity].
 */
fun windowLayoutFlow(tracker: WindowInfoTracker, context: Context): Flow<WindowLayoutInfo> {
    // Only an Activity context is accepted; any other context leads to the throw.
    val activity = if (context is Activity) context else null
    // NotImplementedError is an Error, so catch (e: Exception) will not catch it.
    return activity?.let { tracker.windowLayoutInfo(it) }
        ?: throw NotImplementedError(
            "Must override windowLayoutInfo(context) and provide an implementation."
        )
}

/**
 * Returns the [WindowInfoTracker] for [context] via [WindowInfoTracker.getOrCreate].
 */
fun getOrCreateTracker(context: Context): WindowInfoTracker {
    return WindowInfoTracker.getOrCreate(context)
}

/**
 * Sets the [WindowInfoTrackerDecorator] used by [WindowInfoTracker.getOrCreate].
 */
fun overrideDecorator(decorator: WindowInfoTrackerDecorator) {
    // Applies to every later getOrCreate call in the process until reset is called.
    WindowInfoTracker.overrideDecorator(decorator)
}

/*
 * Resets the WindowInfoTracker decorator.
 */
fun reset() {
    WindowInfoTracker.reset()
}
