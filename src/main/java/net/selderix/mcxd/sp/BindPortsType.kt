/*
 * Gson type token for a nullable map of strings to nullable LocalPort values.
 */
package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.LocalPort

class BindPortsType : TypeToken<Map<String, LocalPort?>?>()
