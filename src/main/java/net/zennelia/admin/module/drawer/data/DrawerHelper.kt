/*
 * Builds and refreshes drawer filter adapters from a DrawerBean and biKey, both going through
 * DrawerDataHandle.prepare, and prefixes image paths with a fixed domain.
 */
package net.zennelia.admin.module.drawer.data

import android.content.Context
import android.text.TextUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import net.selderix.mcxd.ui.module.drawer.DrawerBean
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter

class DrawerHelper {
    companion object {

        //筛选图片前缀
        const val DRAWER_IMAGE_DOMAIN = "http://cdn.example/"
        // 主页面筛选字段，当前返回空列表
        @JvmStatic
        fun getMainKeys(): MutableList<String> {
            // A new empty list on each call, so callers can fill it without sharing state.
            val biKeys = java.util.ArrayList<String>()
            return biKeys
        }

        //填充筛选数据
        fun createAdapter(context: Context, biKey: String, bean: DrawerBean):BaseDrawerAdapter {
            val prepare = DrawerDataHandle.prepare(biKey, bean)
            return BaseDrawerAdapter(context,prepare, biKey)
        }
        //刷新adapter数据（data 的 setter 为库内 internal）
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
        fun refreshAdapterData(drawerAdapter: BaseDrawerAdapter, biKey: String, bean: DrawerBean) {
            val prepare = DrawerDataHandle.prepare(biKey, bean)
            // The setter is library-internal, hence the suppressions; prepared data is cast
            // unchecked.
            drawerAdapter.data = prepare as MutableList<BaseNode>
            // Swapping data alone does not redraw rows.
            drawerAdapter.notifyDataSetChanged()
        }

        //设置筛选图片路径
        fun getDrawerPic(url: String): String {
            // Empty input returns "" rather than the bare prefix; "a.png" becomes
            // DRAWER_IMAGE_DOMAIN + "a.png".
            if (TextUtils.isEmpty(url)) return ""
            return DRAWER_IMAGE_DOMAIN + url
        }
    }
}
