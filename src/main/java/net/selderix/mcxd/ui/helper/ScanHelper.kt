/*
 * Recognises scanned strings by prefix, runs a permission-gated scan, and turns a customer lookup
 * response into a display label. scanWithAskPermission asks for camera access, then storage
 * access, and only after both are granted starts the scanner, which hands the scanned text to a
 * ScanResultCallback for callers to test with the prefix checks. checkResult with a
 * CustomersResponse reads the first customer, appends points and debt to the name, posts a
 * selection event on RxBus and returns a success flag with the text.
 */
package net.selderix.mcxd.ui.helper

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.ToastUtils
import java.text.DecimalFormat
import kotlin.math.abs
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.response.CustomersResponse
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.util.PermissionAskListener
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxPermissionUtil
import net.selderix.mcxd.util.T

class ScanHelper {




    companion object {

        //优惠券扫码前缀
        const val DK_PROMOTION_COUPON = "DKY"
        //顾客会员码
        const val DK_VIP = "dkvip"

        fun getKeyText(context: Context, @StringRes id:Int):String{
            return context.resources.getString(id)
        }

        /**
         * Case-sensitive prefix test, so a lowercase form of the prefix does not match.
         */
        @JvmStatic
        fun checkIsPromotionCoupon(result: String):Boolean{
            return result.startsWith(DK_PROMOTION_COUPON)
        }

        /**
         * Needs both an http prefix, which https also satisfies, and the substring anywhere in the
         * text, query string included.
         */
        @JvmStatic
        fun checkIsDYPromotionCoupon(result: String):Boolean{
            return result.startsWith("http") && result.contains("douyin")
        }

        /**
         * 是否需要结束全屏扫码
         * */
        @JvmStatic
        fun checkIsNeedEndFullScreenScan(result: String) = checkIsPromotionCoupon(result) ||checkIsDYPromotionCoupon(result)

        /**
         * Member-code test by case-sensitive prefix; not to be confused with the overload below
         * that takes a lookup response.
         */
        @JvmStatic
        fun checkResult(result: String): Boolean {
            return result.startsWith(DK_VIP)
        }

        /**
         * Denial at either step only shows that step's hint as a long toast, and callBack is never
         * called; it runs only for a processed result whose Intent and data are both non-null.
         */
        fun scanWithAskPermission(activity: Context, callBack: ScanResultCallback){
            val cameraPermissionHint = activity.getString(R.string.public_permission_camera)
            RxPermissionUtil.requestPermissionWithReason(activity, cameraPermissionHint, object : PermissionAskListener {
                override fun doAfterGrand(vararg permission: String?) {
                    val storagePermissionHint = activity.getString(R.string.public_permission_storage)
                    RxPermissionUtil.requestPermissionWithReason(activity,
                        storagePermissionHint,object : PermissionAskListener {
                            override fun doAfterGrand(vararg permission: String?) {

                                com.mpaas.aar.demo.custom.ScanHelper.getInstance().scan(activity,object : com.mpaas.aar.demo.custom.ScanHelper.ScanCallback{
                                    override fun onScanResult(isProcessed: Boolean, result: Intent?) {
                                        // Unprocessed results are dropped silently, whereas a null
                                        // Intent or null data below shows the failure toast.
                                        if (!isProcessed){
                                            return
                                        }
                                        result ?: run {
                                            ToastUtils.showShort(activity, R.string.scan_failure)
                                            return
                                        }
                                        result.data ?: run {
                                            ToastUtils.showShort(activity, R.string.scan_failure)
                                            return
                                        }

                                        L.i("扫描结果:" + result!!.data)
                                        // The data Uri reaches the callback as its string form.
                                        callBack.scanResult(result!!.data.toString())
                                    }

                                })

                            }

                            override fun doAfterDenied(vararg permission: String?) {
                                T.showLong(storagePermissionHint)
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE)

                }

                override fun doAfterDenied(vararg permission: String?) {
                    T.showLong(cameraPermissionHint)
                }
            }, Manifest.permission.CAMERA)
        }

        /**
         * Only the first list entry is used; a null or empty list, or a null first entry, gives
         * false with the not-found text and posts no event.
         */
        @JvmStatic
        fun checkResult(context: Context, response: CustomersResponse): Tuple2<Boolean, String> {
        return  when {
                response.list != null && !response.list.isEmpty() -> {
                var customer = response.list[0]

                if (customer == null) {

                    Tuple2(false, ScanHelper.getKeyText(context, R.string.customer_not_fount))
                } else {
                    var name = customer.name
                    // Points are added only when their integer value is above zero, yet %s prints
                    // the original value rather than the truncated one.
                    if (customer.current_point != null && customer!!.current_point.toInt() > 0) {
                        val space = String.format("("+ ScanHelper.getKeyText(context, R.string.public_credits)+": %s)",customer!!.current_point)
                        name += space
                    }

                    // The debt part is added only for a nonzero debt and when the config
                    // permission allows showing it.
                    if (customer.debt != 0.0 && ConfigCenterManager.permission.showCustomerDebtEnable()) {
                        val isHandOverEnable = DataManager.getInstance().getPluginStatus(165)

                        val debtName: String
                        // With the plugin on, a negative debt is labelled as stored value and
                        // printed as its absolute value, so -50.0 reads as stored value 50.00;
                        // with it off, the same debt is labelled debt and printed as -50.00.
                        if (isHandOverEnable) {
                            debtName = if (customer.debt!!.toDouble() < 0) {
                                ScanHelper.getKeyText(context, R.string.client_storedValue)
                            } else {
                                ScanHelper.getKeyText(context, R.string.client_debt)
                            }
                        } else {
                            debtName = ScanHelper.getKeyText(context, R.string.client_debt)
                        }

                        // Grouped with two fixed decimals: 1234.5 becomes 1,234.50, and 0.5
                        // becomes .50 because the integer part may be empty.
                        val decimalFormat = DecimalFormat("#,###.00")
                        val debtValue: Number
                        if (isHandOverEnable){
                            debtValue  = abs(customer.debt!!.toDouble())
                        }else{
                            debtValue = customer.debt!!
                        }

                        name += " $debtName ${decimalFormat.format(debtValue.toDouble())}"
                    }
                    // Posted for every found customer before the label is returned, so subscribers
                    // select the customer even if the caller ignores the result.
                    RxBus.getInstance().post(BaseEvent(Event.EVENT_SELECT_CUSTOMER,customer))
                    Tuple2(true, name)
                }
            }
            else -> Tuple2(false, ScanHelper.getKeyText(context,R.string.customer_not_fount))
        }



        }


    }
}
