/*
 * Outermost map: string keys to SkuBatch, whose maps lead to SkuInfoBatch quantities.
 */
package net.selderix.mcxd.bean.shopcart

data class ProductSkuBatch(val productMap: Map<String, SkuBatch>)
