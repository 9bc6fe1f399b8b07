package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

/**
 * 图片上传回调
 */
interface UpLoadImgListener {

    /**
     * 上传失败
     */
    fun error(errorMessage: String)

    /**
     * 成功回调 返回上传路径列表
     */
    fun success(urlList: List<String>?)
}
