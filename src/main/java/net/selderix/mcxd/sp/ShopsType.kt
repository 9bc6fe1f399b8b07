package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.Shop

/**
 * 门店
 */
class ShopsType : TypeToken<ArrayList<Shop?>?>()
