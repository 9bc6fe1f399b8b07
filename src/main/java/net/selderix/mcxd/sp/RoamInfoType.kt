/*
 * Gson type token for a nullable list of nullable SkuInfo items.
 */
package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.SkuInfo

class RoamInfoType : TypeToken<List<SkuInfo?>?>()
