/*
 * Gson type token for a nullable list of nullable Long values.
 */
package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

class WareHouseIdsType : TypeToken<List<Long?>?>()
