/*
 * Runs a floating overlay window, kept by a foreground service, that records microphone audio into
 * the app's external files folder and lists, plays, shares and deletes those recordings. onCreate
 * inflates the overlay once, adds it to the WindowManager, finds every view and wires all
 * listeners. The three llRecording pages are switched by visibility: recording with a running
 * timer, the file list filled by LoadRecordings, and a page for the chosen file. The chosen file
 * flows from a list tap into recpath and file, which play, share and delete then read. Layout
 * changes always build fresh LayoutParams with the LAYOUT_FLAG chosen in onCreate and push them
 * through updateViewLayout.
 */
package com.fenvadex.flaotingapps.sp.MyService

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvadex.flaotingapps.sp.Adapter.RecordingHistoryAdapter
import com.fenvadex.flaotingapps.sp.Database.DBHelper
import com.fenvadex.flaotingapps.sp.Model.Audio_Model
import com.fenvadex.flaotingapps.sp.R
import com.fenvadex.flaotingapps.sp.lisener.ClickListener
import com.fenvadex.flaotingapps.sp.lisener.Common
import com.fenvadex.flaotingapps.sp.lisener.DataInterface
import com.fenvadex.flaotingapps.sp.lisener.RecyclerTouchListener

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class RecordingLayoutService : Service(), DataInterface{


    companion object{
        /**
         * Held in the companion, so it can be reached as RecordingLayoutService.selectedaudiodlt
         * without an instance; it is assigned in onCreate, and reading it before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var selectedaudiodlt: TextView
    }

    lateinit var imgMenu: ImageView
    lateinit var ll_non_event: LinearLayout
    lateinit var viewRoot: View
    lateinit var windowManager: WindowManager
    lateinit var imgIcMini: ImageView
    lateinit var close: ImageView
    lateinit var imgMini: ImageView
    lateinit var llNoBorder: LinearLayout
    lateinit var rootParams: WindowManager.LayoutParams
    /**
     * Screen width in pixels, read once in onCreate; a drag that ends left of width / 2 snaps to x
     * = 0, otherwise to x = width.
     */
    var width = 0
    lateinit var ll1: LinearLayout
    lateinit var img_minimal_border_mini: ImageView
    lateinit var img_minimal_border_menu: ImageView
    lateinit var txt_top: ImageView
    lateinit var txt_bottom: ImageView
    lateinit var txtMinimalBorder: TextView
    lateinit var txtNoBorder: TextView
    lateinit var txt_noraml_border: TextView
    lateinit var minimal_border_close: ImageView
    lateinit var ll_minimal_border: LinearLayout
    lateinit var noBorder: LinearLayout
    /**
     * Overlay window type picked in onCreate; every LayoutParams built later and the delete-all
     * dialog reuse it so they stay on the same window layer.
     */
    var LAYOUT_FLAG = 0
    lateinit var txtTitle: TextView
    lateinit var recyle_restore_img: RecyclerView

    lateinit var llRecording1: LinearLayout
    lateinit var llRecording2: LinearLayout
    lateinit var llRecording3: LinearLayout
    lateinit var btn_recording: TextView
    lateinit var btn_recording_list: TextView
    lateinit var name: TextView
    lateinit var shareaudio: ImageButton
    lateinit var dltaudio: ImageButton
    lateinit var back: ImageButton
    lateinit var audioseek: SeekBar
    lateinit var audioduration: TextView
    lateinit var audiocurrent: TextView
    lateinit var playpause: ImageButton
    lateinit var player: ImageButton
    lateinit var seekvol: SeekBar
    lateinit var voltext: TextView
    lateinit var allaudiodlt: TextView
    lateinit var selectedImage: ArrayList<String>

    lateinit var audioManager: AudioManager

    /**
     * Playback position and length in milliseconds, kept as Double but converted to Int for the
     * seek bar and to Long for timeConversion.
     */
    var current_pos =0.0
    var total_duration =0.0

    lateinit var recpath: String

    lateinit var mp: MediaPlayer

    /**
     * Rows for the recordings list; walkdir fills it, the list touch handlers read it by adapter
     * position, and the delete actions remove entries from it.
     */
    val arrData = ArrayList<Audio_Model>()

    lateinit var madapter: RecordingHistoryAdapter

    lateinit var layoutManager: LinearLayoutManager

    /**
     * Set when the user starts dragging the playback seek bar.
     */
    var mUserIsSeeking = false

    /**
     * True while nothing is playing: the next playpause press starts playback from the start of
     * recpath; false while playing, when the next press pauses.
     */
    var startStatus = true
    /**
     * Ticking timer for the recording clock; created by showTimer and cancelled by stopRecording,
     * which uses !! and so needs showTimer to have run first.
     */
    private var countDownTimer : CountDownTimer? = null

    /**
     * AudioFiles folder under the app's external files dir; recordings are written here and the
     * list is read from here.
     */
    private lateinit var storeFilePath: File

    /**
     * Model objects picked for Delete selected, at the same indexes as their paths in
     * selectedImage.
     */
    val selectedImages2 = ArrayList<Audio_Model>()

    /**
     * Recording clock parts; second starts at -1 because the timer's first tick adds one before
     * the text is drawn, so the first display is 00:00:00.
     */
    private var hour = 0
    private var minute = 0
    private var second = -1

    private lateinit var filepath: File
    private lateinit var recordstart: ImageView
    private lateinit var textView: TextView
    /**
     * True while idle: the next recordstart press starts a recording; false while recording, and
     * onDestroy uses that to stop and save it.
     */
    private var checkrecording = true
    /**
     * Name of the current recording file, reused as the title and display name of its MediaStore
     * copy.
     */
    private var audioFile: String? = null

    private var mediaRecorder: MediaRecorder? = null

    private lateinit var relativePath: String
    /**
     * File of the row last tapped in the list; shareaudio reads it, while play and delete use
     * recpath.
     */
    private var file: File? = null

    /**
     * A null intent returns START_NOT_STICKY, so the system does not restart the service again
     * with no intent; otherwise the default from Service is returned.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            return super.onStartCommand(intent, flags, startId)
        } else {
            return START_NOT_STICKY
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Does all setup in one pass; each view field must be found here before any listener or helper
     * touches it, since they are all lateinit.
     */
    override fun onCreate() {
        super.onCreate()
        // Taken before the touch listener exists, because the snap on ACTION_UP compares against
        // it.
        width = resources.displayMetrics.widthPixels
        // Everything below, including the view setup, runs only while rootParams is not yet set.
        if (!::rootParams.isInitialized){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                /*
               from API 26 overlay windows must use TYPE_APPLICATION_OVERLAY
                */
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                /*
              below API 26 the overlay uses TYPE_PHONE
               */
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE
            }
        // WRAP_CONTENT with FLAG_NOT_FOCUSABLE lets touches outside the panel reach the app below
        // and keeps keyboard focus away from the overlay.
        rootParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            LAYOUT_FLAG,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // Below API 26 no channel or foreground notification is created, and the service runs as
        // an ordinary started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /*
          Run as a foreground service with an ongoing notification
           */
            val channelId = "com.example.floatinglayout"
            // IMPORTANCE_LOW makes the channel silent; the later setPriority on the builder only
            // affects devices before API 26, where channels are not used.
            val channel = NotificationChannel(
                channelId, "Floating Layout Service",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
            val notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Floating Layout Service is Running")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()
            // From API 29 the microphone type is declared, which lets the service keep capturing
            // audio while running in the foreground; any exception from startForeground is caught
            // and ignored.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(
                        2,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                    )
                } else {
                    startForeground(2, notification)
                }
            } catch (e: Exception) {
            }
        }
        /*
        adding view to the windowManager
        */
        if (!::viewRoot.isInitialized){
            // Inflated with a null parent because the WindowManager, not a view tree, owns this
            // window; the params below place it on the left edge, 100 px below the vertical
            // centre.
            viewRoot = LayoutInflater.from(this).inflate(R.layout.recording_layout, null)
            rootParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            rootParams.x = 0
            rootParams.y = 100
            windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            windowManager.addView(viewRoot, rootParams)

            llNoBorder = viewRoot.findViewById(R.id.ll_no_border)

            ll_non_event = viewRoot.findViewById(R.id.ll_non_event)
            imgMenu = viewRoot.findViewById(R.id.img_menu)
            ll1 = viewRoot.findViewById(R.id.ll1)
            close = viewRoot.findViewById(R.id.close)
            imgIcMini = viewRoot.findViewById(R.id.img_ic_mini)
            imgMini = viewRoot.findViewById(R.id.img_mini)

            ll_minimal_border = viewRoot.findViewById(R.id.ll_minimal_border)

            noBorder = viewRoot.findViewById(R.id.no_border)

            img_minimal_border_menu = viewRoot.findViewById(R.id.img_minimal_border_menu)
            img_minimal_border_mini = viewRoot.findViewById(R.id.img_minimal_border_mini)

            txt_top = viewRoot.findViewById(R.id.txt_top)
            txt_bottom = viewRoot.findViewById(R.id.txt_bottom)

            minimal_border_close = viewRoot.findViewById(R.id.minimal_border_close)

            txt_noraml_border = viewRoot.findViewById(R.id.txt_noraml_border)

            txtMinimalBorder = viewRoot.findViewById(R.id.txt_minimal_border)

            txtNoBorder = viewRoot.findViewById(R.id.txt_no_border)

            imgIcMini = viewRoot.findViewById(R.id.img_ic_mini)

            ll1 = viewRoot.findViewById(R.id.ll1)

            txtTitle = viewRoot.findViewById(R.id.txt_calendar)
            llNoBorder = viewRoot.findViewById(R.id.ll_no_border)

            initialize()

            // getExternalFilesDir returns null when shared storage is unavailable, and !! then
            // throws, which ends onCreate; mkdirs runs only when the folder is missing.
            relativePath = getExternalFilesDir("BluetoothRecordingFiles")!!.getAbsolutePath() + File.separator + "AudioFiles"
            storeFilePath = File(relativePath)
            if (!storeFilePath.exists()){
                storeFilePath.mkdirs()
            }

            recyle_restore_img = viewRoot.findViewById(R.id.rec_audio)

            llRecording1 = viewRoot.findViewById(R.id.ll_recording1)
            llRecording2 = viewRoot.findViewById(R.id.ll_recording2)
            llRecording3 = viewRoot.findViewById(R.id.ll_recording3)

            btn_recording = viewRoot.findViewById(R.id.btn_recording)
            btn_recording_list = viewRoot.findViewById(R.id.btn_recording_list)

            mp = MediaPlayer()

            name = viewRoot.findViewById(R.id.name)
            shareaudio = viewRoot.findViewById(R.id.shareaudio)
            dltaudio = viewRoot.findViewById(R.id.dltaudio)
            back = viewRoot.findViewById(R.id.back)

            audioseek = viewRoot.findViewById(R.id.audioseek)
            audioduration = viewRoot.findViewById(R.id.audioduration)
            audiocurrent = viewRoot.findViewById(R.id.audiocurrent)
            playpause = viewRoot.findViewById(R.id.playpause)
            player = viewRoot.findViewById(R.id.player)

            seekvol = viewRoot.findViewById(R.id.seekvol)
            voltext = viewRoot.findViewById(R.id.voltext)
            allaudiodlt = viewRoot.findViewById(R.id.allaudiodlt)
            selectedaudiodlt = viewRoot.findViewById(R.id.selectedaudiodlt)

            audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // The fade animation runs only when the stored value equals "on"; the default "off"
            // skips it.
            val defShared: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val strEnableAnim = defShared.getString("enable_floating_animation", "off")

            if (strEnableAnim.equals("on")){
                val rlRoot = viewRoot.findViewById<RelativeLayout>(R.id.rl_root)
                rlRoot.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.fade_anim))
            }
            // Applies the labels of the stored language once before the first touch; the touch
            // listener calls it again on every event.
            onClicklng()
            // Moves the overlay with the finger: ACTION_DOWN stores the start window and touch
            // points, ACTION_MOVE adds the finger offset to the start window point, and ACTION_UP
            // snaps horizontally and may expand the panel.
            viewRoot.findViewById<View>(R.id.root).setOnTouchListener(object : View.OnTouchListener{
                private var initialX = 0
                private var initialY = 0
                private var initialTouchX = 0
                private var initialTouchY = 0
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    onClicklng()
                    // Other actions, such as ACTION_CANCEL, fall through and return false.
                    when (event!!.action) {
                        MotionEvent.ACTION_DOWN -> {
                            initialX = rootParams.x
                            initialY = rootParams.y
                            initialTouchX = event.rawX.toInt()
                            initialTouchY = event.rawY.toInt()
                            return true
                        }
                        // Example with width 1080: lifting at rawX 400 sets x to 0, lifting at
                        // rawX 700 sets x to 1080.
                        MotionEvent.ACTION_UP -> {
                            // snap to the nearest horizontal edge
                            if (event.rawX < width / 2) {
                                rootParams.x = 0
                            } else {
                                rootParams.x = width
                            }
                            // Vertical position keeps the drag offset: started at y 100 with touch
                            // at 500, lifted at 620, gives y = 220.
                            rootParams.y = initialY + (event.rawY - initialTouchY).toInt()
                            windowManager.updateViewLayout(viewRoot, rootParams)
                            // Offsets come from the ACTION_DOWN touch, so a drag that returns near
                            // its start point also counts as a tap.
                            val Xdiff = (event.rawX - initialTouchX).toInt()
                            val Ydiff = (event.rawY - initialTouchY).toInt()
                            // Both offsets under 20 px either way count as a tap, which expands
                            // the panel instead of only moving it.
                            if (Math.abs(Xdiff) < 20 && Math.abs(Ydiff) < 20) {
                                ll1.setVisibility(View.VISIBLE)
                                imgIcMini.setVisibility(View.GONE)
                            }
                            return true
                        }
                        // Example: window start x 0, touch start 50, finger now at 230, so x
                        // becomes 180.
                        MotionEvent.ACTION_MOVE -> {
                            //Calculate the X and Y coordinates of the view.
                            rootParams.x = initialX + (event.rawX - initialTouchX).toInt()
                            rootParams.y = initialY + (event.rawY - initialTouchY).toInt()
                            //Update the layout with new X & Y coordinate
                            windowManager.updateViewLayout(viewRoot, rootParams)
                            return true
                        }
                    }
                    return false
                }
            })
            // Stops the service and removes the overlay, then calls DBHelper.deleteActiveHistory
            // with 15 and closes the helper.
            close.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    stopService()


                    // Runs after stopService, on the same click; stopSelf does not end the click
                    // handler.
                    val db = DBHelper(applicationContext)
                    db.deleteActiveHistory(15)
                    db.close()
                }

            })
            // Collapses the panel to its small icon; the stored "enable_a_floating_icon" value
            // decides whether the whole service also stops.
            imgMini.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ll1.setVisibility(View.GONE)
                    imgIcMini.setVisibility(View.VISIBLE)
                    val defShared: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    val onFloatingIcon = defShared.getString("enable_a_floating_icon", "off")
                    if (onFloatingIcon.equals("on"))
                        stopService()
                    else if (onFloatingIcon.equals("off")){
                        imgIcMini.setVisibility(View.VISIBLE)
                    }

                    // Only a value of exactly "nonactive" triggers Common.onClickActiveMode;
                    // "active" and any other value do nothing here.
                    if (!Common.strActiveVal.equals("active")){
                        if (Common.strActiveVal.equals("nonactive")){
                            Common.onClickActiveMode(applicationContext, "recording", 15)
                        }
                    }
                }

            })
            minimal_border_close.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    stopService()

                }

            })
            // Same collapse as imgMini, but it also rebuilds rootParams with gravity START only,
            // so the dragged x and y are reset to 0.
            img_minimal_border_mini.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ll1.setVisibility(View.GONE)
                    imgIcMini.setVisibility(View.VISIBLE)

                    // New params mean earlier x, y and width settings are all replaced, not
                    // merged.
                    rootParams = WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        LAYOUT_FLAG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                    )
                    rootParams.gravity = Gravity.START
                    windowManager.updateViewLayout(viewRoot, rootParams)

                    val defShared: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    val onFloatingIcon = defShared.getString("enable_a_floating_icon", "off")
                    if (onFloatingIcon.equals("on"))
                        stopService()
                    else if (onFloatingIcon.equals("off")){
                        imgIcMini.setVisibility(View.VISIBLE)
                    }

                    if (!Common.strActiveVal.equals("active")){
                        if (Common.strActiveVal.equals("nonactive")){
                            Common.onClickActiveMode(applicationContext, "recording", 15)
                        }
                    }
                }

            })
            // Shows the layout choices and reapplies WRAP_CONTENT params through onLayoutChange,
            // which also resets the dragged position.
            imgMenu.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    llNoBorder.setVisibility(View.VISIBLE)

                    ll_non_event.setVisibility(View.VISIBLE)
                    onLayoutChange()
                }
            })
            // Expands the panel and docks it across the full width at the top of the screen;
            // txt_bottom does the same at the bottom.
            txt_top.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ll1.setVisibility(View.VISIBLE)
                    imgIcMini.setVisibility(View.GONE)
                    llNoBorder.setVisibility(View.GONE)

                    // MATCH_PARENT width spans the screen; only the TOP gravity differs from the
                    // bottom variant.
                    rootParams = WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        LAYOUT_FLAG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                    )
                    rootParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    windowManager.updateViewLayout(viewRoot, rootParams)
                }

            })
            txt_bottom.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ll1.setVisibility(View.VISIBLE)
                    imgIcMini.setVisibility(View.GONE)
                    llNoBorder.setVisibility(View.GONE)

                    rootParams = WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        LAYOUT_FLAG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                    )
                    rootParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    windowManager.updateViewLayout(viewRoot, rootParams)
                }

            })
            img_minimal_border_menu.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    llNoBorder.setVisibility(View.VISIBLE)

                    ll_minimal_border.setVisibility(View.VISIBLE)
                    onLayoutChange()
                }

            })
            // The three border buttons switch which title and border rows are visible; each shows
            // the buttons for the other choices and hides its own.
            txtNoBorder.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    llNoBorder.setVisibility(View.GONE)

                    ll_minimal_border.setVisibility(View.GONE)
                    noBorder.setVisibility(View.VISIBLE)

                    txtTitle.setVisibility(View.GONE)
                    txtMinimalBorder.setVisibility(View.GONE)
                    txt_noraml_border.setVisibility(View.VISIBLE)
                    txtNoBorder.setVisibility(View.GONE)
                    onLayoutChange()
                }
            })
            // Minimal border shows ll_minimal_border and hides noBorder, the reverse of the
            // no-border choice.
            txtMinimalBorder.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    llNoBorder.setVisibility(View.GONE)

                    ll_minimal_border.setVisibility(View.VISIBLE)
                    noBorder.setVisibility(View.GONE)

                    txtTitle.setVisibility(View.GONE)
                    txtMinimalBorder.setVisibility(View.GONE)
                    txt_noraml_border.setVisibility(View.VISIBLE)
                    txtNoBorder.setVisibility(View.GONE)
                    onLayoutChange()
                }
            })
            // Normal border is the only choice that shows txtTitle again.
            txt_noraml_border.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    ll_minimal_border.setVisibility(View.GONE)
                    noBorder.setVisibility(View.VISIBLE)
                    llNoBorder.setVisibility(View.GONE)

                    txtTitle.setVisibility(View.VISIBLE)
                    txtMinimalBorder.setVisibility(View.VISIBLE)
                    txt_noraml_border.setVisibility(View.GONE)
                    txtNoBorder.setVisibility(View.VISIBLE)
                    onLayoutChange()
                }
            })

            // The recording page is the one shown first.
            llRecording1.setVisibility(View.VISIBLE)
            // Going back to the recording page pauses playback and resets the play button, so
            // startStatus is true and the next play starts from the beginning.
            btn_recording.setOnClickListener(View.OnClickListener {
                llRecording1.setVisibility(View.VISIBLE)
                llRecording2.setVisibility(View.GONE)
                llRecording3.setVisibility(View.GONE)
                startStatus = true
                playpause.setBackgroundResource(R.drawable.ic_play)
                Toast.makeText(applicationContext, "Stop", Toast.LENGTH_SHORT).show()
                mp.pause()
                player.clearAnimation()
            })

            // Opening the list rescans the folder in LoadRecordings and pauses playback the same
            // way as btn_recording.
            btn_recording_list.setOnClickListener(View.OnClickListener {
                llRecording1.setVisibility(View.GONE)
                llRecording2.setVisibility(View.VISIBLE)
                llRecording3.setVisibility(View.GONE)
                startStatus = true
                LoadRecordings().execute()
                playpause.setBackgroundResource(R.drawable.ic_play)
                Toast.makeText(applicationContext, "Stop", Toast.LENGTH_SHORT).show()
                mp.pause()
                player.clearAnimation()
            })
            // Back reuses the list button's handler, so it rescans the folder and pauses playback
            // too.
            back.setOnClickListener(View.OnClickListener { btn_recording_list.performClick() })

            // A one-column grid lays the recordings out as a vertical list.
            recyle_restore_img.setHasFixedSize(true)
            layoutManager = GridLayoutManager(this, 1)
            recyle_restore_img.setLayoutManager(layoutManager)
            // RecyclerTouchListener turns touches on rows into onClick and onLongClick with the
            // adapter position, which indexes arrData.
            recyle_restore_img.addOnItemTouchListener(
                RecyclerTouchListener(applicationContext,
                    recyle_restore_img, object : ClickListener {
                        override fun onClick(
                            view: View,
                            position: Int
                        ) {
                            llRecording1.setVisibility(View.GONE)
                            llRecording2.setVisibility(View.GONE)
                            llRecording3.setVisibility(View.VISIBLE)
                            // Position indexes arrData directly, so arrData must be the list the
                            // shown adapter was built from.
                            val data = arrData[position]
                            recpath = data.getPath().toString()

                            file = File(recpath)
                            name.setText(file!!.getName())

                            madapter.notifyItemChanged(position)
                        }

                        override fun onLongClick(
                            view: View,
                            position: Int
                        ) {
                            // A long press selects or unselects the row for Delete selected.
                            arrData[position].ischecked = !arrData[position].ischecked
                            madapter.notifyItemChanged(position)
                        }
                    })
            )

            // Deletes every file and folder inside storeFilePath after the user confirms, then
            // empties the list.
            allaudiodlt.setOnClickListener(View.OnClickListener {
                val builder = AlertDialog.Builder(applicationContext)
                builder.setTitle("Delete all files")
                builder.setMessage("Are you sure you want to delete all the recorded files ?")

                builder.setPositiveButton("YES", object : DialogInterface.OnClickListener {
                    override fun onClick(
                        di: DialogInterface,
                        i: Int
                    ) {
                        // A new File from the same path, so the folder is listed as it is on disk
                        // at the time of the tap.
                        val dir = File(storeFilePath.toString())
                        if (dir.isDirectory) {
                            for (child in dir.listFiles()!!) {
                                deleteRecursive(child)
                            }
                        }
                        // Children are deleted first because File.delete() fails on a non-empty
                        // directory. The AudioFiles directory itself is made again for the next
                        // recording.
                        dir.delete()
                        storeFilePath.mkdirs()
                        arrData.clear()
                        madapter.notifyDataSetChanged()
                        Toast.makeText(applicationContext, "Files Deleted", Toast.LENGTH_SHORT)
                            .show()
                        allaudiodlt.setVisibility(View.GONE)
                    }
                })

                builder.setNeutralButton("NO", object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface,
                        which: Int
                    ) {
                        Toast.makeText(
                            applicationContext,
                            "You clicked on NO",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                })
                // A service has no window token, so the dialog takes the overlay type that the
                // window uses.
                val dialog = builder.create()
                dialog.window?.setType(LAYOUT_FLAG)
                dialog.show()
            })

            // Collects the checked rows, deletes their files through selectImageDelete and rebinds
            // the list with adapterAssign.
            selectedaudiodlt.setOnClickListener(View.OnClickListener {
                // Until a recording has been listed there is no list, and nothing to delete.
                if (!::madapter.isInitialized) return@OnClickListener
                selectedImage = ArrayList()
                // keep both lists index-aligned for selectImageDelete()
                selectedImages2.clear()

                // Reads the selection from the adapter's class-level model, not from arrData, so
                // the checked flags come from the adapter's own list.
                for (i in 0 until RecordingHistoryAdapter.model.size) {
                    if (RecordingHistoryAdapter.model[i].isIschecked()) {
                        Log.d("getOriginal", "" + RecordingHistoryAdapter.model[i].getPath())
                        selectedImage.add(RecordingHistoryAdapter.model[i].getPath().toString())
                        selectedImages2.add(RecordingHistoryAdapter.model[i])
                    }
                }
                // selectImageDelete reads selectedImage and selectedImages2, which must be filled
                // first.
                selectImageDelete()
                adapterAssign()

            })

            // Ties seekvol to the music stream's volume, so moving it changes the device's media
            // volume.
            initControls(seekvol, AudioManager.STREAM_MUSIC)

            // The two bars use opposite colours: black track and purple_200 thumb for playback,
            // purple_200 track and black thumb for volume.
            audioseek.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
            audioseek.getThumb().setColorFilter(getResources().getColor(R.color.purple_200), PorterDuff.Mode.SRC_IN)
            seekvol.getThumb().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN)




            seekvol.getProgressDrawable().setColorFilter(getResources().getColor(R.color.purple_200), PorterDuff.Mode.SRC_ATOP)

            // Shows the last volume saved by initControls; with nothing saved yet the text ends
            // after the colon, because the default is an empty string.
            val sharedPreferencesprg: SharedPreferences =
                getSharedPreferences("progressval", MODE_PRIVATE)

            voltext.setText(
                ("Volume Level : " + sharedPreferencesprg.getString(
                    "value",
                    ""
                ))
            )

            // Deletes the file at recpath after pausing playback; the list page is shown and
            // reloaded only when the delete succeeds.
            dltaudio.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    llRecording1.setVisibility(View.GONE)
                    llRecording2.setVisibility(View.GONE)
                    llRecording3.setVisibility(View.GONE)
                    startStatus = true
                    playpause.setBackgroundResource(R.drawable.ic_play)
                    Toast.makeText(applicationContext, "Stop", Toast.LENGTH_SHORT).show()
                    mp.pause()
                    player.clearAnimation()

                    // When the file is missing or cannot be deleted, all three pages stay hidden.
                    val fdelete = File(recpath)
                    if (fdelete.exists()) {
                        if (fdelete.delete()) {
                            Toast.makeText(
                                applicationContext, "Audio File Deleted",
                                Toast.LENGTH_LONG
                            ).show()

                            llRecording1.setVisibility(View.GONE)
                            llRecording2.setVisibility(View.VISIBLE)
                            llRecording3.setVisibility(View.GONE)

                            // LoadRecordings runs in the background, so this notifyDataSetChanged
                            // runs before the rescan has finished; the rescan's own onPostExecute
                            // sets the new adapter.
                            LoadRecordings().execute()
                            madapter.notifyDataSetChanged()
                        }
                    }
                }
            })
            // Shares the file of the last tapped row through a FileProvider content URI, granting
            // the receiving app read access to it.
            shareaudio.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val sharepath = File(file.toString())
                    val file1 = File(sharepath.getAbsolutePath())
                    Log.d("file1","" + file1)

                    try {
                        // FileProvider.getUriForFile throws IllegalArgumentException when the file
                        // is outside the paths set up for that authority, which the first catch
                        // handles with a toast.
                        val intent = Intent().setAction(Intent.ACTION_SEND)
                            .putExtra(
                                Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(
                                    applicationContext,
                                    applicationContext.packageName + ".provider",
                                    file1
                                )
                            )
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setType("*/*")
                        applicationContext.startActivity(intent)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "Could not share this file", Toast.LENGTH_SHORT).show();
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

            // Toggles play and pause; play always restarts the file from its beginning because of
            // reset().
            playpause.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // startStatus true means nothing is playing, so this branch starts playback.
                    if (startStatus == true) {
                        startStatus = false
                        playpause.setBackgroundResource(R.drawable.ic_pause)
                        Toast.makeText(applicationContext, "Play", Toast.LENGTH_SHORT).show()
                        try {
                            // reset() returns the player to its idle state so setDataSource may be
                            // called again on the same MediaPlayer; prepare() loads synchronously
                            // on the main thread.
                            mp.reset()
                            mp.setDataSource(applicationContext, Uri.parse(recpath))
                            mp.prepare()
                            mp.start()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // Called after every start, so each play press schedules its own
                        // one-second position update loop.
                        setAudioProgress()
                    } else {
                        startStatus = true
                        playpause.setBackgroundResource(R.drawable.ic_play)
                        Toast.makeText(applicationContext, "Stop", Toast.LENGTH_SHORT).show()
                        mp.pause()
                        player.clearAnimation()
                    }

                }

            })

            // Only releasing the thumb seeks; progress changes while dragging do nothing, and the
            // bar's units are milliseconds because setAudioProgress sets max to the duration.
            audioseek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    mUserIsSeeking = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val seekPos = seekBar.getProgress().toDouble()
                    current_pos = seekPos
                    mp.seekTo(current_pos.toInt())
                }

                var userSelectedPosition = 0
            })

        }
        }
    }

    /**
     * stopForeground(true) also removes the notification; the overlay is removed here, so
     * onDestroy's isAttachedToWindow check skips a second removal.
     */
    private fun stopService() {
        try {
            stopForeground(true)
            stopSelf()
            windowManager.removeViewImmediate(viewRoot)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds WRAP_CONTENT params anchored to the left edge; x and y start at 0, so any dragged
     * position is dropped.
     */
    fun onLayoutChange() {
        rootParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            LAYOUT_FLAG,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        rootParams.gravity = Gravity.START
        windowManager.updateViewLayout(viewRoot, rootParams)
    }

    private fun initialize() {

        initUI()
    }

    /**
     * Called from initialize during onCreate, after viewRoot is inflated and before the recording
     * page is used.
     */
    private fun initUI() {
        textView = viewRoot.findViewById(R.id.text)
        recordstart = viewRoot.findViewById(R.id.recordstart)
        recordstart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The icon shows pause while recording and play while idle.
                if (checkrecording) {
                    startRecording()
                    checkrecording = false
                    recordstart.setImageDrawable(resources.getDrawable(R.drawable.ic_pause))
                } else {
                    stopRecording()
                    checkrecording = true
                    recordstart.setImageDrawable(resources.getDrawable(R.drawable.ic_play))
                }
            }
        })
    }

    /**
     * The recorder starts only on API 26 and up, since setOutputFile(File) exists from that level;
     * showTimer runs on every level, after any exception from the recorder is caught.
     */
    private fun startRecording() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startAudioRecorder()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        showTimer()
    }

    /**
     * Creates a new file named REC_ plus the current time in yyyyMMdd_HHmmss form, so two
     * recordings started within the same second share a name.
     */
    fun startAudioRecorder() {
        audioFile = "REC_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".mp3"
        Log.d("path:", "" + audioFile)

        // The extra "/" gives a doubled separator, which java.io.File collapses into one.
        filepath = File(storeFilePath.getPath() + File.separator + "/" + audioFile)

        try {
            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder, then prepare, then start; calls out of order throw IllegalStateException.
            mediaRecorder = MediaRecorder()
            mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder?.setOutputFile(filepath)
            mediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder?.prepare()
            mediaRecorder?.start()


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the clock, stops and releases the recorder, then on API 29 and up copies the finished
     * file into the shared Music collection.
     */
    private fun stopRecording() {
        // Requires showTimer to have run; the counters are set back so the next recording's first
        // tick shows 00:00:00 again.
        countDownTimer!!.cancel()
        second = -1;
        minute = 0;
        hour = 0;
        textView.setText("00:00:00");

        // reset() runs only when stop() succeeds; release() runs in both cases.
        if (mediaRecorder != null) {
            try {
                mediaRecorder?.stop()
                mediaRecorder?.reset()
            } catch (e: RuntimeException) {
                // stop() throws when no audio was written yet, as right after start: the file is
                // empty, so it is dropped.
                e.printStackTrace()
                filepath.delete()
            }
            mediaRecorder?.release()
        }

        // From API 29 a copy of the recording goes into the Music collection: the row stays
        // pending while the file's bytes are written, then it is published. The recorded file
        // itself stays in storeFilePath. RELATIVE_PATH and IS_PENDING are API 29 columns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && filepath.exists()) {
        // Keys are constants from MediaStore.Downloads and MediaStore.Audio.Media; they are the
        // same column names in the MediaStore table.
        val value = ContentValues().apply {
            put(
                MediaStore.Downloads.MIME_TYPE, "audio/3gpp")
                put(MediaStore.Audio.Media.TITLE, audioFile)
                put(MediaStore.Audio.Media.DISPLAY_NAME, audioFile)
                put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC)
                put(MediaStore.Audio.Media.IS_PENDING, 1)
            }

            // insert returns null when the row cannot be created, and then no copy is made.
            val uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, value)
            if (uri != null) {
                try {
                    contentResolver.openOutputStream(uri)?.use { out -> filepath.inputStream().use { it.copyTo(out) } }
                    // The values are cleared so the update writes only IS_PENDING = 0 and leaves
                    // the other columns as inserted.
                    value.clear()
                    value.put(MediaStore.Audio.Media.IS_PENDING, 0)
                    contentResolver.update(uri, value, null, null)
                } catch (e: IOException) {
                    e.printStackTrace()
                    // A failed copy removes the pending row, so no half-written entry stays in the
                    // collection.
                    contentResolver.delete(uri, null, null)
                }
            }
        }

        // The toast appears every time, whether or not a copy was saved.
        Toast.makeText(applicationContext, "Recording Stop.. \nSave Recorded File", Toast.LENGTH_SHORT).show()
    }

    /**
     * Each tick adds one second and redraws textView through recorderTime.
     */
    fun showTimer() {
        // Long.MAX_VALUE as the length keeps the countdown from ever reaching onFinish;
        // CountDownTimer calls onTick right away at start, then every 1000 ms.
        countDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                second++
                textView.setText(recorderTime())
            }

            override fun onFinish() {}
        }
        countDownTimer?.start()
    }

    /**
     * Carries seconds into minutes and minutes into hours, then formats them as two-digit fields.
     */
    fun recorderTime(): String {
        // Example: at 00:00:59 the next tick makes second 60, which becomes minute 1, second 0,
        // shown as 00:01:00.
        if (second == 60) {
            minute++
            second = 0
        }
        if (minute == 60) {
            hour++
            minute = 0
        }
        // Hours are not capped; past 99 the hour field just grows wider.
        return String.format("%02d:%02d:%02d", hour, minute, second)
    }

    /**
     * Cleanup steps each check their own state, so onDestroy works whether or not a recording,
     * player or overlay exists.
     */
    override fun onDestroy() {
        super.onDestroy()

        // A recording still running is stopped and saved, which also cancels its timer and
        // releases the microphone.
        if (!checkrecording) {
            stopRecording()
        }
        // mp is only created in onCreate's setup block, so the check avoids an uninitialized
        // access when that block never ran.
        if (::mp.isInitialized) {
            mp.release()
        }
        // stopService may already have removed the view; removing a detached view would throw.
        if (::viewRoot.isInitialized && viewRoot.isAttachedToWindow) {
            windowManager.removeViewImmediate(viewRoot)
        }
    }

    /**
     * Deletes depth first: a folder's children go before the folder, because File.delete() fails
     * on a folder that is not empty.
     */
    fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()!!) deleteRecursive(
            child
        )

        fileOrDirectory.delete()
    }

    /**
     * Deletes each selected file and removes its model from arrData only when the delete succeeds,
     * then refreshes the adapter once.
     */
    fun selectImageDelete() {
        // Index i addresses both selectedImage and selectedImages2, which the selectedaudiodlt
        // handler fills in step.
        for (i in selectedImage.indices) {
            val fdelete = File(selectedImage[i].toString())
            if (fdelete.exists()) {
                if (fdelete.delete()) {
                    selectedaudiodlt.setVisibility(View.GONE)
                    Toast.makeText(applicationContext, "Selected Files Deleted", Toast.LENGTH_LONG)
                        .show()
                    // remove() finds the entry by equals(), using the model object taken from the
                    // adapter's list.
                    arrData.remove(selectedImages2[i])
                } else {
                    Toast.makeText(
                        applicationContext,
                        "Selected Files Not Deleted",
                        Toast.LENGTH_LONG
                    ).show()

                }
            }
        }
        // Needs madapter to exist; the selectedaudiodlt handler returns early when it does not.
        madapter.notifyDataSetChanged()

    }


    /**
     * Scans dir, going into subfolders, and adds one Audio_Model with name and absolute path for
     * each file whose name ends in ".mp3".
     */
    fun walkdir(dir: File) {
        // Cleared on every call, including the calls for subfolders.
        arrData.clear()
        val listFile = dir.listFiles()
        if (listFile != null) {
            for (i in listFile.indices) {
                if (listFile[i].isDirectory) {
                    walkdir(listFile[i])
                } else {
                    // The suffix match is case sensitive, so a name ending in ".MP3" is skipped.
                    if (listFile[i].name.endsWith((".mp3"))) {
                        val fd = Audio_Model()

                        fd.setName(listFile[i].name)
                        fd.setPath(listFile[i].getAbsolutePath())
                        arrData.add(fd)

                    }
                }
            }

        }

    }

    /**
     * Scans the recordings folder off the main thread and binds the result to the list on the main
     * thread.
     */
    @Suppress("DEPRECATION")
    private inner class LoadRecordings() : AsyncTask<Void, Void, Void>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs on a worker thread; it fills arrData and, only when there are rows, builds a new
         * adapter that also gets this service as its DataInterface.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            walkdir(storeFilePath)

            if(arrData.size > 0) {
                madapter = RecordingHistoryAdapter(applicationContext, arrData, this@RecordingLayoutService)
            }
            Log.e("abcd", "" + arrData.size)
            return null
        }

        /**
         * Runs on the main thread, where setting the RecyclerView adapter and showing toasts are
         * allowed.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)

            // When the scan finds nothing, no adapter is set here and the list keeps whatever
            // adapter it had before.
            if (arrData.size > 0) {
                recyle_restore_img.setAdapter(madapter)

            } else {
                // INVISIBLE keeps the button's space in the layout while hiding it.
                allaudiodlt.setVisibility(View.INVISIBLE);
                Toast.makeText(applicationContext, "No Files Found", Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result)
        }

    }


    /**
     * Sets a fresh one-column layout manager and binds madapter again, so the list is drawn from
     * the updated arrData.
     */
    private fun adapterAssign() {
        layoutManager = GridLayoutManager(this, 1)
        recyle_restore_img.setLayoutManager(layoutManager)
        madapter.notifyDataSetChanged()
        recyle_restore_img.setAdapter(madapter)

    }

    /**
     * Invoked through DataInterface by the adapter, which receives this service in
     * LoadRecordings.
     */
    override fun setShare(path: String) {
        val file = File(path);
        Log.d("getsharepath", "" + file.getAbsolutePath())
        val intent = Intent(Intent.ACTION_SEND)
        // The generic audio type lets any app that accepts audio appear in the chooser.
        intent.type = "audio/*"
        // The authority packageName + ".provider" must match a FileProvider declared for the app,
        // or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(this, packageName+".provider", file))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val chooser = Intent.createChooser(intent, "Share")
        // started from a service, so the chooser needs its own task
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(chooser)
    }


    /**
     * Sets the bar's range from the stream's maximum and its start from the current volume, so one
     * step on the bar is one volume step.
     */
    private fun initControls(bar: SeekBar, stream: Int) {
        bar.max = audioManager.getStreamMaxVolume(stream)
        bar.progress = audioManager.getStreamVolume(stream)
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                bar1: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Every change, including ones made in code, sets the volume at once, and
                // FLAG_PLAY_SOUND plays a feedback sound.
                audioManager.setStreamVolume(stream, progress, AudioManager.FLAG_PLAY_SOUND)

                seekvol.getProgressDrawable().setColorFilter(getResources().getColor(R.color.purple_200), PorterDuff.Mode.SRC_ATOP)
                seekvol.getThumb().setColorFilter(getResources().getColor(R.color.purple_500), PorterDuff.Mode.SRC_IN)
                voltext.setText("Volume Level : " + progress)

                // The level is saved as a string, which onCreate reads back for the volume label
                // on the next start.
                val sh: SharedPreferences = applicationContext.getSharedPreferences("progressval",
                    MODE_PRIVATE)
                val editor = sh.edit()
                editor.putString("value", progress.toString() + "")
                editor.apply()
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
            }
        })
    }


    /**
     * Sets the duration label and the seek bar's max in milliseconds, then starts a loop that
     * refreshes the position every second.
     */
    fun setAudioProgress() {

        // Must run after mp.start() so that duration and position come from a prepared player.
        current_pos = mp.getCurrentPosition().toDouble()
        total_duration = mp.getDuration().toDouble()
        audioduration.setText(timeConversion(total_duration.toLong()))
        audiocurrent.setText(timeConversion(current_pos.toLong()))
        // Example: a 65,000 ms file shows "01:05" and gets a seek bar max of 65000.
        audioseek.max = total_duration.toInt()

        audioseek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.purple_500), PorterDuff.Mode.SRC_ATOP)
        audioseek.getThumb().setColorFilter(getResources().getColor(R.color.purple_200), PorterDuff.Mode.SRC_IN)

        // Handler() binds to the current thread's looper; this is called from a click, so it uses
        // the main thread.
        val handler = Handler()
        // refresh the playback position every second
        handler.postDelayed(object : Runnable {
            // The loop keeps reposting itself; an IllegalStateException from the player skips the
            // repost and ends it.
            override fun run() {
                try {
                    current_pos = mp.getCurrentPosition().toDouble()

                    audiocurrent.setText(timeConversion(current_pos.toLong()))
                    audioseek.progress = current_pos.toInt()
                    handler.postDelayed(this, 1000)
                } catch (ed: java.lang.IllegalStateException) {
                    ed.printStackTrace()
                }
            }
        }, 1000)
    }

    /**
     * Turns milliseconds into mm:ss, or hh:mm:ss when there is at least one full hour.
     */
    fun timeConversion(value: Long): String {
        val songTime: String
        val dur = value.toInt()
        // Example: 3,725,000 ms gives hrs 1, mns 62 % 60 = 2 and scs 5000 / 1000 = 5, so
        // "01:02:05"; 65,000 ms gives "01:05".
        val hrs = dur / 3600000
        val mns = dur / 60000 % 60
        val scs = dur % 60000 / 1000

        songTime = if (hrs > 0) {
            String.format("%02d:%02d:%02d", hrs, mns, scs)
        } else {
            String.format("%02d:%02d", mns, scs)
        }

        return songTime
    }

    /**
     * Sets labels from the stored "selecteLng" number: 1 English (the default), 2 Portuguese, 3
     * Hindi, 4 Chinese; any other value leaves the labels unchanged.
     */
    fun onClicklng(){
        val defShared: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val strLng = defShared.getInt("selecteLng", 1)

        // Each branch overwrites voltext with a plain label, which replaces the saved volume
        // number shown there.
        if (strLng == 1){
            txtTitle.setText("Recording")
            txtNoBorder.setText("No Border")
            txtMinimalBorder.setText("Minimal Border")
            txt_noraml_border.setText("Normal Border")

            voltext.setText("Volume Level")
            btn_recording.setText("Recording")
            btn_recording_list.setText("Recording list")

        } else if (strLng == 2){
            txtTitle.setText("Gravação")

            btn_recording.setText("Gravação")
            btn_recording_list.setText("Lista de gravação")
            txtNoBorder.setText("Sem borda")
            txtMinimalBorder.setText("Borda Mínima")
            txt_noraml_border.setText("Borda normal")
            voltext.setText("Nível de volume")

        } else if (strLng == 3){
            txtTitle.setText("रिकॉर्डिंग")

            btn_recording.setText("रिकॉर्डिंग")
            btn_recording_list.setText("रिकॉर्डिंग सूची")
            txtNoBorder.setText("कोई सीमा नहीं")
            txtMinimalBorder.setText("न्यूनतम सीमा")
            txt_noraml_border.setText("सामान्य सीमा")
            voltext.setText("वॉल्यूम स्तर")

        } else if (strLng == 4){
            txtTitle.setText("记录")
            btn_recording.setText("记录")
            btn_recording_list.setText("录音清单")
            txtNoBorder.setText("无边界")
            txtMinimalBorder.setText("最小边框")
            txt_noraml_border.setText("正常边框")
            voltext.setText("音量级别")

        }

    }
}
