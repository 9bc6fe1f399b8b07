// Stand-in for Philology's ViewPump interceptor (working).
package com.jcminarro.philology

import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 * Hands each inflated view to its ViewTransformer, which rewords it from the repository (TextViewTransformer for
 * text views).
 */
object PhilologyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val result = chain.proceed(chain.request())
        val view = result.view
        val attrs = result.attrs
        if (view != null && attrs != null) {
            Philology.getViewTransformer(view).reword(view, attrs)
        }
        return result
    }
}

/** Sets a text view's text and hint again from the string resources its layout names. */
internal object TextViewTransformer : ViewTransformer {
    private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

    override fun reword(view: View, attributeSet: AttributeSet) {
        if (view !is TextView) return
        val textId = attributeSet.getAttributeResourceValue(ANDROID_NS, "text", 0)
        if (textId != 0) {
            Philology.getText(view.resources, textId)?.let { view.text = it }
        }
        val hintId = attributeSet.getAttributeResourceValue(ANDROID_NS, "hint", 0)
        if (hintId != 0) {
            Philology.getText(view.resources, hintId)?.let { view.hint = it }
        }
    }
}
