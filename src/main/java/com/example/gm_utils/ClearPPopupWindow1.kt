/*
 * Holds a lambda that sets PopHelper.PPopupWindow to null when invoked.
 */
package com.example.gm_utils

internal val ClearPPopupWindow1 :()-> Unit = ({ PopHelper.PPopupWindow= null })
