/*
 * Response subtype holding label templates; reading result before it is assigned throws.
 */
package net.selderix.mcxd.bean.response

import net.selderix.mcxd.bean.ListWrapper
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate

class TagHistoryTemplateResponse : Response() {
    lateinit var result: ListWrapper<BarcodeLabelTemplate>
}
