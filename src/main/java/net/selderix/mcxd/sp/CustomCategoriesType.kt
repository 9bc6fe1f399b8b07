package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.CustomCategory

/**
 * 自定义分类
 */
class CustomCategoriesType : TypeToken<ArrayList<CustomCategory?>?>()
