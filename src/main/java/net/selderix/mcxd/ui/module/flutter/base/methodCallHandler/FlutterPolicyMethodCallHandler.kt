package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import android.app.Activity

import com.solriro.zennelia.common.utils.L

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import net.selderix.mcxd.AppInitHelper
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.util.RxBus

/**
 * Answers the privacy-policy page of a Flutter activity: whether the policy was agreed, the
 * agreement (stored, applied, then event 200033 so a waiting start logs in) and the refusal,
 * which closes the page.
 */
class FlutterPolicyMethodCallHandler(flutterView: BinaryMessenger, private val activity: Activity?) {
    private val methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/policy"
    }

    init {
        methodChannel.setMethodCallHandler { call, result ->
            L.i("Flutter --> $METHOD_CHANNEL_BASE ${call.method}")
            when (call.method) {
                // 1 when agreed before, else 0.
                "status" -> result.success(if (MMKVHelper.checkPrivacyStatus()) 1 else 0)
                "agree" -> {
                    MMKVHelper.readPrivacy()
                    AppInitHelper.agreePrivacy()
                    RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_AGREE_PRIVACY))
                    result.success("1")
                }
                "disagree" -> {
                    result.success("1")
                    activity?.finish()
                }
                else -> result.notImplemented()
            }
        }
    }
}
