/*
 * Shows one image full-page. getInstance stores the URL in the fragment arguments, and
 * onViewCreated reads it back. It then loads the image into a FrescoImageView that is fit-centre
 * scaled with a circular progress drawable, and a tap on the image calls the host's
 * reverseStatusAndToolBarShow.
 */
package com.solriro.alivideo.ui.fragment

import android.os.Bundle
import android.view.View
import com.facebook.drawee.drawable.ScalingUtils
import com.solriro.alivideo.R
import com.solriro.alivideo.ui.base.BaseActivity
import com.solriro.alivideo.ui.base.BaseFragment
import com.solriro.alivideo.ui.widget.fresco.CircleProgressDrawable
import com.solriro.alivideo.ui.widget.fresco.FrescoImageView

class ImageViewFragment : BaseFragment(){

    companion object {
        val IMG_URL = "img_url"


        /**
         * Passing the URL through the arguments, not a field, keeps it when the system recreates
         * the fragment.
         */
        fun getInstance(url: String): ImageViewFragment{
            val fragment = ImageViewFragment()
            val bundle = Bundle()
            bundle.putString(IMG_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var detailImg: FrescoImageView
    var imgUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_image
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        detailImg = view.findViewById(R.id.fresco_img_detail)
        imgUrl = arguments?.getString(IMG_URL)
        detailImg.loadView(imgUrl)
        detailImg.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
        detailImg.hierarchy.setProgressBarImage(CircleProgressDrawable(context, 20))
        // The host activity must be a BaseActivity, or this cast throws on click.
        detailImg.setOnClickListener {
    		(activity as BaseActivity).reverseStatusAndToolBarShow()
        }
    }
}
