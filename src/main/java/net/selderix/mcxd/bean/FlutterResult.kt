package net.selderix.mcxd.bean

import java.io.Serializable

/**
 * Serializable key, event, parameter map, message and error, each defaulting to empty.
 */
class FlutterResult : Serializable {
    var key: String = ""

    var event: String = ""

    var param: Map<String, String> = mutableMapOf()

    var msg: String = ""

    var err: String = ""
}
