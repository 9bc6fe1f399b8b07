package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

/**
 * 插件配置列表
 */
class PluginsListType : TypeToken<Map<String, Any>>()
