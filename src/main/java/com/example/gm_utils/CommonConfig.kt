package com.example.gm_utils

import android.os.Parcelable

/**
 * What every popup config of PopupWindowFactory has: whether a touch outside closes it.
 */
abstract class CommonConfig(open var isCancelable: Boolean) : Parcelable
