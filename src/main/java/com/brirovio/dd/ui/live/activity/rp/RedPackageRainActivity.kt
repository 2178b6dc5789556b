/*
 * Runs a full-screen red-packet rain with a RedPackRainContainer as the whole content view, and
 * loops background music from the app's assets. Opening a packet shows a dialog for this rain's
 * id. The container's close callback or an incoming video chat event ends the screen. The nullable
 * mediaPlayer is shared by the lifecycle methods: it is paused in onStop, resumed in onStart, and
 * released and nulled in finish and onDestroy, so later calls do nothing. The companion keeps the
 * last rain id for the whole process, so the same rain is only claimed once.
 */
package com.brirovio.dd.ui.live.activity.rp

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brirovio.dd.data.model.RpRain
import com.brirovio.dd.event.VideoChatCallEvent
import com.brirovio.dd.ui.live.dialog.rp.RedPackRainOpenDialog
import com.brirovio.dd.ui.widget.live.rp.RedPackRainContainer
import com.brirovio.dd.ui.widget.live.rp.RedPackRainView
import com.brirovio.dd.util.XStatusBarHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RedPackageRainActivity : AppCompatActivity() {
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var rpRain: RpRain
    /**
     * Set in onStop, so onStart resumes music only after a real stop and not on the first start.
     */
    private var stopped = false
    private lateinit var rpRainContainer: RedPackRainContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        XStatusBarHelper.setStatusBarColor(this, 0)
        rpRainContainer = RedPackRainContainer(this)
        setContentView(rpRainContainer)
        // The extra is required; if it is missing, this line throws NullPointerException.
        rpRain = intent.getParcelableExtra<RpRain>("rpRain")!!
        rpRainContainer.rpListener = object : RedPackRainContainer.OnRedPackageRainListener {
            override fun close() {
                finish()
                // Turns off the exit animation, which matches the no-animation flag used when
                // launching.
                overridePendingTransition(0, 0)
            }

            override fun onRedPackageOpened(redPackage: RedPackRainView.RedPackage) {
                // The dialog gets the rain's id, not the tapped package, so every open in this
                // rain refers to the same id.
                val newInstance = RedPackRainOpenDialog.newInstance(rpRain.id)
                newInstance.show(
                    supportFragmentManager,
                    RedPackRainOpenDialog::class.java.name
                )
            }

        }

        rpRainContainer.rpRain = rpRain
        prepareMusic()
    }

    /**
     * Back is ignored. The screen closes only through the container's close callback or a video
     * chat event.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // finish usually released the player already, and releasePlayer then finds null and does
        // nothing.
        releasePlayer()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        mediaPlayer?.also { player ->
            if (stopped && !player.isPlaying) {
                player.start()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStartVideoChat(event: VideoChatCallEvent) {
        // An incoming video chat call ends the rain at once, on the main thread.
        finish()
    }

    override fun finish() {
        super.finish()
        // Pausing before release stops the sound right away, and release frees the player even
        // before onDestroy.
        pauseMusic()
        releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        pauseMusic()
        stopped = true
    }

    private fun pauseMusic() {
        mediaPlayer?.also {
            if (it.isPlaying) {
                it.pause()
            }
        }
    }

    private fun prepareMusic() {
        val player = MediaPlayer()
        mediaPlayer = player

        player.isLooping = true
        // Plays the bundled file by descriptor, offset and length.
        val afd = assets.openFd("rp_rain.mp3")
        player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        player.setOnPreparedListener { mp ->
            startOnPrepared(
                player,
                mp
            )
        }
        // Preparation is asynchronous, and playback starts from the prepared listener.
        player.prepareAsync()
    }

    private fun startOnPrepared(player: MediaPlayer, mp: MediaPlayer?) {
        player.start()
    }

    private fun releasePlayer() {
        mediaPlayer?.also {
            it.release()
        }
        mediaPlayer = null
    }

    companion object {
        /**
         * Lives in the companion, so it outlasts activity instances. -1 means no rain has been
         * seen yet.
         */
        private var lastRainId = -1L

        /**
         *
         * @return 同一个rainId只认领一次
         */
        fun claimRain(rainId: Long): Boolean {
            // Returns true when the id is already claimed. For example, claimRain(7) returns false
            // and stores 7, and the next claimRain(7) returns true.
            return if (rainId == lastRainId) {
                true
            } else {
                lastRainId = rainId
                false
            }
        }

        fun start(ctx: Context, rpRain: RpRain?) {
            if (null == rpRain) return
            // Recording the id here makes a later claimRain on the same rain return true, so it is
            // not shown twice.
            lastRainId = rpRain.id
            val intent = Intent(ctx, RedPackageRainActivity::class.java)
            intent.putExtra("rpRain", rpRain)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            ctx.startActivity(intent)
        }
    }


}
