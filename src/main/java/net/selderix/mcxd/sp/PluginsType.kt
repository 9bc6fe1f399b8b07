package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.bean.Plugin

/**
 * 插件列表
 */
class PluginsType : TypeToken<java.util.HashMap<Int, Plugin?>?>()
