/*
 * Plays a short sound for each quantity step in main-screen fragments. A two-stream SoundPool is
 * built in onCreate and two clips are loaded into it. onDecrease and onIncrease each play one clip
 * at full volume with no loop, and onDetach releases the pool, so the sound ids only work between
 * those two calls.
 */
package net.selderix.mcxd.ui.module.main

import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle

import net.selderix.mcxd.R
import net.selderix.mcxd.ui.listener.SkuListListener
import net.selderix.mcxd.ui.module.base.BasePresenter
import net.selderix.mcxd.ui.module.base.MvpBaseFragment

abstract class BaseMainFragment<T : BasePresenter<V>, V> : MvpBaseFragment<T>(), SkuListListener {

    lateinit var sound: SoundPool
    var subSoundId: Int = 0
    var addSoundId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSound()
    }

    /**
     * 获取播放音频的声音提示
     */
    private fun initSound() {
        //第一参数:同时最多能播放几个音频
        //第二参数:音频流的类型
        //第三参数:音频质量
        sound = SoundPool(2, AudioManager.STREAM_MUSIC, 0)
        // load returns an id at once while the clip decodes in the background, so a step tapped
        // before decoding ends may play nothing.
        subSoundId = sound.load(context, R.raw.tink, 1)
        addSoundId = sound.load(context, R.raw.tock, 1)
    }

    /**
     * 减少
     */
    override fun onDecrease() {
        sound.play(subSoundId, 1f, 1f, 0, 0, 1f)
    }

    /**
     * 增加
     */
    override fun onIncrease() {
        sound.play(addSoundId, 1f, 1f, 0, 0, 1f)
    }


    override fun onDetach() {
        super.onDetach()
        sound.release()
    }

}
