package com.solriro.common.gmbase.bean

import com.solriro.common.gmbase.FlutterDataType
import net.selderix.mcxd.gmbase.bean.GMBaseObject

/**
 * The server hosts by key: origin (the API), databox, ...
 */
class ServerDomainObject : GMBaseObject<String>(FlutterDataType.SERVER_DOMAIN)
