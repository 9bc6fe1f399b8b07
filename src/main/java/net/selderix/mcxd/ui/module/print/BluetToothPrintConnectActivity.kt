/*
 * Shows the Bluetooth and MQTT connection states held by the print manager singleton, the printer
 * names it is configured to accept, and a scrolling log of status messages. onCreate fills each
 * row from the manager's current state and registers a listener whose callbacks refresh those rows
 * or add log lines on the UI thread. It then calls check(). The listener is cleared again in
 * onDestroy. The activity owns the log list, and the inner adapter reads it directly.
 */
package net.selderix.mcxd.ui.module.print

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.zennelia.bluetoothprint.BluetoothPrintManager
import com.zennelia.bluetoothprint.ConnectListener
import net.selderix.mcxd.R
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.shopcart.OrderCommonItemLayout

/**
 * 类描述：展示与打印机的通讯日志
 *
 */

class BluetToothPrintConnectActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_bluetooth_connect_status


    @BindView(R.id.bluetooth_log)
    lateinit var logRecyclerView: RecyclerView
    /**
     * This is the adapter's only data. New lines are added through addLog, which keeps the
     * adapter's insert notifications in step with the list.
     */
    var logList = ArrayList<String>()
    private lateinit var logAdapter: LogAdapter

    @BindView(R.id.layout_mqtt)
    lateinit
    var mqttStatusLayout: OrderCommonItemLayout

    @BindView(R.id.layout_bluetooth)
    lateinit var bluetoothStatusLayout: OrderCommonItemLayout

    @BindView(R.id.layout_config)
    lateinit var configLayout: OrderCommonItemLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initConfigNames()
        initLogRecyclerView()
        bluetoothStatusLayout.setTitle(getString(R.string.bluetooth_connect_status) + ":").setMoreVisible(View.GONE).setContent(
            BluetoothPrintManager.getInstance().bluetoothConnectStatus
        )
        mqttStatusLayout.setTitle(getString(R.string.mqtt_connect_status) + ":").setMoreVisible(View.GONE).setContent(
            BluetoothPrintManager.getInstance().mqttConnectStatus
        )
        // Each callback posts its work with runOnUiThread before touching views. The two status
        // callbacks ignore their argument and read the status from the manager again.
        BluetoothPrintManager.getInstance().setConnectListener(object : ConnectListener {
            override fun onMQTTConnectStatusChange(status: String?) {
                runOnUiThread {
                    mqttStatusLayout.setContent(BluetoothPrintManager.getInstance().mqttConnectStatus)
                }
            }

            override fun onBluetoothConnectStatusChange(status: String?) {
                runOnUiThread {
                    bluetoothStatusLayout.setContent(BluetoothPrintManager.getInstance().bluetoothConnectStatus)
                }
            }

            override fun onCommonStatusChange(log: String) {
                runOnUiThread {
                    addLog(log)
                }
            }
        })
        BluetoothPrintManager.getInstance().check()
    }


    private fun initConfigNames() {
        configLayout.setTitle(getString(R.string.bluetooth_printer_available) + ":").setMoreVisible(View.GONE)
        // If the config is null or has no names, the row keeps only its title and no content is
        // set.
        if(BluetoothPrintManager.getInstance().bluetoothPrintConfig!=null) {
            val names = BluetoothPrintManager.getInstance().bluetoothPrintConfig.availableDeviceNames
            if (names != null && names.size > 0) {
                val sb = StringBuilder()
                for (name in names) {
                    sb.append(name).append(",")
                }
                // Drops the trailing comma. For example, names A and B build "A,B," and the row
                // shows "A,B".
                configLayout.setContent(sb.toString().substring(0, sb.toString().length - 1))
            }
        }
    }


    private fun initLogRecyclerView() {
        logAdapter = LogAdapter()
        logRecyclerView.layoutManager = LinearLayoutManager(this)
        logRecyclerView.adapter = logAdapter

    }

    /**
     * Runs only on the UI thread, through the listener. The new item's index is size - 1, so with
     * three lines already logged it is 3, and the list scrolls there.
     */
    private fun addLog(what: String) {
        logList.add(what)
        logAdapter.notifyItemInserted(logList.size - 1)//有新数据加入时，通知程序做出相应改变
        logRecyclerView.scrollToPosition(logList.size - 1)//把焦点定位在数据加入的位置
    }


    inner class LogAdapter : RecyclerView.Adapter<LogAdapter.LogViewHolder>() {
        override fun getItemCount(): Int {
            return logList.size
        }

        override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
            holder.textView.text = logList[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
            // Rows are plain TextViews built in code. Their padding values are in pixels, not dp.
            val textView = TextView(this@BluetToothPrintConnectActivity)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textView.layoutParams = layoutParams
            textView.setTextColor(resources.getColor(R.color.black))
            textView.setPadding(20, 10, 20, 10)
            return LogViewHolder(textView)
        }

        inner class LogViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so the manager no longer calls back into this destroyed activity.
        BluetoothPrintManager.getInstance().setConnectListener(null)
    }
}
