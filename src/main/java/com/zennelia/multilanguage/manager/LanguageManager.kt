/*
 * Process-wide entry point for the language library. The init overloads store the config, base URL
 * and app name, then the shared init(context) sets up preferences and the string repository.
 * initPhilology installs Philology and its ViewPump interceptor, and getWrapContext layers the
 * saved locale, Philology and ViewPump onto a context. Translations live in an in-memory map read
 * by getString, while the refresh methods build a LanguageRequestBean from the saved locale and
 * hand it to LanguageProcess. Changing the language saves the locale and then restarts the whole
 * process.
 */
package com.zennelia.multilanguage.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zennelia.multilanguage.ZenneliaPhilologyRepositoryFactoryCenter
import com.zennelia.multilanguage.LanguageInitConfig
import com.zennelia.multilanguage.LanguageProcess
import com.zennelia.multilanguage.RefreshLanguageListener
import com.zennelia.multilanguage.http.RetrofitManager
import com.zennelia.multilanguage.http.model.LanguageRequestBean
import com.zennelia.multilanguage.http.response.LanguageResponse
import com.zennelia.multilanguage.philology.LocaleWrapper
import com.zennelia.multilanguage.repository.SharedPrefStringRepository
import com.zennelia.multilanguage.utils.PreferenceUtil
import com.zennelia.multilanguage.utils.UpdateLangUtil
import com.jcminarro.philology.Philology
import com.jcminarro.philology.PhilologyInterceptor
import com.jcminarro.philology.ViewTransformer
import com.jcminarro.philology.ViewTransformerFactory
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object LanguageManager {
    /**
     * Makes init(context) run once; later calls return early even when they carry a new config, so
     * that config's interceptor is not applied.
     */
    private var isInitialized = false
    var mListener: LanguageListener? = null
    private var foreign = false
    /**
     * Assigned only in init(context); reading it before that throws.
     */
    lateinit var sharedPrefStringRepository: SharedPrefStringRepository
    /**
     * Read by LanguageRequestBean's init block, so it must be set before request beans are built.
     */
    var languageInitConfig: LanguageInitConfig? = null
    private var languageMap: Map<String, String> = mutableMapOf()
    fun getForeign(): Boolean {
        return foreign
    }

    fun setForeign(foreign: Boolean) {
        this.foreign = foreign
    }

    fun setListener(listener: LanguageListener) {
        mListener = listener
    }

    /**
     * Default for initPhilology: returns null for every view.
     */
    private val emptyViewTransformerFactory = object : ViewTransformerFactory {
        override fun getViewTransformer(view: View): ViewTransformer? {
            return null
        }
    }

    @JvmStatic
    fun getLangAlertDialog(context: Context): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context)
        // The positions here must match the indices in the when below.
        val items = arrayOf("跟随系统", "简体中文", "繁體中文", "English", "Français")
        builder.setItems(items) { dialog, i ->
            val locale = when (i) {
                0 -> {
                    // An empty language is the follow-system entry; LanguageRequestBean.getLang
                    // swaps it for Locale.getDefault().
                    Locale("")
                }
                1 -> {
                    Locale.SIMPLIFIED_CHINESE
                }
                2 -> {
                    Locale.TRADITIONAL_CHINESE
                }
                3 -> {
                    Locale.ENGLISH
                }
                4 -> {
                    Locale.FRANCE
                }
                else -> {
                    Locale("")
                }
            }
            // Saved before restartApp because that call ends the process.
            saveLanguage(locale)
            restartApp(context)
        }
        return builder
    }

    @JvmStatic
    @JvmOverloads
    fun initPhilology(viewTransformerFactory: ViewTransformerFactory = emptyViewTransformerFactory) {
        Philology.init(ZenneliaPhilologyRepositoryFactoryCenter, viewTransformerFactory)
        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(PhilologyInterceptor)
                        .build())
    }

    @JvmStatic
    fun init(context: Context) {
        if (isInitialized) return else isInitialized = true
        sharedPrefStringRepository = SharedPrefStringRepository(context)
        PreferenceUtil.init(context)
        // Registers the interceptor with DEF_BASE_URL only when a config with an interceptor was
        // set beforehand, as the overloads below do.
        languageInitConfig?.let { config ->
            config.interceptor?.let { interceptor ->
                RetrofitManager.setDefBaseUrl(RetrofitManager.DEF_BASE_URL, interceptor)
            }
        }
    }


    @JvmStatic
    fun getLanguageMap(): Map<String, String> {
        return languageMap
    }

    @JvmStatic
    fun setLanguageMap(map: Map<String, String>) {
        this.languageMap = map
    }


    @JvmStatic
    fun init(context: Context, languageInitConfigObj: LanguageInitConfig) {
        languageInitConfig = languageInitConfigObj
        init(context)
    }


    @JvmStatic
    fun init(context: Context, languageInitConfigObj: LanguageInitConfig, defaultUrl: String) {
        // Set before delegating so that init(context) passes this URL on to RetrofitManager.
        RetrofitManager.DEF_BASE_URL = defaultUrl
        init(context, languageInitConfigObj)
    }

    @JvmStatic
    fun init(context: Context, languageInitConfigObj: LanguageInitConfig, defaultUrl: String, appName: String) {
        ZenneliaPhilologyRepositoryFactoryCenter.appName = appName
        init(context, languageInitConfigObj, defaultUrl)
    }

    @JvmStatic
    fun getString(key: String): String {
        // A null or empty value returns the key itself: with {"ok" to ""}, getString("ok") gives
        // "ok".
        val value = languageMap[key]
        return if (null != value && value.isNotEmpty()) {
            value
        } else {
            key
        }
    }


    @JvmStatic
    fun getWrapContext(base: Context): Context {
        // The locale wrapper with the saved language is innermost, then Philology, with ViewPump
        // outermost.
        val localLanguage = UpdateLangUtil.getLocalLanguage()
        return ViewPumpContextWrapper.wrap(Philology.wrap(LocaleWrapper.wrapWrapper(base, localLanguage)))
    }


    @JvmStatic
    fun restartApp(context: Context) {//重启应用
        val pm: PackageManager = context.packageManager
        val intent = pm.getLaunchIntentForPackage(context.packageName)
        // Both flags ask for the launch activity to start with the existing task cleared.
        intent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        intent?.apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
        // The process is ended right after startActivity so every component reloads with the saved
        // locale.
        Process.killProcess(Process.myPid())
        kotlin.system.exitProcess(0)
    }

    @JvmStatic
    fun refreshLanguageFromNet(refreshLanguageListener: RefreshLanguageListener, lang: String) {
        // The bean takes the saved locale; its init block supplies utime and the config values.
        val bean = LanguageRequestBean(UpdateLangUtil.getLocalLanguage())
        LanguageProcess.refreshLanguageFromNet(lang, bean, refreshLanguageListener)
    }

    @JvmStatic
    fun refreshLanguageCountryFormNet(refreshLanguageListener: RefreshLanguageListener, lang: String) {
        val bean = LanguageRequestBean(UpdateLangUtil.getLocalLanguage())
        // Overrides the config's project and the stored utime loaded by the bean's init block;
        // "Country" is passed on to LanguageProcess.
        bean.project = "5"
        bean.utime="0"
        LanguageProcess.refreshOtherLanguageFromNet(lang, bean, refreshLanguageListener, "Country")
    }

    @JvmStatic
    fun refreshLanguageCountryNumberFormNet(refreshLanguageListener: RefreshLanguageListener, lang: String) {
        val bean = LanguageRequestBean(UpdateLangUtil.getLocalLanguage())
        // Same as the country refresh, but with project "7" and the "CountryNumber" label.
        bean.project = "7"
        bean.utime="0"
        LanguageProcess.refreshOtherLanguageFromNet(lang, bean, refreshLanguageListener, "CountryNumber")
    }

    @JvmStatic
    fun saveLanguageFormLocal(lang: String, first: Boolean, response: LanguageResponse) {
        // Delegates to LanguageProcess with a response supplied by the caller.
        LanguageProcess.saveLanguageFromLocal(lang, first, response)
    }

    @JvmStatic
    fun saveLanguage(locale: Locale) {
        UpdateLangUtil.saveLanguage(locale)
    }


}
