/*
 * Shows one video fullscreen: onCreate sets up the GMVodPlayerView, then asks the pay service for
 * a play auth for PlayParameter.VID. On success the auth is stored in PlayParameter.AUTH and
 * play() builds a VidAuth from it for the view. The view is configured before the request starts,
 * so it is ready when the async callback calls play(). onDestroy disposes the pending request and
 * destroys the player.
 */
package com.solriro.alivideo.ui.activity

import android.os.Bundle
import android.os.Environment
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.aliyun.player.source.VidAuth
import com.solriro.alivideo.R
import com.solriro.alivideo.video.domain.AppServiceManager
import com.solriro.alivideo.video.net.utils.RxUtils
import com.solriro.alivideo.video.player.constants.PlayParameter
import com.solriro.alivideo.video.player.theme.Theme
import com.solriro.alivideo.video.player.widget.GMVodPlayerView
import io.reactivex.disposables.Disposable

class PlayActivity : AppCompatActivity() {

    lateinit var videoView: GMVodPlayerView

    private var authRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen flags are set before setContentView.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_video_play)
        videoView = findViewById(R.id.video_view_gm)

        initPlayer()
        getPlayAuth()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Release the player and any pending auth request along with the activity.
        authRequest?.dispose()
        videoView.onDestroy()
    }

    private fun getPlayAuth() {
        // The Disposable is kept so onDestroy can cancel the request. Errors are only printed, so
        // a failed request leaves the player with no source.
        authRequest = AppServiceManager.payService.getPlayVideoAuth(PlayParameter.VID).compose(RxUtils.applySchedulers()).subscribe({
            // The auth goes into shared PlayParameter state, and play() reads it back from there.
            PlayParameter.AUTH = it.result.playAuth
            play()
        }, {
            it.printStackTrace()
        })
    }

    private fun initPlayer() {
        videoView.keepScreenOn = true
        // The cache folder sits at the root of external storage.
        var  cacheFilePath = Environment.getExternalStorageDirectory().absolutePath + "/gm_video_cache"
        videoView!!.setPlayingCache(true, cacheFilePath, 60 * 60, 300L)
        videoView!!.setTheme(Theme.Blue)
        videoView!!.setCirclePlay(false)
        videoView!!.setAutoPlay(false)
        videoView!!.enableNativeLog()
    }

    /**
     * This is called only from the auth success callback, after PlayParameter.AUTH is set.
     */
    private fun play() {
        val vidAuth = VidAuth()
        vidAuth.setVid(PlayParameter.VID)
        vidAuth.playAuth = PlayParameter.AUTH
        vidAuth.region = PlayParameter.PLAY_PARAM_REGION
        videoView!!.setAuthInfo(vidAuth)
    }
}
