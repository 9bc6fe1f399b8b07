package com.example.myapplication.keyboard

/**
 * Told when the keyboard wants to be closed (its hide key, or after OK).
 */
interface OnGMKeyFunctionListener {
    fun needDismiss()
}
