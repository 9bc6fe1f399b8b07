/*
 * Shows a three-column grid of PicVideoBean items and keeps it in step with outside changes. The
 * adapter is built on the fragment's own picVideoList, so setAttachment and deleteFinish change
 * that list in place and then notify the adapter instead of handing it a new list. Tapping an item
 * first asks for storage read and write permissions. Only if they are granted does it open the
 * detail screen with the whole list and the tapped position.
 */
package com.solriro.alivideo.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.common.utils.L
import com.solriro.alivideo.R
import com.solriro.alivideo.bean.PicVideoBean
import com.solriro.alivideo.bean.eventbus.DeleteEvent
import com.solriro.alivideo.ui.activity.PicVideoDetailActivity
import com.solriro.alivideo.ui.adapter.PicVideoAdapter
import com.solriro.alivideo.ui.base.BaseFragment
import com.solriro.alivideo.video.util.OnPermissionCallback
import com.solriro.alivideo.video.util.RxPermissionUtil
import com.solriro.alivideo.video.util.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BasePicVideoListFragment : BaseFragment() {

    /**
     * This one list instance is shared with the adapter, so every change made to it here shows up
     * in the grid after a notify.
     */
    val picVideoList: ArrayList<PicVideoBean> = ArrayList()
    var picVideoAdapter: PicVideoAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_pic_video_list
    }

    lateinit var recyclerView: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerview_pic_video)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        // If setAttachment ran before the view existed, the adapter was still null, but the list
        // already holds those items, so this new adapter shows them.
        picVideoAdapter = PicVideoAdapter(picVideoList)
        picVideoAdapter!!.setOnItemClickListener(object : PicVideoAdapter.ItemClickListener{
            override fun onItemClick(position: Int) {
                RxPermissionUtil.requestPermission(context!!, object : OnPermissionCallback<Boolean>(){
                    override fun onResponse(response: Boolean) {
                        if (response){
                            // activity can be null when the answer arrives; then nothing
                            // opens.
                            activity?.let {
                                PicVideoDetailActivity.getInstance(it, picVideoList, position)
                            }
                        }else{
                            // When the permissions are refused, only a toast asking for them is
                            // shown and the detail screen stays closed.
                            ToastUtils.show(context,"为了功能的正常使用，请同意对应的权限")
                        }
                    }
                }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        })
        recyclerView.adapter = picVideoAdapter
        picVideoAdapter?.notifyDataSetChanged()
    }

    fun setAttachment(list: ArrayList<PicVideoBean>?){
        // A null list is ignored and the current items stay, while an empty list clears the grid.
        if (list != null) {
            picVideoList!!.clear()
            picVideoList!!.addAll(list)
            picVideoAdapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun deleteFinish(deleteEvent: DeleteEvent) {
        L.e("deleteFinish" + deleteEvent.isSuccess + "  " + deleteEvent.id)
        if (deleteEvent.isSuccess) {
            // Only the first item with the matching id is removed. If no item matches, or the
            // delete failed, the list is left as it was.
            val picVideoBean = picVideoList.find {
                it.id == deleteEvent.id
            }?:return
            picVideoList.remove(picVideoBean)
            picVideoAdapter?.notifyDataSetChanged()
        }
    }
}
