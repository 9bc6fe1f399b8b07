package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.Payment

/**
 * 支付方式
 */
class PaymentsType : TypeToken<ArrayList<Payment?>?>()
