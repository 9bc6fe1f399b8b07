/*
 * Middle map level: string keys to SkuInfoBatch, each holding one quantity.
 */
package net.selderix.mcxd.bean.shopcart

data class SkuBatch(val skuMap: Map<String, SkuInfoBatch>)
