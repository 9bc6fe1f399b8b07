/*
 * Wraps one Aliyun player in a frame that stacks the video surface, a cover image, an error line
 * and a centred play/pause glyph. The player draws into the surface only while that surface
 * exists. Its callbacks keep the view in step: the state callback records the state, swaps the
 * glyph and hides the cover once playing; the prepared and completion callbacks start playback
 * when autoPlay or circlePlay is on; and the error callback shows the error text. A caller sets
 * options and a cover, gives setAuthInfo the credential, and forwards the host's onResume, onPause
 * and onDestroy.
 */
package com.solriro.alivideo.video.player.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.nativeclass.CacheConfig
import com.aliyun.player.source.VidAuth
import com.bumptech.glide.Glide
import com.solriro.alivideo.video.player.theme.Theme
import com.solriro.zennelia.common.utils.L

/**
 * A video player on the Aliyun player: the picture, the cover until playing starts, a play/pause
 * button and the player's messages. A tap on the picture goes to the sub click listener, a tap on
 * the button plays or pauses and tells the state listener the player state.
 */
class GMVodPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnPlayStateBtnClickListener {
        fun onPlayBtnClick(playerState: Int)
    }

    private val player: AliPlayer = AliPlayerFactory.createAliPlayer(context)
    private val surface = SurfaceView(context)
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val playButton = TextView(context).apply {
        text = "▶"
        textSize = 36f
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }
    private val message = TextView(context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }

    private var playerState = 0
    private var autoPlay = false
    private var circlePlay = false
    private var logEnabled = false
    private var stateListener: OnPlayStateBtnClickListener? = null
    private var subClickListener: (() -> Unit)? = null

    init {
        setBackgroundColor(Color.BLACK)
        // Children added later draw on top, so the glyph lies above the error line, which lies
        // above the cover, which lies above the surface.
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(message, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        addView(playButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        surface.holder.addCallback(object : SurfaceHolder.Callback {
            // The display is attached when the surface is created and detached when it is
            // destroyed, so the player does not keep a destroyed surface.
            override fun surfaceCreated(holder: SurfaceHolder) = player.setDisplay(holder)
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = player.redraw()
            override fun surfaceDestroyed(holder: SurfaceHolder) = player.setDisplay(null)
        })
        player.setOnStateChangedListener { state ->
            playerState = state
            if (logEnabled) L.i("GMVodPlayerView state $state")
            // Any state other than STARTED shows ▶, and only STARTED hides the cover.
            playButton.text = if (state == STARTED) "❚❚" else "▶"
            if (state == STARTED) cover.visibility = GONE
        }
        // autoPlay is read when preparation finishes, so it must be set before then for the video
        // to start by itself.
        player.setOnPreparedListener { if (autoPlay) player.start() }
        player.setOnCompletionListener { if (circlePlay) player.start() }
        player.setOnErrorListener { error -> message.text = error.msg }
        playButton.setOnClickListener {
            if (playerState == STARTED) player.pause() else player.start()
            // The listener gets playerState as the state callback last recorded it.
            stateListener?.onPlayBtnClick(playerState)
        }
        surface.setOnClickListener { subClickListener?.invoke() }
        cover.setOnClickListener { subClickListener?.invoke() }
    }

    fun setAuthInfo(vidAuth: VidAuth) {
        // An error shown for the previous video is cleared before the new one loads.
        message.text = ""
        player.setDataSource(vidAuth)
        player.prepare()
    }

    /** Keeps played video in dir, at most maxDurationS seconds and maxSizeMB megabytes. */
    fun setPlayingCache(enable: Boolean, dir: String, maxDurationS: Int, maxSizeMB: Long) {
        player.setCacheConfig(CacheConfig().apply {
            mEnable = enable
            mDir = dir
            mMaxDurationS = maxDurationS.toLong()
            // CacheConfig takes the duration as a long and the size as an int.
            mMaxSizeMB = maxSizeMB.toInt()
        })
    }

    fun setTheme(theme: Theme) {
        // Blue colours the glyph (30, 136, 229); any other theme leaves it white.
        playButton.setTextColor(if (theme == Theme.Blue) Color.rgb(0x1e, 0x88, 0xe5) else Color.WHITE)
    }

    fun setCirclePlay(circlePlay: Boolean) {
        this.circlePlay = circlePlay
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setCoverUri(uri: String) {
        cover.visibility = VISIBLE
        // The cover shows again until the next STARTED; an empty uri keeps whatever image the
        // cover already holds.
        if (uri.isNotEmpty()) Glide.with(context).load(uri).into(cover)
    }

    fun enableNativeLog() {
        logEnabled = true
    }

    fun setOnPlayStateBtnClickListener(listener: OnPlayStateBtnClickListener) {
        stateListener = listener
    }

    fun setSubPlayBtnClickListtener(listener: () -> Unit) {
        subClickListener = listener
    }

    fun onResume() {
        // Resumes playback only for autoPlay views, while onPause pauses every time.
        if (autoPlay) player.start()
    }

    fun onPause() {
        player.pause()
    }

    fun onDestroy() {
        // The view creates no new player, so nothing plays after this call.
        player.release()
    }

    private companion object {
        /** The player's playing state, as its state listener reports it. */
        const val STARTED = 3
    }
}
