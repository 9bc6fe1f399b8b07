package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.ui.module.drawer.DrawerFilterSelectedBean

/**
 * 筛选抽屉的选中项
 */
class ChooseDrawerType : TypeToken<Map<String, DrawerFilterSelectedBean?>?>()
