/*
 * Drives TaskRunnable through Robolectric screens, widgets, toasts, ad loaders, identifier stats
 * and a load-more layout, and checks what each kind leaves behind. Posted work runs only when a
 * test idles the main looper or advances its fake clock, so each timing check is exact.
 * ToastUtils.DEFAULT and the IdentifierStats counters are static and shared between tests.
 */
package app.tasks

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.stark.camera.kit.filter.CameraActivity
import com.stark.picselect.activity.BaseSelectActivity
import com.warkiz.widget.IndicatorSeekBar
import com.yarolegovich.discretescrollview.DiscreteScrollView
import flc.ast.activity.FormatActivity
import flc.ast.activity.PlayActivity
import flc.ast.activity.PlayerActivity
import flc.ast.activity.RecordFinishActivity
import flc.ast.activity.RecordPlayActivity
import identifier.IdentifierStats
import java.util.Date
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import ks.*
import mediation.BidAd
import mediation.BidAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Opens a player screen on a dummy path, fakes a 120 s duration and fires the prepared
     * listener by hand, which starts playback and posts the first update. After a seek to 65 s and
     * 500 ms of clock, the label must read "01:05".
     */
    private fun <T : PlayerActivity> playAt65s(type: Class<T>): PlayerActivity {
        val activity = Robolectric.buildActivity(type, Intent().putExtra(PlayerActivity.EXTRA_PATH, "a.mp4")).setup().get()
        val player = activity.mDataBinding.playerView
        shadowOf(player).setDuration(120_000)
        // The listener never reads its MediaPlayer argument, so null is enough.
        shadowOf(player).onPreparedListener.onPrepared(null)
        player.seekTo(65_000)
        idleMainLooper(500, MILLISECONDS)
        assertEquals("01:05", activity.mDataBinding.tvPlayTime.text.toString())
        return activity
    }

    @Test
    fun playerScreensShowPlaybackProgress() {
        // Both of these screens keep the base conversion: "01:05" gives 1 * 60 + 5 = 65.
        assertEquals(65, playAt65s(FormatActivity::class.java).mDataBinding.seekBar.progress)
        assertEquals(65, playAt65s(RecordFinishActivity::class.java).mDataBinding.seekBar.progress)
        // With "mmss", 65 000 ms formats as "0105", which is 105 in a whole-hour time zone, not
        // 65.
        val expected = TimeUtils.getSafeDateFormat("mmss").format(Date(65_000)).toInt()
        assertEquals(expected, playAt65s(PlayActivity::class.java).mDataBinding.seekBar.progress)
    }

    @Test
    fun recordTimersCountSecondsUntilDestroyed() {
        // setup() runs onCreate, which posts the first tick one second ahead.
        val record = Robolectric.buildActivity(RecordPlayActivity::class.java).setup()
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup()
        // Three seconds of clock run the ticks due at 1, 2 and 3 s. The two screens format the
        // same count differently.
        idleMainLooper(3, SECONDS)
        assertEquals("00:00:03", record.get().mDataBinding.tvRecordTime.text.toString())
        assertEquals("00:03", camera.get().mDataBinding.tvRecordTime.text.toString())
        record.destroy()
        camera.destroy()
        // Destroying the screens removed their pending ticks, so two more seconds leave both
        // counts at 3.
        idleMainLooper(2, SECONDS)
        assertEquals(3, RecordPlayActivity.getRecordSeconds(record.get()))
        assertEquals(3, camera.get().mRecordTime)
    }

    @Test
    fun pickerDismissesItsLoadingDialog() {
        val picker = Robolectric.buildActivity(BaseSelectActivity::class.java).setup().get()
        // Runs the posted kind-23 task, which must dismiss the dialog that onCreate showed.
        shadowOf(getMainLooper()).idle()
        assertFalse(picker.loadingDialog!!.isShowing)
    }

    @Test
    fun toastsShowMessageAndIconsAndCancelThePreviousOne() {
        TaskRunnable("plain").run()
        val plain = ShadowToast.getLatestToast()
        assertEquals("plain", plain.view!!.findViewById<TextView>(android.R.id.message).text.toString())
        // A non-null icon in slot 1 must give the next toast its styled view. The icon is reset
        // straight after the run, so later tests see no icon set.
        ToastUtils.DEFAULT.icons[1] = ColorDrawable(Color.RED)
        TaskRunnable("icon").run()
        ToastUtils.DEFAULT.icons[1] = null
        val styled = ShadowToast.getLatestToast().view!!
        assertEquals("icon", styled.findViewById<TextView>(android.R.id.message).text.toString())
        // One view of the styled layout must be shown and another one hidden.
        assertEquals(View.VISIBLE, styled.findViewById<View>(2131364047).visibility)
        assertEquals(View.GONE, styled.findViewById<View>(2131364045).visibility)
        // Showing the second toast must cancel the first one.
        assertTrue(shadowOf(plain).isCancelled)
    }

    @Test
    fun windowToastIsRemovedAfterItsDuration() {
        // With overlay drawing allowed, the "window" message must be added to the window manager
        // as one view.
        ShadowSettings.setCanDrawOverlays(true)
        TaskRunnable("window").run()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        assertEquals(1, windows.views.size)
        // A short WindowManagerToast removes itself 2000 ms after show, or 3500 ms if it is long,
        // so two seconds cover the short case.
        idleMainLooper(2, SECONDS)
        assertTrue(windows.views.isEmpty())
    }

    @Test
    fun widgetsRelayoutRearmTheirListenerAndNotifyTheCurrentItem() {
        // measure and layout clear the pending layout request, so the assertion below sees only
        // the request that kind 2 makes.
        val seekBar = IndicatorSeekBar(app).apply { measure(0, 0); layout(0, 0, 1, 1) }
        TaskRunnable(seekBar, 2).run()
        assertTrue(seekBar.isLayoutRequested)

        val host = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val title = TitleBar(app)
        val scroll = DiscreteScrollView(app)
        host.setContentView(FrameLayout(host).apply { addView(title); addView(scroll) })
        var current = -1
        scroll.addOnItemChangedListener { current = it }
        // The item-changed callback must report position 2 once the looper has run.
        scroll.scrollToPosition(2)
        shadowOf(getMainLooper()).idle()
        assertEquals(2, current)
        // The change of bounds fires TitleBar's layout listener. The listener unregisters itself
        // and posts kind 3, so the looper has work pending.
        title.layout(0, 0, 5, 5)
        assertFalse(shadowOf(getMainLooper()).isIdle)
    }

    @Test
    fun adLoadersReleaseAndDropListenersAndBidsSendTheirWin() {
        val native = KsNativeAd()
        val full = KsFullScreenVideoAd()
        val interstitial = KsInterstitialAd()
        val reward = KsRewardVideoAd()
        val ads = listOf(native, full, interstitial, reward).onEach { it.listener = Any() }
        val loaders = listOf(KsAdLoader(Any()), KsAdWrapper(Any()), KsNativeLoader(native),
            KsFullVideoLoader(full), KsInterstitialLoader(interstitial), KsRewardVideoLoader(reward))
        // Loader i runs as kind 5 + i, so the six loaders cover kinds 5 to 10 in list order.
        loaders.forEachIndexed { i, loader -> TaskRunnable(loader, 5 + i).run() }
        loaders.run {
            // The elvis chain is null only when all six references are null.
            assertNull((get(0) as KsAdLoader).loaded ?: (get(1) as KsAdWrapper).ad ?: (get(2) as KsNativeLoader).nativeAd
                ?: (get(3) as KsFullVideoLoader).fullScreenVideoAd ?: (get(4) as KsInterstitialLoader).interstitialAd
                ?: (get(5) as KsRewardVideoLoader).rewardVideoAd)
        }
        // Every ad had a listener set above, so each one must have been cleared.
        assertTrue(ads.all { it.listener == null })
        val bid = BidAdapter(BidAd(), 12.7)
        TaskRunnable(bid, 20).run()
        // A bid of 12.7 must win at 12, the price with its fraction dropped.
        assertEquals(12, bid.ad.winPrice)
    }

    @Test
    fun identifierStatsReportALoneOaidErrorOnceAndReset() {
        val stats = IdentifierStats(app)
        IdentifierStats.oaidErrorCount = 1
        TaskRunnable(stats, 11).run()
        TaskRunnable(stats, 11).run()
        // Calling single() twice requires exactly one insert holding one row. The second run,
        // after the reset, must report nothing.
        val row = shadowOf(app.contentResolver).insertStatements.single().bulkContentValues.single()
        assertEquals("0,0,0,1", row.getAsString("oaid"))
        assertEquals("0,0,0,0", row.getAsString("aaid"))
        assertEquals(0, IdentifierStats.oaidErrorCount)
    }

    @Test
    fun loadMoreCallsTheListenerOrEndsAfterTwoSeconds() {
        var loads = 0
        SmartRefreshLayout(app).apply { mLoadMoreListener = SmartRefreshLayout.OnLoadMoreListener { loads++ } }.autoLoadMore()
        val bare = SmartRefreshLayout(app)
        assertTrue(bare.autoLoadMore())
        // The bare layout has no listener and stays loading, so a second autoLoadMore is refused
        // until 2000 ms after the first one.
        idleMainLooper(1999, MILLISECONDS)
        assertEquals(1, loads)
        assertFalse(bare.autoLoadMore())
        idleMainLooper(1, MILLISECONDS)
        assertTrue(bare.autoLoadMore())
    }
}
