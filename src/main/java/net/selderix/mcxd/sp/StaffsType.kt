package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.Staff

/**
 * 员工
 */
class StaffsType : TypeToken<ArrayList<Staff?>?>()
