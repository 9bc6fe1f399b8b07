/*
 * Gson type token for a nullable list of nullable Notification entries.
 */
package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken

import net.selderix.mcxd.bean.Notification

class NotificationsType : TypeToken<ArrayList<Notification?>?>() {
}
