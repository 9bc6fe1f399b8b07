/*
 * Downloads translated strings from a language service and stores them in the shared-preference
 * string repository. It keeps one update timestamp per language key, so later requests can ask
 * only for changes. Both network methods build the same query map and run the request on the IO
 * scheduler. They write the results inside flatMap, then switch to the main thread to tell an
 * optional listener whether it succeeded. saveLanguageFromLocal applies an already-loaded response
 * the same way without a network call, and all three save the timestamp through saveUtime.
 */
package com.zennelia.multilanguage

import com.zennelia.multilanguage.http.RetrofitManager
import com.zennelia.multilanguage.http.model.LanguageRequestBean
import com.zennelia.multilanguage.http.response.LanguageResponse
import com.zennelia.multilanguage.manager.LanguageManager
import com.zennelia.multilanguage.utils.PreferenceUtil
import com.zennelia.multilanguage.utils.UpdateLangUtil
import com.zennelia.multilanguage.utils.getSaveKeyWord
import com.zennelia.multilanguage.utils.getSaveUtimeKeyWord
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object LanguageProcess {
    const val Country = "Country"
    const val CountryNumber = "CountryNumber"

    /**
     * Reads the stored timestamp, defaulting to "0", and commits the new one only when it differs.
     * For example, a stored "0" and a net value "1700" writes "1700", while equal values skip the
     * write.
     */
    internal fun saveUtime(key:String, utimeFromNet: String) {
        val utime = PreferenceUtil.getString(key, "0")
        if (utimeFromNet != utime) {
            PreferenceUtil.commitString(key, utimeFromNet)
        }
    }

    /**
     * The bean's utime decides between replacing all stored strings and merging into them. An
     * empty externalLang falls back to the bean's own language.
     */
    fun refreshLanguageFromNet(externalLang :String, languageRequestBean:LanguageRequestBean, refreshLanguageListener: RefreshLanguageListener?) {

        val requestParams = hashMapOf<String, String>()
        // project is sent as a one-element list's string form, so "app" becomes "[app]".
        requestParams["project"] = listOf(languageRequestBean.project).toString()
        requestParams["lang"] = if (externalLang.isEmpty()) languageRequestBean.getLang() else externalLang
        requestParams["utime"] = languageRequestBean.utime
        // Optional parameters are added only when non-empty, so the request carries no blank
        // app_pid or app_version.
        if (!languageRequestBean.projectId.isNullOrEmpty()) {
            requestParams["app_pid"] = languageRequestBean.projectId
        }
        if (!languageRequestBean.appVersion.isNullOrEmpty() ) {
            requestParams["app_version"] = languageRequestBean.appVersion
        }
        val disposble: Observable<LanguageResponse>
        = RetrofitManager.language().getLanguageFile(requestParams)
            .subscribeOn(Schedulers.io())
        // Storage writes run inside flatMap on the IO thread chosen by subscribeOn, before
        // observeOn moves delivery to the main thread. The listener is therefore called only after
        // the strings are saved.
        disposble.flatMap { response: LanguageResponse ->
                // a full download (utime "0") replaces the stored strings, otherwise they are merged
                if (languageRequestBean.utime == "0") {
                    if (response.isSuccess) {
                        LanguageManager.sharedPrefStringRepository
                                .setStrings(languageRequestBean.getSaveKeyWord(), response.info?: hashMapOf())
                    }
                } else {
                    // In merge mode each returned entry is written one by one under the same save
                    // key. A null info writes nothing.
                    val newInfo = response.info?: hashMapOf()
                    for ((key,value) in newInfo) {
                        LanguageManager.sharedPrefStringRepository
                                .setString(languageRequestBean.getSaveKeyWord(), key, value)
                    }
                }
                val info: Map<String, String> = response.info?: hashMapOf()
                // The timestamp is saved only when strings arrived and the server sent a utime. An
                // empty response keeps the old timestamp, so the next request asks from the same
                // point.
                if (info.isNotEmpty() && response.utime != null ) {
                    saveUtime(languageRequestBean.getSaveUtimeKeyWord(), response.utime!!)
                }
                Observable.just(response)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<LanguageResponse>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            // A response with isSuccess false is reported through refreshFailed with the server's
            // message. Transport and parsing errors arrive through onError instead.
            override fun onNext(t: LanguageResponse) {
                if (t.isSuccess) {
                    refreshLanguageListener?.refreshSuccess()
                } else {
                    refreshLanguageListener?.refreshFailed(t.message)
                }
            }

            override fun onError(e: Throwable) {
                // A throwable with no message is reported as an empty string.
                refreshLanguageListener?.refreshFailed(e.message ?: "")
            }

        })

    }

    /**
     * Follows the same flow as refreshLanguageFromNet, but stores strings and timestamp under keys
     * derived from saveKey. It always sends utime "0" to the server, while the choice between
     * replace and merge still follows the bean's own utime.
     */
    fun refreshOtherLanguageFromNet(externalLang:String, languageRequestBean:LanguageRequestBean, refreshLanguageListener: RefreshLanguageListener?, saveKey: String) {
        val requestParams = hashMapOf<String, String>()
        requestParams["project"] = listOf(languageRequestBean.project).toString()
        requestParams["lang"] =  if (externalLang.isEmpty()) languageRequestBean.getLang() else externalLang
        requestParams["utime"] = "0"
        if (!languageRequestBean.projectId.isNullOrEmpty()) {
            requestParams["app_pid"] = languageRequestBean.projectId
        }
        if (!languageRequestBean.appVersion.isNullOrEmpty() ) {
            requestParams["app_version"] = languageRequestBean.appVersion
        }
        val disposble: Observable<LanguageResponse>
                = RetrofitManager.language().getLanguageFile(requestParams).subscribeOn(Schedulers.io())
        disposble.flatMap { response: LanguageResponse ->
                if (languageRequestBean.utime == "0") {
                    if (response.isSuccess) {
                        // The key is first set to an empty map and then filled with the response's
                        // strings.
                        LanguageManager.sharedPrefStringRepository
                                .setStrings(languageRequestBean.getSaveKeyWord(saveKey), linkedMapOf())
                        LanguageManager.sharedPrefStringRepository
                                .setStrings(languageRequestBean.getSaveKeyWord(saveKey), response.info?:hashMapOf())
                    }
                } else {
                    val newInfo = response.info ?: hashMapOf()
                    for ((key,value) in newInfo) {
                        LanguageManager.sharedPrefStringRepository
                                .setString(languageRequestBean.getSaveKeyWord(saveKey), key, value)
                    }
                }
                val info: Map<String, String> = response.info ?: hashMapOf()
                if (info.isNotEmpty() && response.utime != null) {
                    saveUtime(languageRequestBean.getSaveUtimeKeyWord(saveKey), response.utime!!)
                }
                Observable.just(response)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<LanguageResponse>{
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: LanguageResponse) {
                if (t.isSuccess) {
                    refreshLanguageListener?.refreshSuccess()
                } else {
                    refreshLanguageListener?.refreshFailed(t.message)
                }
            }

            override fun onError(e: Throwable) {
                refreshLanguageListener?.refreshFailed(e.message ?: "")
            }

        })

    }

    /**
     * Applies a response obtained without the network to the local language returned by
     * UpdateLangUtil. The first flag chooses full replacement over merging, and lang is not read.
     */
    fun saveLanguageFromLocal(lang :String, first :Boolean, response:LanguageResponse) {
        val localLanguage = UpdateLangUtil.getLocalLanguage()
        if (first) {
            LanguageManager.sharedPrefStringRepository
                    .setStrings(localLanguage.getSaveKeyWord(), response.info?: hashMapOf())
        } else {
            val newInfo = response.info?: hashMapOf()
            for ((key,value) in newInfo) {
                LanguageManager.sharedPrefStringRepository
                        .setString(localLanguage.getSaveKeyWord(), key, value)
            }
        }
        val info: Map<String, String> = response.info?: hashMapOf()
        if (info.isNotEmpty() && response.utime != null) {
            saveUtime(localLanguage.getSaveUtimeKeyWord(), response.utime!!)
        }
    }

}
