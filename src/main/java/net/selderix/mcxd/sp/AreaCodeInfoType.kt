package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

/**
 * 手机区号编码信息
 */
class AreaCodeInfoType : TypeToken<Map<String, String>>()
