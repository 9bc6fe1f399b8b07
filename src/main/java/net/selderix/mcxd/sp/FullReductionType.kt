package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.response.ReductionResult

/**
 * 满减活动
 */
class FullReductionType : TypeToken<ReductionResult>()
