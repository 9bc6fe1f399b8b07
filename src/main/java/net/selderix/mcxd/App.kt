package net.selderix.mcxd

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.idlefish.flutterboost.FlutterBoost
import com.tencent.mmkv.MMKV
import com.zennelia.bluetoothprint.BluetoothPrintManager
import com.zennelia.multilanguage.manager.LanguageManager
import io.flutter.embedding.engine.FlutterEngineGroup
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.exception.CrashHandler
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.flutter.delegate.GMFlutterDelegate

/**
 * The application: sets up the key-value store, the database and cart, the language, the activity
 * stack, the Bluetooth printing service, the Flutter engine with its channel handlers and plugins,
 * and (once the privacy terms are agreed) the statistics, share, sign-in, push and customer-service
 * SDKs, before the first screen opens.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        CrashHandler.getInstance().init(this)
        DataManager.init(this)
        LanguageManager.init(this)
        checkLanguage()
        registerActivityLifecycleCallbacks(AppInitHelper)
        BluetoothPrintManager.getInstance().init(this, applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        AppInitHelper.flutterEngineGroup = FlutterEngineGroup(this)
        FlutterBoost.instance().setup(this, GMFlutterDelegate()) { engine ->
            AppInitHelper.initFlutterEngine(engine)
        }
        SDKHelper.preinitUmeng(AppInitHelper.UMENG_APP_KEY)
        if (MMKVHelper.checkPrivacyStatus()) {
            AppInitHelper.initAfterPrivacy()
        }
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getContext(): Context = instance

        @JvmStatic
        fun isForeign(): Boolean = AppTypeUtils.isForeign()

        /** The distribution channel from the manifest's UMENG_CHANNEL meta-data, "official" without one. */
        @JvmStatic
        fun getChannel(): String {
            return try {
                val info = instance.packageManager.getApplicationInfo(instance.packageName, PackageManager.GET_META_DATA)
                info.metaData?.getString("UMENG_CHANNEL") ?: "official"
            } catch (e: PackageManager.NameNotFoundException) {
                "official"
            }
        }

        /** Puts the translated texts (the language pack) in place for the views inflated next. */
        @JvmStatic
        fun checkLanguage() {
            LanguageManager.initPhilology()
        }
    }
}
