/*
 * Runs one of many small operations, picked by an integer action code, on an untyped target
 * object, so a single Runnable class can be posted for all of them. Each branch casts the target
 * to the type that branch expects, so the action and target must match or the cast throws. The
 * secondary constructors fix the codes at 0 and 2. Codes 17 to 28 each forward the target to a
 * single external call, and any other code falls into the last branch.
 */
package app.dispatch2

import android.app.Activity
import android.content.Intent
import android.os.Trace
import android.view.MotionEvent
import androidx.lifecycle.C_2
import com.google.android.gms.internal.play_billing.D_2
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout
import app.adevents.AdEventTarget
import app.ads.AdManager
import app.callbacks.CallbackRunnable
import app.puzzle.CategoryActivity
import app.dispatch1.TaskRunnable
import app.dispatch3.AdSlotsHolder
import app.dispatch3.AudioPlayer
import app.dispatch4.WorkScheduler
import app.executor.SerialExecutor
import app.gallery.GalleryScreen
import app.gallery.ImageUpdateTask
import app.game.GameAdListener
import app.game.GameScreen
import app.game.IntentLaunchCallback
import app.host.HostController
import app.images.ImageGroup
import app.images.ImageItem
import app.puzzle.ui.PuzzleActivity
import app.metadata.MetadataReader
import app.platform.SocketPlatform
import app.screens.IntroScreen
import app.settings.SettingsHolder
import app.start.StartScreen
import app.typeface.TypefaceFactory
import kotlin.jvm.internal.t_2
import org.alrebex.puzzles.ActivityMain
import org.alrebex.puzzles.App
import org.alrebex.puzzles.base.provider.net.HostColor
import puzzle.view.GameRunnable
import yads.ac2
import yads.c43
import yads.d43
import yads.dd0
import yads.ek0
import yads.fd0
import yads.if_
import yads.kb0
import yads.mh3
import yads.oh0
import yads.pb3
import yads.r62
import yads.rp2
import yads.t61
import yads.t62
import yads.zc0

/**
 * The action selects the branch and fixes the type the target must have. Because every branch
 * casts, a null target fails in all of them.
 */
class DispatchRunnable(val action: Int, val target: Any?) : Runnable {

    /**
     * Builds the action 0 task, which clears both references held by the given GestureState.
     */
    constructor(state: GestureState, event: MotionEvent) : this(0, state)

    /**
     * Builds the action 2 task, which shows the banner for this activity.
     */
    constructor(activity: Activity) : this(2, activity)

    override fun run() {
        when (action) {
            0 -> (target as GestureState).run {
                second = null
                first = null
            }
            1 -> (target as ActivityMain).run {
                // Any exception while opening the hint screen is logged, and the activity finishes
                // instead of the exception propagating.
                try {
                    // A clone is passed, so the shared template intent in App is not the object
                    // the receiver gets.
                    openScreen(App.hintIntent.clone() as Intent, null)
                } catch (e: Exception) {
                    SettingsHolder.config.logException(e)
                    finish()
                }
            }
            2 -> {
                val slot = AdSlotsHolder.SLOTS
                // The slot platform is created lazily on the first run and reused on later runs.
                if (slot.adSlot == null) {
                    slot.adSlot = SocketPlatform()
                }
                val platform = slot.adSlot as SocketPlatform
                // Setup and createBanner run only while bannerView is null. Otherwise only
                // showBanner runs.
                if (platform.bannerView == null) {
                    platform.group = target as Activity
                    platform.adUnitId = "<BANNER_AD_UNIT_ID>"
                    platform.sizeSpec = "60%_100%"
                    platform.position = 21
                    AdManager.instance.createBanner(platform)
                }
                AdManager.instance.showBanner(slot.adSlot as SocketPlatform)
            }
            3 -> (target as WorkScheduler).run {
                // Posts a code 4 TaskRunnable for this scheduler. The executor must be a
                // SerialExecutor or the cast throws.
                val task = TaskRunnable(4, this)
                (executor as SerialExecutor).post(task)
            }
            4 -> (target as ViewPagerFixedSizeLayout).requestLayout()
            5 -> (target as IntroScreen).run {
                // The result code is set before finishing, so the caller receives 21.
                resultCode = 21
                finish_fun()
            }
            6 -> (target as GameScreen).run {
                // Each load gets a fresh SocketPlatform whose listener, GameAdListener code 1,
                // refers back to this screen.
                AdManager.instance.loadInterstitial(SocketPlatform().apply {
                    adUnitId = "<INTERSTITIAL_AD_UNIT_ID>"
                    group = this@run.activity
                    listener = GameAdListener(1, this@run)
                })
            }
            7 -> (target as IntentLaunchCallback).run {
                // Works on a clone of the interstitial intent and fills it with the stringId from
                // the launch intent plus the puzzle's stats.
                val sub = App.interstitialIntent.clone() as Intent
                sub.apply {
                    val map = screen.launchIntent
                    putExtra("stringId", map.getStringExtra("stringId"))
                    // This extra carries the element count as a String, while extra_elements_count
                    // carries it as an Int. For example, 4 rows by 5 columns gives "20" and 20.
                    putExtra("extra_str_count_elements", screen.puzzleView.getPuzzle().grid.let { (it.rows * it.columns).toString() })
                    putExtra("extra_game_url", screen.gameUrl)
                    putExtra("extra_game_time", screen.puzzleView.getPuzzle().elapsedTime)
                    putExtra("extra_elements_count", screen.puzzleView.getPuzzle().grid.let { it.columns * it.rows })
                    putExtra("extra_elements_rotate", screen.puzzleView.getPuzzle().rotateElements)
                }
                // Request code 1 identifies this launch when the result comes back.
                screen.launchForResult(sub, 1)
            }
            8 -> (target as IntentLaunchCallback).run {
                SettingsHolder.config.log("ScreenGame", "Load puzzle and setContentView")
                // The content view is always set, but the game starts only if this screen is the
                // activity's current screen.
                screen.setContentView(screen.puzzleView)

                if (screen.activity.currentScreen() === screen) {
                    screen.gameStarted = true
                    screen.puzzleView.puzzle.run {
                        val puzzle = this
                        active = true
                        // The first GameRunnable is posted one second later, and only for a puzzle
                        // that is started and not finished. lastTickTime is set to now just
                        // before.
                        if (started && !finished) {
                            lastTickTime = System.currentTimeMillis()
                            handler.postDelayed(GameRunnable(puzzle, 0), 1000L)
                        }
                    }
                }
            }
            9 -> (target as StartScreen).run {
                launch(App.optionsIntent.clone() as Intent)
            }
            10 -> (target as CategoryActivity).run {
                // Copies the extra list. If the extra is missing, the copy throws.
                val categoryList = ArrayList(launchIntent.getStringArrayListExtra("extra_category_list"))
                val popupColorsList = HostColor.values().asList()
                val popupColors = ArrayList<String>()
                for (host in popupColorsList) {
                    when (host) {
                        // Black, grayscale and transparent are left out. Every other HostColor
                        // name is added in enum order.
                        HostColor.black, HostColor.grayscale, HostColor.transparent -> {}
                        else -> popupColors.add(host.toString())
                    }
                }
                menuScreen.managerColor.updateItems(popupColors)
                menuScreen.managerCategory.updateItems(categoryList)
            }
            11 -> (target as GalleryScreen).run {
                for (group in menuScreen.managerImage.images as ArrayList<ImageGroup>) {
                    // Only the first item of each group is updated. An empty group makes this
                    // index throw.
                    val item = group.items[0] as ImageItem
                    item.update(ImageUpdateTask(this, item, 1))
                }
            }
            12 -> (target as PuzzleActivity).run {
                settingsCount = ui.countFor(level, cutMode)
            }
            13 -> (target as androidx.activity.m_2).run {
                // Runs c at most once and then clears it. If run throws, c stays set.
                val pending = c
                if (pending != null) {
                    pending.run()
                    c = null
                }
            }
            14 -> (target as androidx.emoji2.text.n_2).run {
                synchronized(e) {
                    // With i null, nothing is fetched and run returns early.
                    if (i == null) {
                        return
                    }
                }
                try {
                    val fontRequestResult = d()
                    val resultCode = fontRequestResult.resultCode
                    // A result code of 2 still reaches the non-zero check below and throws after
                    // the wait.
                    if (resultCode == 2) {
                        // Only waits for the lock to be free
                        synchronized(e) {}
                    }
                    if (resultCode != 0) {
                        throw RuntimeException(
                            "fetchFonts result is not OK. ($resultCode)"
                        )
                    }
                    val emojiCompat = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        // The typeface and the buffer are both required. If either is null, the
                        // exception sends control to the failure path.
                        val typeface = TypefaceFactory.impl.createTypeface(b, arrayOf(fontRequestResult), 0)
                        val buffer = D_2.z(b, fontRequestResult.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            // Trace sections are nested, and each endSection sits in a finally
                            // block, so they stay balanced even when building throws.
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            AudioPlayer(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The outcome goes to i only if i is still non-null under lock e. b() is then
                    // called on both the success and the failure path.
                    synchronized(e) {
                        i?.B(emojiCompat)
                    }
                    b()
                } catch (throwable: Throwable) {
                    synchronized(e) {
                        i?.A(throwable)
                    }
                    b()
                }
            }
            15 -> (target as C_2).run {
                val resumedCount = c
                val registry = g
                // With c = 0 and b = 0, ON_PAUSE and then ON_STOP are passed to g, in that order.
                // With c = 1, b = 0 and d already true, only ON_STOP is passed.
                if (resumedCount == 0) {
                    d = true
                    registry.c(androidx.lifecycle.m_2.ON_PAUSE)
                }
                if (b == 0 && d) {
                    registry.c(androidx.lifecycle.m_2.ON_STOP)
                    e = true
                }
            }
            16 -> (target as HostController).run {
                // Dispatches event 1028 with a CallbackRunnable(29) to the current target, then
                // notifies the observer of the change.
                dispatchEvent(currentTarget(), 1028, CallbackRunnable(29))
                observer.notifyChanged()
            }
            // Each of these codes hands the target to one external call, so the cast type must
            // match that call exactly.
            17 -> ac2.a(target as ac2)
            18 -> c43.a(target as d43)
            19 -> (target as dd0).a()
            20 -> ek0.a(target as ek0)
            21 -> fd0.a(target as zc0)
            22 -> if_.a(target as AdEventTarget)
            23 -> (target as kb0).d()
            24 -> mh3.a(target as mh3)
            25 -> oh0.b(target as t_2<*, *>)
            26 -> pb3.a(target as pb3)
            27 -> r62.a(target as t62)
            28 -> (target as rp2).b()
            else -> t61.a(target as t61)
        }
    }
}
