/*
 * Holds the code returned by a coupon verification; it defaults to an empty string.
 */
package net.selderix.mcxd.bean.response

class CouponVerifyResult {
    var code = ""
}
