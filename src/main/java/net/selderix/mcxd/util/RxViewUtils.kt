/*
 * Rate-limits RxBinding view and text event streams, with delays in milliseconds that default to
 * 200. Click streams keep the first event in each window, text streams keep the latest or wait for
 * a quiet period.
 */
package net.selderix.mcxd.util

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

object RxViewUtils {
    private const val DEFAULT_DELAY = 200L

    @JvmStatic
    @JvmOverloads
    fun clicks(view: View, timeDelay: Long = DEFAULT_DELAY): Observable<Any> {
        // throttleFirst passes the first click and drops the rest for timeDelay, so two taps 100
        // ms apart yield one event with the default delay.
        return RxView.clicks(view).throttleFirst(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    @JvmOverloads
    fun longClicks(view: View, timeDelay: Long = DEFAULT_DELAY): Observable<Any> {
        return RxView.longClicks(view).throttleFirst(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    @JvmOverloads
    fun textAfterChanged(view: TextView, timeDelay: Long = DEFAULT_DELAY): Observable<TextViewAfterTextChangeEvent> =
        RxTextView.afterTextChangeEvents(view)
            .throttleLast(timeDelay, TimeUnit.MILLISECONDS)

    @JvmStatic
    fun textChanged(view: TextView, timeDelay: Long): Observable<TextViewTextChangeEvent> {
        return RxTextView.textChangeEvents(view).throttleLast(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun textChanges(editText: EditText): Observable<CharSequence> {
        // Only this overload moves delivery to the main thread, because throttleLast without a
        // scheduler emits on RxJava's computation scheduler.
        return textChanges(editText, DEFAULT_DELAY).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun textChanges(editText: EditText, timeDelay: Long): Observable<CharSequence> {
        return RxTextView.textChanges(editText).throttleLast(timeDelay, TimeUnit.MILLISECONDS)
    }

    @JvmOverloads
    fun textAfterChangedByDebounce(
        view: TextView,
        timeDelay: Long = DEFAULT_DELAY
    ): Observable<TextViewAfterTextChangeEvent> =
        RxTextView.afterTextChangeEvents(view).debounce(timeDelay, TimeUnit.MILLISECONDS)
}
