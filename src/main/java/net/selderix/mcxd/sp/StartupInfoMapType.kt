package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

/**
 * 启动信息的 Type
 */
class StartupInfoMapType : TypeToken<Map<String, Any>>()
