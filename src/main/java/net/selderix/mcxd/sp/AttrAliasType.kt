package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.AttrAlias

/**
 * 属性别名对象
 */
class AttrAliasType : TypeToken<ArrayList<AttrAlias>>()
