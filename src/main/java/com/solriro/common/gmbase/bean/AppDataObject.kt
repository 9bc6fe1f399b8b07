package com.solriro.common.gmbase.bean

import com.solriro.common.gmbase.FlutterDataType
import net.selderix.mcxd.gmbase.bean.GMBaseObject

/**
 * The app's shared data with Flutter: language_key, server_env, scene, ...
 */
class AppDataObject : GMBaseObject<Any>(FlutterDataType.APP_DATA)
