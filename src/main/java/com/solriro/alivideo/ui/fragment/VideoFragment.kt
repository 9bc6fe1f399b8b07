/*
 * Shows one video in a GMVodPlayerView. getInstance stores the video id and cover URL in the
 * arguments. onViewCreated reads them back, sets up the player and asks the pay service for a play
 * auth, which reaches the player as a VidAuth. BaseFragment's visibility callbacks pause and
 * resume the player, and onDestroy releases it. A MaskTokenReGetSuccessEvent repeats the auth
 * request.
 */
package com.solriro.alivideo.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import android.view.View
import com.aliyun.common.utils.L
import com.aliyun.player.source.VidAuth
import com.solriro.alivideo.R
import com.solriro.alivideo.bean.eventbus.MaskTokenReGetSuccessEvent
import com.solriro.alivideo.ui.base.BaseActivity
import com.solriro.alivideo.ui.base.BaseFragment
import com.solriro.alivideo.video.domain.AppServiceManager
import com.solriro.alivideo.video.domain.bean.PlayAuthBean
import com.solriro.alivideo.video.net.BaseResponse
import com.solriro.alivideo.video.net.OnSimpleRequestCallback
import com.solriro.alivideo.video.net.utils.RxUtils
import com.solriro.alivideo.video.player.constants.PlayParameter
import com.solriro.alivideo.video.player.theme.Theme
import com.solriro.alivideo.video.player.widget.GMVodPlayerView
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoFragment : BaseFragment() {
    /**
     * Set only in onViewCreated. Every use goes through ?., so calls made before the view exists,
     * or when the id is absent from the layout, do nothing.
     */
    var videoView: GMVodPlayerView? = null
    /**
     * Filled from the arguments in onViewCreated. It stays "" if the fragment was built without
     * getInstance.
     */
    var vid: String = ""
    var coverUrl: String = ""

    companion object {
        val VIDEO_ID = "video_id"
        val COVER_URL = "cover_url"
        /**
         * The values go into the arguments Bundle rather than into fields, so Android hands them
         * back when it re-creates the fragment.
         */
        fun getInstance(coverUrl: String, vid: String): VideoFragment {
            val fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putString(VIDEO_ID, vid)
            bundle.putString(COVER_URL, coverUrl)
            fragment.arguments = bundle
            return fragment
        }
    }


    @SuppressLint("CheckResult")
    private fun getPlayAuth() {
        // Asks for a play auth for vid. On success the player gets a VidAuth. Code 9997 and
        // network failures are handled by OnSimpleRequestCallback. The request is disposed with
        // the view, so no answer reaches a released player.
        AppServiceManager.payService.getPlayVideoAuth(vid)
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnSimpleRequestCallback<BaseResponse<PlayAuthBean>>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    getDisposables().add(d)
                }

                // Reached only when the response's isSuccess is true (see
                // OnRequestCallback.onNext). Failures never build a VidAuth.
                override fun onResponse(response: BaseResponse<PlayAuthBean>) {

                    val vidAuth = VidAuth()
                    vidAuth.vid = vid
                    vidAuth.playAuth = response.result.playAuth
                    vidAuth.region = PlayParameter.PLAY_PARAM_REGION
                    videoView?.setAuthInfo(vidAuth)
                }
            })
    }

    private fun initPlayer() {
        videoView?.apply {
            setKeepScreenOn(true)
            // The cache directory is built under the external storage root.
            setPlayingCache(
                true,
                Environment.getExternalStorageDirectory().absolutePath + "/gm_video_cache",
                60 * 60,
                300
            )
            setTheme(Theme.Blue)
            setCirclePlay(false)
            setAutoPlay(false)
            // Autoplay is off, so the cover image set here is what shows until playback starts.
            setCoverUri(coverUrl)
            enableNativeLog()
            setOnPlayStateBtnClickListener(object : GMVodPlayerView.OnPlayStateBtnClickListener {
                override fun onPlayBtnClick(playerState: Int) {
                    // activity must be a BaseActivity, or this cast throws
                    // ClassCastException.
                    L.e("onPlayBtnClick   $playerState")
                    (activity as BaseActivity).reverseStatusAndToolBarShow()
                }
            })
            // Same BaseActivity cast requirement as the play button listener above.
            setSubPlayBtnClickListtener {
                (activity as BaseActivity).controlStatusAndToolBar(false)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }


    /**
     * Runs on the main thread. It fetches a fresh auth after the token is obtained again. This
     * pairs with code 9997 in OnSimpleRequestCallback, which reports the token as overdue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMaskTokenReGetSuccess(event: MaskTokenReGetSuccessEvent) {
        getPlayAuth()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player once the fragment itself is destroyed.
        videoView?.onDestroy()
    }

    override fun onInvisible() {
        super.onInvisible()
        com.solriro.zennelia.common.utils.L.e("onInvisible")
        // Pauses playback whenever BaseFragment reports that the fragment is hidden.
        videoView?.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vid = arguments?.getString(VIDEO_ID) ?: ""
        coverUrl = arguments?.getString(COVER_URL) ?: ""
        // Order matters: the arguments and the view must be set before initPlayer, and the player
        // must be configured before getPlayAuth hands it a VidAuth.
        videoView = view.findViewById(R.id.video_view_gm)
        initPlayer()
        getPlayAuth()
    }

    override fun onVisible() {
        super.onVisible()
        com.solriro.zennelia.common.utils.L.e("onVisible")
        // Resumes the player when the fragment becomes visible again.
        videoView?.onResume()
    }
}
