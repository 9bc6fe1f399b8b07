package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

/**
 * 国家编码信息
 */
class CountryInfoType : TypeToken<Map<String, String>>()
