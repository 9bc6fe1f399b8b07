package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.Category

/**
 * 分类
 */
class CategoriesType : TypeToken<ArrayList<Category?>?>()
