/*
 * Keeps one app-wide set of Flutter method-call handlers, each constructed on the Dart executor of
 * the FlutterBoost engine. init() creates them all and must be called once the FlutterBoost engine
 * is available and before any handler field is read. The incremental data update handler is also
 * handed to DataCenterManager as its listener, so both hold the same instance. Calling init again
 * replaces every handler and that listener with new instances.
 */
package net.selderix.mcxd.ui.module.flutter.helper

import com.solriro.zennelia.module.main.flutter.list.FlutterFragmentMethodCallHandler
import com.idlefish.flutterboost.FlutterBoost
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterAnnexMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterBaseMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterDataCenterUIMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterDataIncreaseUpdateMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterDataSyncMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterImageMethodHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterLoggerMethodHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterMoreMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterProductMethodHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterSystemMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterTaskTriggerMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterTriggerMethodCallHandler

/**
 * A Kotlin object, so these handler fields are shared state for the whole process rather than per
 * screen.
 */
object FlutterMethodHandlerHelper {

    /**
     * Each lateinit field here is assigned only inside init; reading one before init has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var flutterProductMethodHandler: FlutterProductMethodHandler
    lateinit var flutterAnnexMethodCallHandler: FlutterAnnexMethodCallHandler
    lateinit var flutterMoreMethodCallHandler: FlutterMoreMethodCallHandler
    lateinit var flutterImageMethodHandler: FlutterImageMethodHandler
    lateinit var flutterSystemMethodCallHandler: FlutterSystemMethodCallHandler
    lateinit var flutterFragmentMethodCallHandler: FlutterFragmentMethodCallHandler
    lateinit var flutterDataSyncMethodCallHandler: FlutterDataSyncMethodCallHandler
    lateinit var flutterTriggerMethodCallHandler:FlutterTriggerMethodCallHandler
    lateinit var flutterLoggerMethodHandler: FlutterLoggerMethodHandler
    lateinit var flutterDataIncreaseUpdateMethodCallHandler: FlutterDataIncreaseUpdateMethodCallHandler
    lateinit var flutterDataCenterUIMethodCallHandler: FlutterDataCenterUIMethodCallHandler
    lateinit var flutterTaskTriggerMethodCallHandler: FlutterTaskTriggerMethodCallHandler
    /**
     * Unlike its neighbours this handler is nullable and starts as null, so readers must handle
     * null until init assigns it.
     */
    var flutterBaseMethodCallHandler: FlutterBaseMethodCallHandler? = null

    /**
     * Every handler gets the dartExecutor of FlutterBoost.instance().engine, fetched again for
     * each constructor call, so all of them share one engine.
     */
    fun init() {
        // Fields are filled in this order; if a constructor throws, the later fields stay unset
        // and reading them will throw.
        flutterProductMethodHandler =
            FlutterProductMethodHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterBaseMethodCallHandler =
            FlutterBaseMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterAnnexMethodCallHandler =
            FlutterAnnexMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterMoreMethodCallHandler =
            FlutterMoreMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterImageMethodHandler =
            FlutterImageMethodHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterSystemMethodCallHandler =
            FlutterSystemMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterFragmentMethodCallHandler =
            FlutterFragmentMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterDataSyncMethodCallHandler =
            FlutterDataSyncMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterTriggerMethodCallHandler =
            FlutterTriggerMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterLoggerMethodHandler =
            FlutterLoggerMethodHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterDataIncreaseUpdateMethodCallHandler =
            FlutterDataIncreaseUpdateMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        // Set straight after construction so the listener and the field refer to the same object;
        // a repeated init replaces this listener as well.
        DataCenterManager.mListener = flutterDataIncreaseUpdateMethodCallHandler
        flutterDataCenterUIMethodCallHandler =
            FlutterDataCenterUIMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
        flutterTaskTriggerMethodCallHandler =
                FlutterTaskTriggerMethodCallHandler(FlutterBoost.instance().engine.dartExecutor)
    }

}
