/*
 * Extends FlutterFragment so that an exception from the parent's onDestroyView is swallowed. The
 * catch block then uses reflection to reach the FlutterView held by the private delegate field and
 * sets its flutterEngine field to null. It relies on those private field names; getDeclaredField
 * finds only fields declared on the exact runtime class.
 */
package net.selderix.mcxd.ui.module.flutter.fragment

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.FlutterView

class GmFlutterFragment() : FlutterFragment() {
    override fun onDestroyView() {
        try {
            super.onDestroyView()
        } catch (e: Exception) {
            // 父类销毁失败时，通过反射取出 delegate 中的 FlutterView，
            // 并将其 flutterEngine 字段置空
            val fieldDelegate = FlutterFragment::class.java.getDeclaredField("delegate")
            fieldDelegate.isAccessible = true
            val objDelegate = fieldDelegate.get(this)

            // The delegate's runtime class must itself declare flutterView, because
            // getDeclaredField does not search superclasses.
            val fieldFlutterView = objDelegate.javaClass.getDeclaredField("flutterView")
            fieldFlutterView.isAccessible = true
            val objFlutterView = fieldFlutterView.get(objDelegate)

            val objFlutterView2: FlutterView = objFlutterView as FlutterView
            val fieldFlutterEngine = objFlutterView2.javaClass.getDeclaredField("flutterEngine")
            fieldFlutterEngine.isAccessible = true
            // 置空 flutterEngine 字段
            fieldFlutterEngine.set(objFlutterView, null)
        }
    }
}
