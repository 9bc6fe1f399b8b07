/*
 * Makes a name-and-map pair Parcelable so it fits in a Bundle.
 */
package net.selderix.mcxd.ui.module.flutter.base

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class MapParams(val pair: Pair<String, Map<String, Any>>) : Parcelable
