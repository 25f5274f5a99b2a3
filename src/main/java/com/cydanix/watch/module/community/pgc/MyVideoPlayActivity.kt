/*
 * Plays one video whose path comes from the URL intent extra, with a media controller, a replay
 * button and a close button. onInitData wires everything and starts playback at once. A loading
 * dialog shows at start and during buffering, and the controller stays hidden until the player
 * reports that rendering has started or buffering has ended. When the video completes, the play
 * button reappears; tapping it hides the button and calls start again.
 */
package com.cydanix.watch.module.community.pgc

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView

import com.cydanix.watch.R
import com.cydanix.watch.base.component.BaseMvpActivity
import com.cydanix.zilib.log.XLog

/**
 * 播放视频的Activity
 */
class MyVideoPlayActivity : BaseMvpActivity<MyVideoPlayPresenter>() {

    private lateinit var mVideoView:VideoView
    private lateinit var mediaController:MediaController
    private lateinit var ivVideoPlayBtn:ImageView


    override fun onLoadMore() {
        TODO("not implemented")
    }

    /**
     * mediaController is lateinit and assigned in onInitData. If that never ran, this line throws
     * UninitializedPropertyAccessException.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaController.removeAllViews()
    }

    override fun onRefresh() {
        TODO("not implemented")
    }

    override fun createPresenter(): MyVideoPlayPresenter = MyVideoPlayPresenter()

    override fun onInitData(savedInstanceState: Bundle?) {
        // The dialog stays up until onInfo sees rendering start or buffering end.
        showLoadingDialog()
        ivVideoPlayBtn = findViewById(R.id.ivVideoPlayBtn)
        // This reads mVideoView, which is assigned further down. That works because clicks only
        // arrive after onInitData returns.
        ivVideoPlayBtn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                ivVideoPlayBtn.visibility = View.INVISIBLE
                mVideoView.start()
            }
        })

        mVideoView = findViewById(R.id.ivMyVideoView)
        mediaController = MediaController(this)
        // The click, previous and next handlers are all no-op listeners, so pressing those
        // controls does nothing.
        mediaController.setOnClickListener(EmptyClickListener)
        mediaController.setMediaPlayer(mVideoView)
        mediaController.setPrevNextListeners(EmptyPrevListener,EmptyNextListener)
        // Hidden until onInfo reports the first rendered frame or the end of buffering.
        mediaController.visibility = View.INVISIBLE
        mVideoView.setMediaController(mediaController)
        mVideoView.setVideoPath(intent.getStringExtra("URL"))

        mVideoView.seekTo(0)
        // The video surface is placed above the window, so it can cover other views in this
        // layout.
        mVideoView.setZOrderOnTop(true)
        mVideoView.setOnInfoListener(object :MediaPlayer.OnInfoListener{
            override fun onInfo(p0: MediaPlayer?, what: Int, p2: Int): Boolean {
                XLog.debugTagged("WatchDa", "OnInfoListener" + " what:" + what)
                // Any other info code is only logged.
                when(what){
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START->{
                        dismissLoadingDialog()
                        mediaController.visibility = View.VISIBLE
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_START->{
                        showLoadingDialog()
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_END->{
                        dismissLoadingDialog()
                        mediaController.visibility = View.VISIBLE
                    }
                }
                // Returning true marks every info event as handled, including codes the when does
                // not list.
                return true
            }
        })
        mVideoView.setOnCompletionListener(object :MediaPlayer.OnCompletionListener{
            override fun onCompletion(p0: MediaPlayer?) {
                ivVideoPlayBtn.visibility = View.VISIBLE
            }
        })
        mVideoView.start()

        findViewById<View>(R.id.ivVideoPlayCloseBtn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.activity_my_video_play


}
