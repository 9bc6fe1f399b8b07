/*
 * Shows attachments in a two-page ViewPager, with the private list on page 0 and the public list
 * on page 1. The RadioGroup, the pager and VideoManager.isPrivate are kept in step in both
 * directions. onCreate builds the adapter over the shared fragments list, then setData fills that
 * list with new BasePicVideoListFragment instances fed from VideoManager.attachment. A RESULT_OK
 * for either request code shows a blocking progress message, and a GetDataSuccessEvent on the main
 * thread rebuilds both pages and hides it.
 */
package com.solriro.alivideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.solriro.alivideo.R
import com.solriro.alivideo.bean.eventbus.GetDataSuccessEvent
import com.solriro.alivideo.manager.OnFunctionClickListener
import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.ui.base.BaseActivity
import com.solriro.alivideo.ui.base.BaseUpdatableStatePagerAdapter
import com.solriro.alivideo.ui.fragment.BasePicVideoListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *附件列表
 */
class AttachmentActivity : BaseActivity() {

    /**
     * Passed by reference to the adapter, so setData refills this same list instead of replacing
     * it; index 0 is the private page and index 1 the public one.
     */
    val fragments = ArrayList<Fragment>()

    lateinit var radioGroup : RadioGroup

    lateinit var publicListFragment : BasePicVideoListFragment

    lateinit var privateListFragment : BasePicVideoListFragment

    lateinit var adapter : BaseUpdatableStatePagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_attachment
    }

    override fun initToolbar() {
        toolBarCompat = findViewById(R.id.toolbar)
        toolBarCompat?.setTitle("附件")
            ?.setRightText("添加")
            ?.setOnRightTextClickListener {
                VideoManager.showOperationList(this,object : OnFunctionClickListener{
                    override fun onChooseFromPhotoAlbumClick() {
                    }

                    override fun onChooseFromVideoAlbumClick() {
                    }

                    override fun onTakePhotoClick() {
                    }

                    override fun onTakeVideoClick() {
                    }
                })
            }?.setOnLeftClickListener { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActivityResult",requestCode.toString() + "   " + resultCode)
        // Only the two companion request codes with RESULT_OK show the progress; nothing here
        // times it out, and it is hidden only in getDataSuccess.
        if((REQUEST_CODE_AIR == requestCode || REQUEST_CODE_PRO == requestCode)
            && resultCode == Activity.RESULT_OK){
            showProgress("正在上传请稍等",false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vp: ViewPager = findViewById(R.id.view_pager)
        radioGroup = findViewById(R.id.radio_group)!!
        // The checked button sets both the page and the flag: the private button maps to page 0
        // and isPrivate true, and any other id maps to page 1 and false.
        radioGroup.setOnCheckedChangeListener{
            _,checkId ->
                if(R.id.radio_button_private == checkId){
                    vp.currentItem = 0
                    VideoManager.isPrivate = true
                }else{
                    vp.currentItem = 1
                    VideoManager.isPrivate = false
                }
        }

        // Runs before the adapter is attached, so the screen starts on the private side with
        // isPrivate set to true.
        radioGroup.check(R.id.radio_button_private)

        adapter = BaseUpdatableStatePagerAdapter(supportFragmentManager,fragments)

        // The adapter must exist before this call, because setData ends with notifyDataSetChanged
        // on it.
        setData()

        vp.adapter = adapter

        vp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            // Mirror of the radio listener, so swiping also moves the checked button and
            // isPrivate; page 0 means private and any other page means public.
            override fun onPageSelected(position: Int) {
               if(position == 0){
                   radioGroup.check(R.id.radio_button_private)
                   VideoManager.isPrivate = true
               }else {
                   radioGroup.check(R.id.radio_button_public)
                   VideoManager.isPrivate = false
               }
            }
        })

    }

    /**
     * Clears and rebuilds both pages in a fixed order, private then public, matching the page
     * numbers used by the two listeners; a null VideoManager.attachment passes null lists to both
     * fragments.
     */
    private fun setData(){
        privateListFragment = BasePicVideoListFragment()
        fragments.clear()
        privateListFragment.setAttachment(VideoManager.attachment?.privatePicVideoList)
        fragments.add(privateListFragment)

        publicListFragment = BasePicVideoListFragment()
        publicListFragment.setAttachment(VideoManager.attachment?.publicPicVideoList)
        fragments.add(publicListFragment)

        adapter.notifyDataSetChanged()
    }

    /**
     * Runs on the main thread, so it can rebuild the pager's fragments and hide the progress shown
     * in onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getDataSuccess(getDataSuccessEvent: GetDataSuccessEvent){
        setData()
        hidePorgress()
    }

    companion object{
        val REQUEST_CODE_PRO = 111
        val REQUEST_CODE_AIR = 11111
    }



}
