package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.Payment

/**
 * 聚合支付
 */
class AggregatePayType : TypeToken<ArrayList<Payment>>()
