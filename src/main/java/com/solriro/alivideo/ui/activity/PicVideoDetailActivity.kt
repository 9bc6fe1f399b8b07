/*
 * Pages through the pictures and videos passed in an Intent, with one ImageViewFragment or
 * VideoFragment for each bean that can be shown, and lets the user delete the page in view.
 * getData builds the fragments and pageToListIndex, which maps each page to its bean's position in
 * picVideoBeanList, since some beans get no page. The delete menu item shows a progress message.
 * The DeleteEvent subscriber then either removes the bean, page and mapping together through
 * delete or shows a failure toast. After getData, currentIndex holds a page index, and the title
 * shows it one-based over totalCount.
 */
package com.solriro.alivideo.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.solriro.alivideo.R
import com.solriro.alivideo.bean.PicVideoBean
import com.solriro.alivideo.bean.ShowType
import com.solriro.alivideo.bean.eventbus.DeleteEvent
import com.solriro.alivideo.ui.base.BaseActivity
import com.solriro.alivideo.ui.base.BaseFragment
import com.solriro.alivideo.ui.base.BaseUpdatableStatePagerAdapter
import com.solriro.alivideo.ui.fragment.ImageViewFragment
import com.solriro.alivideo.ui.fragment.VideoFragment
import com.solriro.alivideo.video.util.ToastUtils
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 察看图片和视频的界面
 */
class PicVideoDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pic_video_detail
    }

    override fun initToolbar() {
        toolBarCompat = findViewById(R.id.toolbar)
        toolBarCompat?.setTitle("附件")
            ?.setOnLeftClickListener { finish() }
            ?.setRightDrawable(resources.getDrawable(R.mipmap.icon_delete))
            ?.setOnRightClickListener {
                showOperationDialog()
            }
    }

    val fragments = ArrayList<BaseFragment>()

    /**
     * One entry per page, holding that page's index into picVideoBeanList; it stays in ascending
     * order because pages are added in list order.
     */
    private val pageToListIndex = ArrayList<Int>()

    lateinit var pagerAdapter : BaseUpdatableStatePagerAdapter

    var currentIndex = 0

    /**
     * Counts pages, not beans; it is set from fragments.size and lowered in delete.
     */
    var totalCount = 0

    lateinit var viewPager : ViewPager

    var picVideoBeanList : ArrayList<PicVideoBean>? = null

    /**
     * Reads SELECT_INDEX as a position in the bean list and converts it to a page index at the
     * end.
     */
    private fun getData(){
        currentIndex = intent.getIntExtra(SELECT_INDEX,0)
        picVideoBeanList = intent.getSerializableExtra(PIC_VIDEO_DATA) as ArrayList<PicVideoBean>
        picVideoBeanList?.let {
            it.forEachIndexed {
                i, bean ->
                run {
                    // A picture needs picUrl, and a video needs both vid and picUrl; any other
                    // bean adds no page, so its list position is absent from pageToListIndex.
                    if(ShowType.PIC == bean.type){
                        bean.picUrl?.let {
                            fragments.add(ImageViewFragment.getInstance(it))
                            pageToListIndex.add(i)
                        }
                    }else if(ShowType.VIDEO == bean.type){
                        bean.vid?.let{
                            url ->
                            run {
                                bean.picUrl?.let { pic ->
                                    fragments.add(VideoFragment.getInstance(pic,url))
                                    pageToListIndex.add(i)
                                }
                            }
                        }
                    }
                }
            }
            totalCount = fragments.size
            val selected = currentIndex
            // Opens the first page whose bean sits at or after the selected list position, so a
            // bean without a page opens the next one that has one. Example: pages for list items 0
            // and 2 give [0, 2]; selected 1 opens page 1, while selected 5 finds no match and
            // falls back to the last page, or 0 when there are no pages.
            currentIndex = pageToListIndex.indexOfFirst { index -> index >= selected }
                .let { page -> if (page < 0) maxOf(fragments.size - 1, 0) else page }
        }
    }

    private fun setTitle(){
        // One-based position, e.g. currentIndex 1 with totalCount 5 shows 2/5.
        toolBarCompat?.setTitle("${currentIndex + 1}/${totalCount}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getData()
        viewPager = findViewById(R.id.view_pager)
        pagerAdapter = BaseUpdatableStatePagerAdapter(supportFragmentManager,fragments)
        viewPager.adapter = pagerAdapter
        // getData must already have run, since both currentIndex and fragments come from it.
        viewPager.currentItem = currentIndex
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
                controlStatusAndToolBar(false)
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                 // Keeps currentIndex in page terms for the title, the dialog and delete.
                 currentIndex = position
                 setTitle()
            }
        })

        setTitle()
    }

    private fun showOperationDialog(){
        AlertDialog.Builder(this).setItems(R.array.pic_video_operation_list, DialogInterface.OnClickListener { dialog, which ->
             when(which){
                 0 ->{
                     //删除
                     showProgress("正在删除",false)
                     picVideoBeanList?.get(currentIndex)?.id
                 }

                 1 ->{
                     dialog.dismiss()
                 }
             }
        })
            .show()

    }

    /**
     * 删除的结果的响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun deleteFinish(deleteEvent: DeleteEvent) {
        // The progress is hidden in both cases, and only success changes the lists.
        if(deleteEvent.isSuccess){
            delete()
        }else{
            ToastUtils.show(this,"删除失败")
        }
        hidePorgress()
    }

    private fun delete(){
        val index = currentIndex
        //现在展示的是否是最有一个
        val last = index + 1 == totalCount
        totalCount--
        if(totalCount == 0){
            finish()
        }else{
            //有删除的条目
            picVideoBeanList?.removeAt(pageToListIndex[index])
            pageToListIndex.removeAt(index)
            // Beans after the removed one move down one position in picVideoBeanList, so their
            // mappings are lowered to match. Example: with [0, 2, 3], deleting page 1 removes bean
            // 2, and the mapping becomes [0, 2].
            for (i in index until pageToListIndex.size) pageToListIndex[i]--
            // The bean behind this page and the page itself are removed, so both lists shrink
            // together.
            fragments.removeAt(currentIndex)
            pagerAdapter.notifyDataSetChanged()
            // On page 0 the pager stays at 0, which now shows the following item; otherwise it
            // moves back one page, except when the final page was deleted, where currentIndex is
            // passed unchanged.
            if(currentIndex == 0){
                viewPager.currentItem = 0
            }else{
                viewPager.currentItem = if(last) currentIndex else currentIndex - 1
            }
            setTitle()

        }
    }

    companion object{
        const val SELECT_INDEX = "select_index"
        const val PIC_VIDEO_DATA = "pic_video_data"
        /**
         * Starts the screen and returns nothing; list must be Serializable at runtime because
         * getData reads it back as an ArrayList<PicVideoBean>, and index is a list position, not a
         * page index.
         */
        fun getInstance(context: Context,list: List<PicVideoBean>, index: Int){
            val intent = Intent(context,PicVideoDetailActivity::class.java)
            intent.putExtra(SELECT_INDEX,index)
            intent.putExtra(PIC_VIDEO_DATA,list as Serializable)
            context.startActivity(intent)
        }
    }
}
