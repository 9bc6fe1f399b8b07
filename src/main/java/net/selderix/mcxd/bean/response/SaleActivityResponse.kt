/*
 * Response subtype whose SaleActivity result starts as a default-constructed DataWrapper.
 */
package net.selderix.mcxd.bean.response

import net.selderix.mcxd.bean.DataWrapper

class SaleActivityResponse : Response() {
    var result: DataWrapper<SaleActivity> = DataWrapper()
}
