/*
 * Holder that binds its annotated views to contentView on construction and carries an item type
 * and a position that adapters set.
 */
package com.zennelia.base

import android.view.View
import butterknife.ButterKnife
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

open class BaseViewHolder @JvmOverloads constructor(
    @JvmField val contentView: View,
@JvmField var type: Int = 0 ) {


    @JvmField var position: Int = 0

    init {
        ButterKnife.bind(this, contentView)
    }

}
