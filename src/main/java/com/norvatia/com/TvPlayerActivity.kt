/*
 * Runs a full-screen TV jukebox for one restaurant, playing a server-managed queue of YouTube
 * songs in an embedded player. onCreate resolves the restaurant id and starts the player, then
 * launches several coroutines: a 10 s poll loop that replaces the queue and applies the server's
 * look through applyExperience, a watchdog that skips songs that never start, and a one-time
 * version check. playNextSong makes the queue head current and reports it to the server. It runs
 * after each poll, after skips, when the player becomes ready and after autoplay waits. Shared
 * fields such as queue, currentSong, songStarted and playbackRequested tie these paths together.
 */
package com.norvatia.com

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import coil.load
import coil.transform.CircleCropTransformation
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.norvatia.com.api.AdvanceRequest
import com.norvatia.com.api.ApiClient
import com.norvatia.com.api.Experience
import com.norvatia.com.api.NowPlayingRequest
import com.norvatia.com.api.QueueSong
import databinding.ActivityTvPlayerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The suppression covers deprecated platform calls used below, such as the full-screen window
 * flag, the full wake lock and PackageInfo.versionCode.
 */
@Suppress("DEPRECATION")
class TvPlayerActivity : AppCompatActivity() {

    /**
     * Built by hand in onCreate from views looked up one by one.
     */
    private lateinit var binding: ActivityTvPlayerBinding
    private val api get() = ApiClient.INSTANCE.api
    /**
     * Comes from the launch intent or saved preferences; poll, skipSong and reportSong return
     * without a request while it is null.
     */
    private var restaurantId: String? = null
    private var player: YouTubePlayer? = null
    /**
     * The song loaded into the player; playNextSong compares its id with the queue head so that
     * repeated polls do not restart a song that is already playing.
     */
    private var currentSong: QueueSong? = null
    /**
     * Replaced as a whole by each successful poll; skipSong removes the skipped entry locally
     * until the next poll overwrites the list.
     */
    private var queue: List<QueueSong> = emptyList()
    /**
     * Set by skipCurrentSong and cleared by skipSong, so a second skip request that arrives in
     * between is ignored.
     */
    private var playbackRequested = false
    private var pollTimerRef: Job? = null

    private var wakeLock: PowerManager.WakeLock? = null
    private var restartPending = false
    private var lastSource: String? = null
    /**
     * Latch for the empty-queue autoplay wait; loadAutoplay clears it.
     */
    private var autoplayPending = false
    /**
     * Copied from the server experience on each successful poll, so it stays false until the first
     * one.
     */
    private var tvAutoplayEnabled = false

    // Auto-hide banner after 5s
    private val bannerHandler = Handler(Looper.getMainLooper())
    private var bannerVisible = true
    /**
     * Posted 5 s after each banner update. Every successful poll shows the banner again, so it is
     * visible for about 5 s of each 10 s poll cycle.
     */
    private val hideBannerTask = Runnable {
        if (bannerVisible) {
            bannerVisible = false
            binding.bannerText.visibility = View.GONE
        }
    }
    private var bannerJob: Job? = null
    private var currentSecond = 0f
    /**
     * Set when the player reports PLAYING; watchPlayback uses it with songLoadedAt to drop songs
     * that never start.
     */
    private var songStarted = false
    /**
     * Uptime in ms at which the current video was loaded.
     */
    private var songLoadedAt = 0L
    private var greetingJob: Job? = null
    private val greetingHandler = Handler(Looper.getMainLooper())
    /**
     * Posted once from onCreate, so it hides the greeting overlay only at the 7 s mark after
     * creation; a greeting shown before then disappears until its cycle shows it again.
     */
    private val hideGreetingPending = Runnable { binding.greetingOverlay.visibility = View.GONE }

    /**
     * The poll period, and the opaque part of each greeting cycle.
     */
    private val shortDelayMs = 10000L
    /**
     * The watchdog period and start deadline, and how long a greeting stays hidden between
     * showings.
     */
    private val longDelayMs = 20000L
    /**
     * The wait between empty-queue autoplay attempts.
     */
    private val mediumDelayMs = 15000L
    private var gradientAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN or
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        // The wake lock has no timeout and is held until onDestroy. Together with
        // FLAG_KEEP_SCREEN_ON it keeps the display on, and ACQUIRE_CAUSES_WAKEUP turns the screen
        // on when the lock is acquired.
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = pm.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or
            PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "norvatia:tv-player"
        )
        wakeLock?.acquire()

        // Bind the layout's views, failing on the first missing id
        val view = layoutInflater.inflate(R.layout.activity_tv_player, null, false)
        // Throws with the resource name of the first id that is not found. The lookups below whose
        // results are discarded only check that the view exists.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val bannerText = ViewBindings.findChildViewById<TextView>(view, R.id.bannerText)
            ?: missingView(R.id.bannerText)
        val brandLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.brandLogo)
            ?: missingView(R.id.brandLogo)
        val emptyState = ViewBindings.findChildViewById<LinearLayout>(view, R.id.emptyState)
            ?: missingView(R.id.emptyState)
        val endScreenBlocker = ViewBindings.findChildViewById<View>(view, R.id.endScreenBlocker)
            ?: missingView(R.id.endScreenBlocker)
        val errorOverlay = ViewBindings.findChildViewById<LinearLayout>(view, R.id.errorOverlay)
            ?: missingView(R.id.errorOverlay)
        val errorRetryText = ViewBindings.findChildViewById<TextView>(view, R.id.errorRetryText)
            ?: missingView(R.id.errorRetryText)
        val greetingOverlay = ViewBindings.findChildViewById<LinearLayout>(view, R.id.greetingOverlay)
            ?: missingView(R.id.greetingOverlay)
        val greetingPhoto = ViewBindings.findChildViewById<ImageView>(view, R.id.greetingPhoto)
            ?: missingView(R.id.greetingPhoto)
        val greetingText = ViewBindings.findChildViewById<TextView>(view, R.id.greetingText)
            ?: missingView(R.id.greetingText)
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.greetingTextWrap)
            ?: missingView(R.id.greetingTextWrap)
        ViewBindings.findChildViewById<ImageView>(view, R.id.headerLogo)
            ?: missingView(R.id.headerLogo)
        ViewBindings.findChildViewById<TextView>(view, R.id.headerName)
            ?: missingView(R.id.headerName)
        val headerOverlay = ViewBindings.findChildViewById<LinearLayout>(view, R.id.headerOverlay)
            ?: missingView(R.id.headerOverlay)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.leftPanel)
            ?: missingView(R.id.leftPanel)
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.playerContainer)
            ?: missingView(R.id.playerContainer)
        val qrBrandName = ViewBindings.findChildViewById<TextView>(view, R.id.qrBrandName)
            ?: missingView(R.id.qrBrandName)
        val qrImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.qrImageView)
            ?: missingView(R.id.qrImageView)
        val qrPanel = ViewBindings.findChildViewById<LinearLayout>(view, R.id.qrPanel)
            ?: missingView(R.id.qrPanel)
        val qrRestaurantName = ViewBindings.findChildViewById<TextView>(view, R.id.qrRestaurantName)
            ?: missingView(R.id.qrRestaurantName)
        val queueLabel = ViewBindings.findChildViewById<TextView>(view, R.id.queueLabel)
            ?: missingView(R.id.queueLabel)
        val queueList = ViewBindings.findChildViewById<LinearLayout>(view, R.id.queueList)
            ?: missingView(R.id.queueList)
        val queueSection = ViewBindings.findChildViewById<LinearLayout>(view, R.id.queueSection)
            ?: missingView(R.id.queueSection)
        // The layout root must be a FrameLayout; otherwise the cast throws.
        val root = view as FrameLayout
        val unavailableOverlay = ViewBindings.findChildViewById<LinearLayout>(view, R.id.unavailableOverlay)
            ?: missingView(R.id.unavailableOverlay)
        val unavailableText = ViewBindings.findChildViewById<TextView>(view, R.id.unavailableText)
            ?: missingView(R.id.unavailableText)
        val youtubePlayerView = ViewBindings.findChildViewById<YouTubePlayerView>(view, R.id.youtubePlayerView)
            ?: missingView(R.id.youtubePlayerView)
        binding = ActivityTvPlayerBinding(
            root, bannerText, brandLogo, emptyState, endScreenBlocker, errorOverlay,
            errorRetryText, greetingOverlay, greetingPhoto, greetingText, headerOverlay,
            qrBrandName, qrImageView, qrPanel, qrRestaurantName, queueLabel, queueList,
            queueSection, unavailableOverlay, unavailableText, youtubePlayerView
        )
        setContentView(root)
        // Runs once over the inflated tree; queue rows that refreshQueueList inflates later do not
        // pass through it.
        applyFont(binding.root)

        binding.brandLogo.clipToOutline = false
        binding.qrPanel.clipToOutline = true
        binding.qrPanel.outlineProvider = ViewOutlineProvider.BACKGROUND
        // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two left corners are rounded, by 48 px. The BACKGROUND outline clips the
        // panel's content to that shape.
        val qrPanelBg = GradientDrawable().apply {
            setColor(Color.parseColor("#E91E63"))
            cornerRadii = floatArrayOf(48f, 48f, 0f, 0f, 0f, 0f, 48f, 48f)
        }
        binding.qrPanel.background = qrPanelBg

        restaurantId = intent.getStringExtra("restaurant_id")
            ?: getSharedPreferences("norvatia_tv", MODE_PRIVATE).getString("restaurant_id", null)

        // Without an id the screen cannot poll, so it hands over to SetupActivity and stops before
        // any player or loop starts.
        if (restaurantId == null) {
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
            return
        }

        initYouTubePlayer()

        // At this point the queue is empty and autoplay is still off, so this call shows the empty
        // state and reports that nothing is playing.
        lifecycleScope.launch { playNextSong() }
        lifecycleScope.launch { checkAppVersion() }

        // Initialize gradient animation
        val colorAnimator = ValueAnimator.ofArgb(
            Color.parseColor("#E91E63"), // pink
            Color.parseColor("#FF5722"), // orange
            Color.parseColor("#FF9800"), // amber
            Color.parseColor("#4CAF50"), // green
            Color.parseColor("#00BCD4"), // cyan
            Color.parseColor("#3F51B5"), // indigo
            Color.parseColor("#9C27B0"), // purple
            Color.parseColor("#E91E63")  // back to pink
        ).apply {
            // One pass through the seven colour steps takes 12 s and then repeats, so each step
            // between two listed colours lasts about 1.7 s.
            duration = 12000
            repeatCount = ValueAnimator.INFINITE
            setEvaluator(ArgbEvaluator())
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                // The background is read again on every frame, so the tint applies only while the
                // background is still a GradientDrawable.
                val drawable = binding.qrPanel.background as? GradientDrawable
                drawable?.setColor(color)
            }
        }
        colorAnimator.start()
        gradientAnimator = colorAnimator

        // Initialize pendiente greeting dismiss
        greetingHandler.postDelayed(hideGreetingPending, 7000)

        // Any earlier loop is cancelled first, so only one poll loop is tracked by pollTimerRef.
        pollTimerRef?.cancel()
        pollTimerRef = lifecycleScope.launch { poll() }

        lifecycleScope.launch {
            watchPlayback()
        }
    }

    /**
     * Cancels the jobs, animator and pending runnables that it tracks; the watchdog and the other
     * lifecycleScope coroutines end with the scope. The wake lock is released only while it is
     * held, because releasing an unheld reference-counted lock throws.
     */
    override fun onDestroy() {
        pollTimerRef?.cancel()
        greetingJob?.cancel()
        gradientAnimator?.cancel()
        greetingHandler.removeCallbacks(hideGreetingPending)
        bannerJob?.cancel(); bannerJob = null
        bannerHandler.removeCallbacks(hideBannerTask)
        wakeLock?.let {
            if (it.isHeld) it.release()
        }
        super.onDestroy()
    }

    /**
     * Returning true consumes Back and Play/Pause, so the remote cannot leave or pause the screen.
     * Next and Skip Forward go through the same guarded skip as the player's ENDED state.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // Bloquear
                true
            }
            KeyEvent.KEYCODE_MEDIA_NEXT,
            KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD -> {
                skipCurrentSong()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    // -- Experience --

    private fun applyExperience(exp: Experience) {
        // A null flag counts as off.
        tvAutoplayEnabled = exp.tvAutoplay == true

        // Brand logo
        if (!exp.brandLogo.isNullOrBlank()) {
            binding.brandLogo.load(exp.brandLogo)
            binding.brandLogo.visibility = View.VISIBLE
        } else {
            binding.brandLogo.visibility = View.GONE
        }

        // Banner
        if (!exp.tvBannerText.isNullOrBlank()) {
            binding.bannerText.visibility = View.VISIBLE
            binding.bannerText.alpha = 1f
            binding.bannerText.text = exp.tvBannerText
            // A missing size falls back to 15 sp.
            binding.bannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, exp.tvBannerFontSize?.toFloat() ?: 15f)
            try {
                // Both colours share one try, so an unparseable background colour also leaves the
                // text colour unchanged.
                binding.bannerText.setBackgroundColor(Color.parseColor(exp.tvBannerBgColor ?: "#7c3aed"))
                binding.bannerText.setTextColor(Color.parseColor(exp.tvBannerTextColor ?: "#ffffff"))
            } catch (_: Exception) {}
            // Any other value, null included, centres the text.
            binding.bannerText.gravity = when (exp.tvBannerAlign) {
                "left" -> Gravity.CENTER_VERTICAL or Gravity.START
                "right" -> Gravity.CENTER_VERTICAL or Gravity.END
                else -> Gravity.CENTER
            }
            val pos = exp.tvBannerPosition ?: "top"
            val bannerParams = binding.bannerText.layoutParams as FrameLayout.LayoutParams
            // Only "bottom" moves the banner down; every other value keeps it at the top.
            bannerParams.gravity = if (pos == "bottom") Gravity.BOTTOM else Gravity.TOP
            binding.bannerText.layoutParams = bannerParams
            bannerVisible = true
            // Removing the pending task first restarts the 5 s timer instead of stacking a second
            // hide.
            bannerHandler.removeCallbacks(hideBannerTask)
            bannerHandler.postDelayed(hideBannerTask, 5000)
        } else {
            bannerHandler.removeCallbacks(hideBannerTask)
            binding.bannerText.visibility = View.GONE
        }

        // Restaurant name
        binding.headerOverlay.visibility = View.GONE
        binding.qrRestaurantName.text = exp.name ?: ""
        try {
            // An unparseable colour is ignored and leaves the previous brand text colour in place.
            val brandColor = Color.parseColor(exp.brandColor ?: "#7C3AED")
            binding.qrBrandName.setTextColor(brandColor)
        } catch (_: Exception) {}

        // QR visibility
        binding.qrPanel.visibility = if (exp.tvShowQr) View.VISIBLE else View.GONE
    }

    /**
     * A forced update (optional false) cannot be cancelled, has no later button, and closes this
     * activity after it opens the download link. An optional update can be dismissed.
     */
    private fun showUpdateDialog(title: String, message: String, downloadUrl: String, optional: Boolean) {
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(optional)
            .setPositiveButton("Actualizar") { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
                if (!optional) finish()
            }
        if (optional) {
            builder.setNegativeButton("Despu\u00e9s", null)
        }
        builder.show()
    }

    /** Asks the server once which app versions it wants; a failed call is skipped. */
    private suspend fun checkAppVersion() {
        // A failed request returns without any dialog, and onCreate calls this only once.
        val version = try { api.getAppVersion() } catch (_: Exception) { return }
        val current = packageManager.getPackageInfo(packageName, 0).versionCode
        // Example: with minimum 10, latest 12 and installed 11, the forced dialog is skipped and
        // the optional one appears.
        if (current < version.minVersionCode) {
            showUpdateDialog("Actualizaci\u00f3n necesaria", "Esta versi\u00f3n ya no es compatible. Instala la versi\u00f3n ${version.latestVersionName} para seguir.", version.updateUrl, false)
        } else if (current < version.latestVersionCode) {
            showUpdateDialog("Nueva versi\u00f3n", "La versi\u00f3n ${version.latestVersionName} est\u00e1 disponible.", version.updateUrl, true)
        }
    }

    // -- Player --

    private fun skipCurrentSong() {
        if (playbackRequested) return
        // Nothing happens while no song is current, for example while the queue is empty.
        val song = currentSong ?: return
        playbackRequested = true
        lifecycleScope.launch { skipSong(song) }
    }

    /** Drops the given song from the queue, tells the server and moves on to the next one. */
    private suspend fun skipSong(song: QueueSong) {
        // Filtering by id removes every entry that has that id.
        queue = queue.filter { it.id != song.id }
        // Cleared before playNextSong so that the new song can be skipped in turn. The server is
        // told only after the local switch, and a failed advance is ignored.
        playbackRequested = false
        playNextSong()
        refreshQueueList()
        // A null restaurant id returns before the request is sent.
        try { api.advance(AdvanceRequest(restaurantId ?: return, song.id)) } catch (_: Exception) {}
    }

    /** Periodically loads the queue and the look from the server and advances playback. */
    private suspend fun poll() {
        while (currentCoroutineContext().isActive) {
            // A failed poll keeps the last queue; the loop tries again after the delay.
            try {
                // A null id returns from poll itself, which ends the loop.
                val response = api.poll(restaurantId ?: return)
                queue = response.queue
                applyExperience(response.experience)
            } catch (_: Exception) {}
            // Runs even after a failed request, so playback and the queue list still update from
            // the last known queue.
            playNextSong()
            refreshQueueList()
            delay(shortDelayMs)
        }
    }

    /** Skips a song whose player never got ready. */
    private suspend fun watchPlayback() {
        while (currentCoroutineContext().isActive) {
            delay(longDelayMs)
            // A song that has not reached PLAYING 20 s after it was loaded is dropped. The ticks do
            // not line up with song starts, so a song gets between 20 and 40 s to start.
            if (currentSong != null && !songStarted && SystemClock.uptimeMillis() - songLoadedAt >= longDelayMs) skipCurrentSong()
        }
    }

    private fun playNextSong() {
        // Only the head is checked. A head without a video id counts as an empty queue even if
        // later songs have one.
        val next = queue.firstOrNull()
        if (next == null || next.youtubeVideoId.isNullOrBlank()) {
            currentSong = null
            if (tvAutoplayEnabled) {
                // autoplayPending latches one autoplay attempt while the queue is empty.
                // loadAutoplay clears it after 15 s, so retries come at most every 15 s however
                // often poll runs.
                if (!autoplayPending) {
                    autoplayPending = true
                    lifecycleScope.launch { loadAutoplay() }
                }
            } else {
                // Without autoplay, the empty state is shown and the server is told that nothing
                // is playing; this repeats on every poll while the queue stays empty.
                binding.emptyState.visibility = View.VISIBLE
                reportSong(null)
            }
            return
        }
        if (restartPending) restartPending = false
        // Example: a poll that returns the same head song leaves it playing; only a new head id
        // loads a video.
        if (currentSong?.id == next.id) return
        // Until the player is ready no song becomes current; onReady calls this again.
        val youTubePlayer = player ?: return
        currentSong = next
        binding.emptyState.visibility = View.GONE
        currentSecond = 0f
        songStarted = false
        // The watchdog measures its 20 s start deadline from this moment.
        songLoadedAt = SystemClock.uptimeMillis()
        youTubePlayer.loadVideo(next.youtubeVideoId, 0f)
        reportSong(next)
        // A song without a greeting photo leaves any earlier greeting cycle running, because only
        // showGreeting and onDestroy cancel greetingJob.
        if (!next.greetingPhotoUrl.isNullOrBlank()) {
            showGreeting(next.greetingPhotoUrl, next.greetingText ?: "")
        }
    }

    /** Shows the greeting overlay for a song, restarting its show/hide cycle. */
    private fun showGreeting(photoUrl: String, text: String) {
        // Cancelling first keeps a single greeting cycle alive.
        greetingJob?.cancel()
        // Load photo
        if (photoUrl.startsWith("data:")) {
            // A data URL carries base64 image bytes after the first comma; any other string is
            // loaded through Coil.
            val bytes = Base64.decode(photoUrl.substringAfter(","), Base64.DEFAULT)
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            binding.greetingPhoto.setImageBitmap(bmp)
        } else {
            binding.greetingPhoto.load(photoUrl)
        }
        binding.greetingText.text = text
        // Starts transparent and fades in over 0.5 s.
        binding.greetingOverlay.alpha = 0f
        binding.greetingOverlay.visibility = View.VISIBLE
        binding.greetingOverlay.animate().alpha(1f).setDuration(500).start()

        greetingJob = lifecycleScope.launch { greetingAnimation() }
    }

    /**
     * After the first fade-in, the overlay stays opaque for 2 s plus 10 s, fades out over 1 s,
     * stays hidden for 20 s and then fades back in. That makes a 33 s cycle that repeats until
     * greetingJob is cancelled.
     */
    private suspend fun greetingAnimation() {
        while (currentCoroutineContext().isActive) {
            kotlinx.coroutines.delay(2000)
            if (!currentCoroutineContext().isActive) break

            // Step 1: Full opaque
            kotlinx.coroutines.delay(shortDelayMs)
            if (!currentCoroutineContext().isActive) break

            // Step 2: Fade to transparent
            withContext(Dispatchers.Main) {
                binding.greetingOverlay.animate().alpha(0f).setDuration(1000)
                    .setInterpolator(DecelerateInterpolator()).start()
            }
            kotlinx.coroutines.delay(1000)
            if (!currentCoroutineContext().isActive) break

            // Step 3: Hide + wait 20s
            withContext(Dispatchers.Main) {
                binding.greetingOverlay.visibility = View.GONE
            }
            kotlinx.coroutines.delay(longDelayMs)
            if (!currentCoroutineContext().isActive) break

            // Step 4: Show again
            withContext(Dispatchers.Main) {
                binding.greetingOverlay.alpha = 0f
                binding.greetingOverlay.visibility = View.VISIBLE
                binding.greetingOverlay.animate().alpha(1f).setDuration(1000)
                    .setInterpolator(DecelerateInterpolator()).start()
            }
        }
    }

    /** Waits before the empty queue may start another autoplay attempt. */
    private suspend fun loadAutoplay() {
        // If the queue is still empty and autoplay is on, playNextSong sets the latch again, so
        // this wait repeats every 15 s.
        delay(mediumDelayMs)
        autoplayPending = false
        playNextSong()
    }

    /** Tells the server what plays now; null when nothing does. */
    private fun reportSong(song: QueueSong?) {
        val id = restaurantId ?: return
        lifecycleScope.launch {
            try {
                // A null song sends null for every field, which is how an idle screen is reported.
                // A failed request is ignored and the list is still refreshed.
                api.reportNowPlaying(NowPlayingRequest(id, song?.youtubeVideoId, song?.songName, song?.artistName, song?.albumImage))
            } catch (_: Exception) {}
            refreshQueueList()
        }
    }

    private fun refreshQueueList() {
        // Example: a queue of six whose head is playing shows the next four, numbered 1 to 4. A
        // queue that holds only the current song hides the section.
        val upcoming = queue.filter { it.id != currentSong?.id }.take(4)
        if (upcoming.isEmpty()) {
            binding.queueSection.visibility = View.GONE
            return
        }
        binding.queueSection.visibility = View.VISIBLE
        binding.queueLabel.text = getString(R.string.tv_next_count, upcoming.size)
        // Rows are rebuilt from scratch on every call, so no row keeps an earlier song's image.
        binding.queueList.removeAllViews()
        upcoming.forEachIndexed { index, song ->
            val itemView = LayoutInflater.from(this).inflate(R.layout.item_queue_song, binding.queueList, false)
            itemView.findViewById<TextView>(R.id.queueNum).text = (index + 1).toString()
            itemView.findViewById<TextView>(R.id.queueSongName).text = song.songName
            itemView.findViewById<TextView>(R.id.queueArtistName).text = song.artistName
            val img = itemView.findViewById<ImageView>(R.id.queueImage)
            if (!song.albumImage.isNullOrBlank()) {
                img.load(song.albumImage) { transformations(CircleCropTransformation()) }
            }
            binding.queueList.addView(itemView)
        }
    }

    private fun applyFont(view: View) {
        // A restricted context gets no font, and when no typeface is available the tree is left
        // unchanged.
        val typeface = if (isRestricted) null
            else ResourcesCompat.getFont(this, R.font.madimi_one)
        if (typeface == null) return
        // Only TextView subclasses get the font; view groups are walked recursively and other
        // views are skipped.
        when (view) {
            is TextView -> view.typeface = typeface
            is ViewGroup -> {
                for (i in 0 until view.childCount) applyFont(view.getChildAt(i))
            }
        }
    }

    private fun initYouTubePlayer() {
        val playerView = binding.youtubePlayerView
        // Observing the lifecycle ties the player view to this activity's lifecycle.
        lifecycle.addObserver(playerView)
        // Uses the standard IFrame player parameters to hide player controls and video
        // annotations, restrict related videos and not force captions.
        val ytOptions = IFramePlayerOptions.Builder()
            .controls(0)
            .rel(0)
            .ivLoadPolicy(3)
            .ccLoadPolicy(0)
            .build()
        val listener = object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Until this runs, player is null and playNextSong returns before loading
                // anything.
                player = youTubePlayer
                playNextSong()
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                currentSecond = second
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                when (state) {
                    PlayerConstants.PlayerState.PLAYING -> songStarted = true
                    // A finished video goes through the same skip path, which removes it from the
                    // queue and plays the next head.
                    PlayerConstants.PlayerState.ENDED -> skipCurrentSong()
                    else -> {}
                }
            }
        }
        playerView.initialize(listener, true, ytOptions)
    }
}
