package com.example.myapplication.keyboard

/**
 * Told when the keyboard's OK key is pressed, with the field's text.
 */
fun interface OnGMKeyboardListener {
    fun onConfirm(text: String)
}
