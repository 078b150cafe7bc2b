/*
 * Adapts one object to many unrelated callback and provider interfaces, with the integer kind
 * picking which role applies and target holding the wrapped object each role casts to. Each
 * secondary constructor fixes a kind and builds or stores the matching target, so calling a method
 * whose role does not match the stored target fails its cast. Some methods branch on kind
 * themselves (insets, activity results, toString), while others assume a single target type. Roles
 * cover event logging, consent status maps, a compare-and-set state flow, window insets, swipe
 * dismissal, content info and controller lists.
 */
package app.support

import A1.o_2

import E2.j

import F.t_2

import G0.S_2
import G0.T_2
import G0.s0_2

import Q.e_2
import Q.q_2
import Q.u0_2

import R.s_2

import a0.O_2
import a0.Q_2
import a0.Y_2
import a0.Z_2

import a2.F0_2
import a2.O1_2
import a2.S1_2
import a2.l0_2
import a2.z0_2

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.widget.NestedScrollView

import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.peltetix.android.easy_cool.DeviceSelectActivity
import com.peltetix.android.easy_cool.SelectSettings.SelectSettings

import f1.d_2
import f1.f_2
import f1.g_2

import h4.E_2
import h4.I_2

import java.util.EnumMap
import java.util.HashSet
import java.util.Objects

import javax.inject.Provider

import k3.n_2

/**
 * Multi-purpose wrapper: [kind] selects which behaviour applies to [target].
 */
class TaggedWrapper(
    val kind: Int,
    @JvmField var target: Any?
) : AccessibilityViewCommand,
    q_2,
    androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>,
    s0_2,
    e_2,
    S1_2,
    s_2,
    Factory<Any> {

    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 16 starts with an initial state value for the state property, kind 17 starts with an
     * empty consent map, and every other kind gets an empty HashSet.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        16 -> E_2.a(Z_2.b)
        17 -> EnumMap<F0_2, a2.h_2>(F0_2::class.java)
        else -> HashSet<Any?>()
    })

    /**
     * Copies the given entries into a fresh EnumMap, so later consent writes change the wrapper's
     * map and not the caller's.
     */
    constructor(map: EnumMap<F0_2, a2.h_2>) : this(17, EnumMap<F0_2, a2.h_2>(F0_2::class.java).apply {
        putAll(map)
    })

    constructor(text: EditText) : this(26, i1.c_2(text))

    /**
     * Rejects events with an empty name before anything is scheduled; otherwise the event is
     * wrapped in z0_2 and handed to the service's c().r for later handling.
     */
    override fun b(name: String?, mode: String?, params: Bundle?) {
        val service = target as O1_2
        if (TextUtils.isEmpty(name)) {
            // If the service has no z, an empty name returns silently with nothing logged.
            val localLog = service.z
            if (localLog != null) {
                val sLog = localLog.t
                a2.s0_2.l(sLog)
                sLog.t.b(mode, "AppId not known when logging event")
            }
            return
        }
        service.c().r(z0_2(this, name, mode, params))
    }

    override fun c(mode: Int) {
        (target as H1.c_2).c(mode)
    }

    override fun d() {
        (target as H1.c_2).d()
    }

    /**
     * Dismisses without a drag by sliding the view one full width sideways and making it
     * transparent, then reporting the dismissal to the behaviour's listener if it has one.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val behavior = target as SwipeDismissBehavior<View>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val swipeDirection = SwipeDismissBehavior.SWIPE_DIRECTION_ANY
            // Slide out towards the side the swipe direction points to
            val finalOffset = if ((swipeDirection == 0 && isRtl) ||
                (swipeDirection == 1 && !isRtl)) {
                -view.width
            } else {
                view.width
            }
            view.offsetLeftAndRight(finalOffset)
            view.alpha = 0.0f
            val listener = behavior.listener
            listener?.onDismiss(view)
            return true
        }
        // When canSwipeDismissView rejects the view, nothing is moved or notified.
        return false
    }

    override fun g(): Int {
        val layoutManager = target as S_2
        return layoutManager.o - layoutManager.C()
    }

    /**
     * Resolves the Context from the provider on every call, so each get() builds a new o_2 bound
     * to the events name.
     */
    override fun get(): Any {
        val context = (target as Provider<*>).get() as Context
        return o_2(o_2.r, context, "com.google.android.datatransport.events")
    }

    override fun o(index: Int): View {
        return (target as S_2).u(index)
    }

    override fun p(): Int {
        return (target as S_2).F()
    }

    /**
     * Bottom edge of the child including the b rect's bottom and the bottom margin, mirroring h()
     * for the top edge.
     */
    override fun r(view: View): Int {
        val layoutParams = view.layoutParams as T_2
        return view.bottom + layoutParams.b.bottom + layoutParams.bottomMargin
    }

    override fun h(view: View): Int {
        val layoutParams = view.layoutParams as T_2
        return view.top - layoutParams.b.top - layoutParams.topMargin
    }

    override fun a(): ClipData = (target as ContentInfo).clip

    override fun j(): Int = (target as ContentInfo).flags

    override fun l(): Int = (target as ContentInfo).source

    override fun k(): ContentInfo = target as ContentInfo

    /**
     * Returns the insets unchanged on every path; only the side effects differ by kind.
     */
    override fun i(v: View?, insets: u0_2): u0_2 {
        when (kind) {
            2 -> {
                val impl = insets.a
                val layout = target as CoordinatorLayout
                // Work is skipped when the insets equal the layout's last insets, which avoids a
                // relayout on repeated equal dispatches.
                if (!Objects.equals(layout.lastWindowInsets, insets)) {
                    // The layout stops drawing only when d() is not positive and it has no
                    // background to paint.
                    layout.setWillNotDraw(!(insets.d() > 0) && layout.background == null)
                    if (!impl.m()) {
                        for (i in 0 until layout.childCount) {
                            val child = layout.getChildAt(i)
                            if (!child.fitsSystemWindows || (child.layoutParams as D.f_2).a == null || !impl.m()) {
                                continue
                            }
                            break
                        }
                    }
                    layout.requestLayout()
                }
            }
            3 -> {
                // Copies the three inset values into m, n and o before calling f(), so f() sees
                // the new values.
                val nav = target as j
                nav.m = insets.a()
                nav.n = insets.b()
                nav.o = insets.c()
                nav.f()
            }
            else -> {
                val appBar = target as AppBarLayout
                // An app bar that does not fit system windows is compared against null instead of
                // the insets.
                val newInsets: u0_2? = if (appBar.fitsSystemWindows) insets else null
                if (!Objects.equals(appBar.rootWindowInsets, newInsets)) {
                    appBar.setWillNotDraw(!(appBar.statusBarForeground != null && (newInsets?.d() ?: 0) > 0))
                    appBar.requestLayout()
                }
            }
        }
        return insets
    }

    /**
     * Reads and updates the shared value in the I_2 flow, retrying the whole calculation until j()
     * accepts the swap from the value just read.
     */
    var state: Y_2
        get() = (target as I_2).h() as Y_2
        set(value) {
            val flowWithTransient = target as I_2
            var prevState: Any?
            var updatedState: Any?
            do {
                prevState = flowWithTransient.h()
                val current = prevState as Y_2?
                updatedState = when {
                    current is Q_2 -> value
                    current == Z_2.b -> value
                    current is a0.c_2 -> {
                        if (value.a > current.a) value else current
                    }
                    current is O_2 -> current
                    else -> throw NoWhenBranchMatchedException()
                }
                // The flow stores null as a surrogate symbol
                if (prevState == null) prevState = i4.c_2.b
                if (updatedState == null) updatedState = i4.c_2.b
            } while (!flowWithTransient.j(prevState, updatedState))
        }

    /**
     * Codes -30, -20, -10 and 30 map to TCF, API, MANIFEST and INITIALIZATION, 0 also maps to API,
     * and any other code stores UNSET.
     */
    fun setConsentFromCode(type: F0_2, code: Int) {
        val status = when (code) {
            -30 -> a2.h_2.TCF
            -20 -> a2.h_2.API
            -10 -> a2.h_2.MANIFEST
            30 -> a2.h_2.INITIALIZATION
            0 -> a2.h_2.API
            else -> a2.h_2.UNSET
        }
        (target as EnumMap<F0_2, a2.h_2>)[type] = status
    }

    fun setConsentStatus(type: F0_2, status: a2.h_2) {
        (target as EnumMap<F0_2, a2.h_2>)[type] = status
    }

    /**
     * Kind 5 always disconnects the settings screen's connection, then sets result 4221 and
     * finishes only when the returned data carries ReturnToSelect.
     */
    override fun onActivityResult(activityResult: androidx.activity.result.ActivityResult) {
        when (kind) {
            5 -> {
                val result = activityResult
                val activity = target as SelectSettings
                activity.app.disconnect()
                val data = result.data
                if (data != null && data.hasExtra("ReturnToSelect")) {
                    activity.setResult(4221, Intent())
                    activity.finish()
                }
            }
            else -> {
                val result = activityResult
                val activity = target as DeviceSelectActivity
                val requestCode = result.resultCode
                val returnFlag = result.data?.hasExtra("ReturnToSelect") == true
                // The device screen finishes only for result codes 100, 200, 300 or 4555 with
                // ReturnToSelect present; other codes leave it open and connected.
                if (requestCode == 100 || requestCode == 200 || requestCode == 300 || requestCode == 4555) {
                    if (returnFlag) {
                        activity.setResult(Activity.RESULT_OK, Intent())
                        activity.easyCool.disconnect()
                        activity.finish()
                    }
                }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            12 -> "ContentInfoCompat{${target as ContentInfo}}"
            // Builds a "1" prefix followed by one zzb() entry per F0_2 value in declaration order,
            // so absent types still add an UNSET entry and the length is fixed.
            17 -> {
                val sb = StringBuilder("1")
                for (type in F0_2.values()) {
                    val status = (target as EnumMap<F0_2, a2.h_2>)[type] ?: a2.h_2.UNSET
                    sb.append(status.zzb())
                }
                sb.toString()
            }
            else -> super.toString()
        }
    }

    constructor(view: NestedScrollView, button: Button) : this(7, button)

    constructor(info: ContentInfo) : this(12, info)

    companion object {
        // Volatile so a value written by one thread is seen by readers on other threads.
        @Volatile
        @JvmField
        var instance: TaggedWrapper? = null
    }

    /**
     * Only the body string survives as target; the other keys are read without storing their
     * results.
     */
    constructor(params: n_2) : this(28, null) {
        params.s("gcm.n.title")
        params.p("gcm.n.title")
        val titleArgs = params.o("gcm.n.title")
        titleArgs?.let { Array(it.size) { i -> it[i].toString() } }
        target = params.s("gcm.n.body")
        params.p("gcm.n.body")
        val bodyArgs = params.o("gcm.n.body")
        bodyArgs?.let { Array(it.size) { i -> it[i].toString() } }
        params.s("gcm.n.icon")
        // The gcm.n.sound key is read only when gcm.n.sound2 is empty, and the link falls back
        // from gcm.n.link_android to gcm.n.link the same way.
        if (TextUtils.isEmpty(params.s("gcm.n.sound2"))) {
            params.s("gcm.n.sound")
        }
        params.s("gcm.n.tag")
        params.s("gcm.n.color")
        params.s("gcm.n.click_action")
        params.s("gcm.n.android_channel_id")
        var linkUri = params.s("gcm.n.link_android")
        if (TextUtils.isEmpty(linkUri)) {
            linkUri = params.s("gcm.n.link")
        }
        if (!TextUtils.isEmpty(linkUri)) {
            Uri.parse(linkUri)
        }
        params.s("gcm.n.image")
        params.s("gcm.n.ticker")
        params.i("gcm.n.notification_priority")
        params.i("gcm.n.visibility")
        params.i("gcm.n.notification_count")
        params.h("gcm.n.sticky")
        params.h("gcm.n.local_only")
        params.h("gcm.n.default_sound")
        params.h("gcm.n.default_vibrate_timings")
        params.h("gcm.n.default_light_settings")
        params.q()
        params.m()
        params.t()
    }

    /**
     * Picks a monitor channel from the level, then a call shape from the argument count.
     */
    fun dispatchLog(level: Int, message: String?, list: List<*>, primary: Boolean, fallback: Boolean) {
        val logSource: t_2 = target as l0_2
        val monitor = (logSource.o as a2.s0_2).t
        a2.s0_2.l(monitor)
        // Level 1 uses A, 2 uses u, v or t, 4 uses B and 5 uses x, y or w; level 3 and all others
        // fall to z. For example, level 2 with primary false and fallback true selects t.
        val channel = when (level - 1) {
            0 -> monitor.A
            1 -> if (primary) monitor.u else if (!fallback) monitor.v else monitor.t
            3 -> monitor.B
            4 -> if (primary) monitor.x else if (!fallback) monitor.y else monitor.w
            else -> monitor.z
        }
        val size = list.size
        // With zero or more than three arguments only the message is logged and the list is
        // ignored.
        when (size) {
            1 -> channel.b(list[0], message)
            2 -> channel.c(list[0], list[1], message)
            3 -> channel.d(message, list[0], list[1], list[2])
            else -> channel.a(message)
        }
    }

    /**
     * Builds eight controllers in a fixed order, four of them sharing the s tracker under modes 2
     * and 3 and two other controller types.
     */
    constructor(trackers: G0.b_2) : this(22, null) {
        val controllerMode0 = d_2(trackers.q as g1.e_2, 0)
        val secondaryTrackerController = d_2(trackers.r as g1.a_2)
        val controllerMode4 = d_2(trackers.t as g1.e_2, 4)
        val battery = trackers.s as g1.e_2
        val batteryControllerMode2 = d_2(battery, 2)
        val batteryControllerMode3 = d_2(battery, 3)
        val batteryStateController = g_2(battery)
        val batteryFlagController = f_2(battery)
        // Below API 28 the last list entry is null, so the list always has eight slots.
        val networkRequestController = if (Build.VERSION.SDK_INT >= 28) {
            val context = trackers.p as Context
            e1.h_2(context.getSystemService("connectivity") as ConnectivityManager)
        } else {
            null
        }
        target = listOf<f1.e_2?>(
            controllerMode0,
            secondaryTrackerController,
            controllerMode4,
            batteryControllerMode2,
            batteryControllerMode3,
            batteryStateController,
            batteryFlagController,
            networkRequestController
        )
    }
}
