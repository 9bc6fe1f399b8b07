/*
 * Drives printing of one document from a configured helper: chained setters fill in context,
 * document type, ID, flags and listener, then startPrintOrder either opens an inventory screen
 * (type 8) or runs printOrder. printOrder may first offer a choice between document printing and
 * tag printing, built from plugin and permission checks. Document printing goes through
 * foreignPrint or print into printBySN, which hands off to a cached PrintMultiDialog. Tag printing
 * lets PrintHelper pick a printer, then either opens a Flutter tag screen or calls
 * printTagByOrder, which shows the shared progress dialog while its request runs.
 */
package net.selderix.mcxd.ui.module.print

import android.app.ProgressDialog
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import io.reactivex.disposables.Disposable
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.print.PrintOption
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.http.callback.OnSimpleNonPorgressRequestCallback
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.dialog.PrintMultiDialog
import net.selderix.mcxd.ui.dialog.order.OrderPrintModeDialog
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.util.PrintHelper
import net.selderix.mcxd.util.PrintHelperListener
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.T

/**
 * 打印单据助手
 */
class PrintOrderHelper {
    /**
     * Must be set through setContext before any other method runs, since nearly every path reads
     * it and a lateinit read before assignment throws.
     */
    lateinit var mContext: Context
        private set
    var orderType = 1//单据类型
        private set
    var orderId: String = ""//单据ID
        private set
    var isNewOrderPrint = false//是否为创建单据后打印
        private set
    var isLongClick = false//是否是长按模式
        private set
    var isSupplier = false//是否为供应商单据
        private set
    var progressDialog: ProgressDialog? = null
        private set
    var printMultiListener: PrintMultiDialog.PrintMultiListener? = null
        private set
    var dialog: PrintMultiDialog? = null
        private set


    /**
     * With a supplier document whose type is neither 1 nor 6, prints at once with an empty mode
     * and shop 0. Otherwise the user first picks a print mode and shop in OrderPrintModeDialog.
     */
    private fun foreignPrint(isLongClick: Boolean) {
        if (1 != orderType && 6 != orderType && isSupplier) {
            print("", 0, isLongClick)
        } else {
            OrderPrintModeDialog(mContext, orderType) { printMode, shopId ->
                print(printMode, shopId, isLongClick)
            }.show()
        }
    }

    /**
     * Always targets the saved default printer SN with forcePrint off, so an empty saved SN leads
     * to the choose-printer path in printBySN.
     */
    private fun print(printMode: String, shopId: Long, isLongClick: Boolean) {
        printBySN(printMode, shopId, LocalSettingHelper.getDefaultPrinterSN(), false, isLongClick)
    }

    /**
     * Created on first use and then reused, so it stays bound to whatever mContext held at that
     * moment even if setContext is called again.
     */
    fun getPrintMultiDialog(): PrintMultiDialog {
        return dialog ?: PrintMultiDialog(mContext).also { dialog = it }
    }

    fun printBySN(printMode: String, shopId: Long, sn: String, forcePrint: Boolean, isLongClick: Boolean) {
        // A long click always opens the asking dialog, even with a saved SN. With no SN and
        // forcePrint false it opens it too. Example: sn "" and forcePrint true skips the dialog
        // and prints with the empty SN.
        if ((TextUtils.isEmpty(sn) && !forcePrint) || isLongClick) {
            getPrintMultiDialog().setIsNewOrderPrint(isNewOrderPrint)
                    .showNoAsk(orderId, orderType, printMultiListener, printMode, shopId, isSupplier)
        } else {
            getPrintMultiDialog().setIsNewOrderPrint(isNewOrderPrint)
                    .printOrder(orderId, orderType, sn, 0, printMultiListener, printMode, shopId, isSupplier)
        }
    }


    fun printOrder() {
        // Reads as 2 == orderType || (1 == orderType && isDefaultOrderTagPrint), because && binds
        // tighter than ||. Type 2 always gets the choice dialog, and type 1 only with default tag
        // printing on.
        if (2 == orderType || 1 == orderType && DataManager.getInstance().isDefaultOrderTagPrint) {
            val lst: MutableList<PrintOption> = ArrayList()
            lst.add(PrintOption("print_order", mContext.getString(R.string.print_order)))//打印订单 无论是否有标签打印，都要添加该选项
            //标签打印
            if (DataManager.getInstance().getPluginStatus(175) && ConfigCenterManager.permission.isAddPrintTagEnable) {
                // When this holds, a single generic barcode option is shown. Otherwise two options
                // split barcode counts by product quantity or one per item.
                if (AppTypeUtils.isForeign() || DataManager.getInstance().isOneHandBarcodeEnable) {
                    lst.add(PrintOption("print_barcode", mContext.getString(R.string.print_barcode_mc)))
                } else {
                    lst.add(PrintOption("print_barcode_by_product", mContext.getString(R.string.print_barcode_according_to_commodity_quantity)))
                    lst.add(PrintOption("print_barcode_by_sku", mContext.getString(R.string.print_a_bar_code_for_each_item)))
                }
            }
            //RFID标签打印
            if (DataManager.getInstance().getPluginStatus(242) && ConfigCenterManager.permission.isAddPrintTagEnable && 2 == orderType) {
                lst.add(PrintOption("print_rfid_tag", mContext.getString(R.string.rfid_tag_print)))
            }

            //唯一码标签打印
            if (DataManager.getInstance().getPluginStatus(249) && ConfigCenterManager.permission.isAddPrintTagEnable && 2 == orderType) {
                lst.add(PrintOption("print_unique_code_tag", mContext.getString(R.string.print_unique_code_label)))
            }

            // The which index is used directly on lst, so the shown labels must stay in lst's
            // order.
            AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.public_selectPrintMode))
                    .setItems(PrintOption.getValueLst(lst).toTypedArray<CharSequence?>()) { dig, which ->
                        val option: PrintOption = lst[which]
                        val key: String = option.key
                        when (key) {
                            "print_barcode" -> {
                                // The tag screen is opened here without a printer SN. Outside this
                                // case, PrintHelper picks one first and passes it along in
                                // doPrint.
                                if (AppTypeUtils.isForeign()) {//启动新标签界面
                                    FlutterJumpHelper.jumpPrintTag(mContext, orderId)
                                    return@setItems
                                }
                                val printHelper: PrintHelper = PrintHelper(mContext)
                                printHelper.setPrintOptionKey(key)
                                printHelper.setPrintHelperListener(object : PrintHelperListener(mContext) {
                                    override fun doPrint(sn: String, next: Int) {
                                        FlutterJumpHelper.jumpPrintTag(mContext, orderId, sn)
                                    }
                                })
                                printHelper.start()
                            }
                            "print_order" -> {
                                // Same document-print routing as the no-dialog branch below: print
                                // mode 1 goes through the mode and shop choice, and any other mode
                                // prints directly.
                                if (DataManager.getInstance().getConfig().isPrintMode_1()) {
                                    foreignPrint(isLongClick)
                                    return@setItems
                                }
                                print("", 0, isLongClick)
                            }
                            "print_barcode_by_product", "print_barcode_by_sku", "print_rfid_tag", "print_unique_code_tag" -> {
                                // key is captured by the listener, so printTagByOrder gets the
                                // exact option chosen, and that option sets the print count type
                                // sent to the server.
                                val printHelper: PrintHelper = PrintHelper(mContext)
                                printHelper.setPrintOptionKey(key)
                                printHelper.setPrintHelperListener(object : PrintHelperListener(mContext) {
                                    override fun doPrint(sn: String, next: Int) {
                                        printTagByOrder(orderId, sn, key)
                                    }
                                })
                                printHelper.start()
                            }

                        }
                    }
                    .show()
        } else {
            if (DataManager.getInstance().getConfig().isPrintMode_1()) {
                foreignPrint(isLongClick)
            } else {
                print("", 0, isLongClick)
            }
        }
    }

    /**
     * Sends id, the print count type taken from the option, and sn. print_type 6 is added only in
     * print mode 1.
     */
    fun printTagByOrder(orderId: String?, sn: String?, printOption: String) {
        val builder: Zennelia.ParamsBuilder = Zennelia.ParamsBuilder()
                .put("id", orderId)
                .put("print_num_type", PrintOption.getPrintNumTypeByOption(printOption))
                .put("sn", sn)
        if (DataManager.getInstance().getConfig().isPrintMode_1()) {
            builder.put("print_type", "6")
        }
        // The progress dialog opens in onSubscribe and closes in onFinish, so it spans the whole
        // request. Exception and failure messages are toasted only when non-null.
        Zennelia.Order().printTagByDocId(builder.build()).compose(RxUtils.applySchedulers())
                .subscribe(object : OnSimpleNonPorgressRequestCallback<Response>() {

                    override fun onException(message: String?) {
                        message?.let { T.showShort(it) }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        message?.let { T.showShort(it) }
                    }

                    override fun onFinish() {
                        hideProgress()
                        super.onFinish()
                    }

                    override fun onResponse(response: Response) {
                        // An RFID print that succeeds also posts EVENT_SYNC on RxBus, so listeners
                        // can refresh. Other tag options only show the success toast.
                        if (response.isSuccess) {
                            if ("print_rfid_tag" == printOption) {
                                RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_SYNC))
                            }
                            T.showLong(mContext.getString(R.string.public_print_success))
                        } else {
                            T.showShort(response.msg)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        showProgress()
                        super.onSubscribe(d)
                    }
                })
    }


    fun showProgress() {
        showProgress(mContext.getString(R.string.public_wait), null, true)
    }

    /**
     * Message, title and cancelable are applied only when the dialog is first built. Later calls
     * with other values reuse the first ones and just show it again if hidden.
     */
    fun showProgress(message: CharSequence?, title: CharSequence?, cancelable: Boolean) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(mContext)
            progressDialog?.setMessage(message)
            progressDialog?.setTitle(title)
            progressDialog?.setCancelable(cancelable)
            progressDialog?.setIndeterminate(true)
        }
        // The !! cannot fail here, because the block above has just assigned the dialog if it was
        // null.
        if (!progressDialog!!.isShowing) {
            progressDialog?.show()
        }
    }

    /**
     * Dismisses without clearing the field, so the same dialog instance is shown again by the next
     * showProgress.
     */
    fun hideProgress() {
        progressDialog?.dismiss()
    }

    /**
     * 打印单据 跳转
     */
    fun startPrintOrder() {
        // For type 8 a long click clears the saved default printer SN before the inventory screen
        // opens, so later prints that read it find it empty and ask for a printer.
        if (8 == orderType) {
            if (isLongClick) {
                LocalSettingHelper.setDefaultPrinterSN("")
            }
            FlutterJumpHelper.jumpInventoryFilter(mContext, 1541)
        } else {
            printOrder()
        }
    }


    /**
     * Each setter returns this, so one chain can configure the helper before calling
     * startPrintOrder.
     */
    fun setContext(context: Context): PrintOrderHelper {
        mContext = context
        return this
    }

    /**
     * Type 8 opens the inventory screen, type 2 always gets the option dialog, and types 1 and 6
     * are exempt from direct supplier printing in foreignPrint.
     */
    fun setOrderType(type: Int): PrintOrderHelper {
        orderType = type
        return this
    }

    fun setOrderId(id: String): PrintOrderHelper {
        orderId = id
        return this
    }


    fun setIsNewOrderPrint(isNewOrderPrint: Boolean): PrintOrderHelper {
        this.isNewOrderPrint = isNewOrderPrint
        return this
    }


    /**
     * Forces the choose-printer dialog in printBySN and, for type 8, clears the saved printer SN.
     */
    fun setIsLongClick(isLongClick: Boolean): PrintOrderHelper {
        this.isLongClick = isLongClick
        return this
    }

    /**
     * Only affects routing in foreignPrint and is passed on to the PrintMultiDialog calls.
     */
    fun setIsSupplier(isSupplier: Boolean): PrintOrderHelper {
        this.isSupplier = isSupplier
        return this
    }

    /**
     * Handed unchanged to every PrintMultiDialog call made by printBySN.
     */
    fun setPrintMultiListener(listener: PrintMultiDialog.PrintMultiListener): PrintOrderHelper {
        this.printMultiListener = listener
        return this
    }


}
