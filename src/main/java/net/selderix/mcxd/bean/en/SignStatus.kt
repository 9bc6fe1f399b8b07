package net.selderix.mcxd.bean.en

/**
 * @Description:单据签署状态
 **/
enum class SignStatus(val value: Int, val displayName: String) {
    /** 未签署过 **/
    UNSIGNED(0, "未签署过"),

    /** 签署中 **/
    SIGNING(1, "签署中"),

    /** 签署完成 **/
    COMPLETED(2, "签署完成"),

    /** 撤销 **/
    REVOKED(3, "撤销"),

    /** 过期 **/
    EXPIRED(5, "过期"),

    /** 拒签 **/
    REJECTED(7, "拒签")
}
