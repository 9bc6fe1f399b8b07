package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.dao.Product

/**
 * 商品冲突
 */
class GoodsConflictType : TypeToken<ArrayList<Product?>?>()
