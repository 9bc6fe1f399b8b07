/*
 * Response wrapping a CouponVerifyResult; result starts as a new DataWrapper instead of null.
 */
package net.selderix.mcxd.bean.response

import net.selderix.mcxd.bean.DataWrapper

class CouponVerifyResponse : Response() {
    var result = DataWrapper<CouponVerifyResult>()
}
