/*
 * Gson type token for deserializing a list of string lists.
 */
package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

class SizeGroupsType : TypeToken<List<List<String>>>()
