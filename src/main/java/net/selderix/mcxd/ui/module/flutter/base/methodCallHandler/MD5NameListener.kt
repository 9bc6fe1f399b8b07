package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import java.io.File

/**
 * 文件名列表及本地文件的回调
 */
interface MD5NameListener {


    /**
     * 文件名列表
     */
    fun nameList(nameList: List<String>?)

    /**
     * 本地文件
     */
    fun nativeFile(file: File?)
}
