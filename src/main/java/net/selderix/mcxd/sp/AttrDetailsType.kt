package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.AttrDetail

/**
 * 属性列表
 */
class AttrDetailsType : TypeToken<Map<String, List<AttrDetail>>>()
