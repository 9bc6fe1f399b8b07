/*
 * Describes an invoice payment term by its type code and works out its due date in epoch seconds.
 * The time field holds an explicit due date and basicTime a start date, both in seconds.
 * getTimeText prefers time; otherwise it adds the type's day count to basicTime, or to now, and
 * formats the result. getTypeText gives the term's label from string resources.
 */
package net.selderix.mcxd.bean

import com.solriro.zennelia.common.utils.DateUtils
import net.selderix.mcxd.App
import net.selderix.mcxd.R
import java.util.Calendar
import java.util.TimeZone

data class PaymentTerm(val type: String, var time: Long? = null, var basicTime: Long? = null) {
    companion object {
        const val TYPE_DUE_ON_RECEIPT = "due_on_receipt" //	Due on Receipt

        const val TYPE_15_DAYS = "due_on_net_days_15" //	Due on Net 15 Days

        const val TYPE_30_DAYS = "due_on_net_days_30" //	Due on Net 30 Days

        const val TYPE_60_DAYS = "due_on_net_days_60" //	Due on Net 60 Days

        const val TYPE_CUSTOM = "due_on_custom_date" //	Due on custom Date

        const val TYPE_NONE = "none"


        /**
         * Returns seconds: basicTime, or the current time, plus n days of 86400 seconds each; for
         * example, n = 15 adds 1,296,000.
         */
        fun getNextNDaysTime(n: Int, basicTime: Long? = null): Long {
            val cal =
                Calendar.getInstance(TimeZone.getDefault())
// add n days to the day

            if (basicTime != null) {
                cal.timeInMillis = basicTime * 1000
            }

            return cal.timeInMillis / 1000 + n * 60 * 60 * 24
        }

    }


    /**
     * Returns milliseconds; with no time set it falls back to basicTime, or to now if that is also
     * null.
     */
    fun getTimeInMillis(): Long {
        return if (time == null) {
            getNextNDaysTime(0) * 1000
        } else {
            time!! * 1000
        }
    }

    /**
     * Uses the same arithmetic as the companion version but reads this term's basicTime;
     * unqualified calls inside the class resolve to this one.
     */
    fun getNextNDaysTime(n: Int): Long {
        val cal =
            Calendar.getInstance(TimeZone.getDefault())
// add n days to the day

        if (basicTime != null) {
            cal.timeInMillis = basicTime!! * 1000
        }

        return cal.timeInMillis / 1000 + n * 60 * 60 * 24
    }

    fun getTimeText(): String {
        var text = App.getContext().getString(R.string.payment_due_date) + ":"
        // An explicit time wins unless the type is none; a none term with a time set still reaches
        // the when and yields an empty string.
        return if (time != null && type != TYPE_NONE) {
            text += DateUtils.formatDate(time!! * 1000)
            text
        } else {
            when (type) {
                TYPE_15_DAYS -> text += DateUtils.formatDate(getNextNDaysTime(15) * 1000)
                TYPE_30_DAYS -> text += DateUtils.formatDate(getNextNDaysTime(30) * 1000)
                TYPE_60_DAYS -> text += DateUtils.formatDate(getNextNDaysTime(60) * 1000)
                // Custom and due-on-receipt terms without a time show the start date itself,
                // adding zero days.
                TYPE_CUSTOM -> text += DateUtils.formatDate(getNextNDaysTime(0) * 1000)
                TYPE_DUE_ON_RECEIPT -> text += DateUtils.formatDate(getNextNDaysTime(0) * 1000)
                else -> return ""
            }
            text
        }
    }

    fun getTypeText(): String {
        return when (type) {
            // due_on_net_days is a format string filled with the day count as text.
            TYPE_15_DAYS -> String.format(App.getContext().getString(R.string.due_on_net_days), "15")
            TYPE_30_DAYS -> String.format(App.getContext().getString(R.string.due_on_net_days), "30")
            TYPE_60_DAYS -> String.format(App.getContext().getString(R.string.due_on_net_days), "60")
            TYPE_CUSTOM -> App.getContext().getString(R.string.Option_custom)
            TYPE_DUE_ON_RECEIPT -> App.getContext().getString(R.string.due_on_receipt)
            TYPE_NONE -> App.getContext().getString(R.string.public_none)
            else -> ""
        }
    }
}
