package net.selderix.mcxd.gmbase.bean

import com.solriro.common.gmbase.FlutterDataType

/**
 * The language pack (key to translated text) that Flutter hands over.
 */
class LanguageObject : GMBaseObject<String>(FlutterDataType.LANGUAGE)
