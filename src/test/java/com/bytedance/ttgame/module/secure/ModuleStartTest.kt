/*
 * Tests ModuleManager.start: every module's Lifecycle gets the same ModuleContext holding the app,
 * and device facts go to IlIlllIiI.a under fixed keys. The native report starts when the profiler
 * package is installed, stays off when it is not, and is stopped by release. SdkBootstrap's thread
 * helpers post to the main looper, which runs tasks only when it is idled.
 */
package com.bytedance.ttgame.module.secure

import android.content.ContextWrapper
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Looper
import android.provider.Settings
import com.bytedance.gameprotect.IlIlllIiI
import com.bytedance.ttgame.SdkTest
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.ss.cgpa.NativeDataHelp
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.main.SdkBootstrap
import java.io.File
import java.time.Duration
import com.bytedance.ttgame.module.cdkey.Lifecycle as CDKey
import com.bytedance.ttgame.module.notice.Lifecycle as Notice
import com.bytedance.ttgame.module.privacy.Lifecycle as Privacy
import com.bytedance.ttgame.module.redpacket.Lifecycle as RedPacket

@RunWith(RobolectricTestRunner::class)
class ModuleStartTest : SdkTest() {
    @Test
    fun startGivesModulesTheContextAndNativeSideTheDeviceFacts() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "aid-1")
        app.applicationInfo.nativeLibraryDir = "/lib-1"
        // received keeps values from earlier runs, so it is cleared first; reporting is turned on
        // so the test can show that start turns it off.
        IlIlllIiI.received.clear()
        NativeDataHelp.reporting = true
        ModuleManager.start(app, config())
        val contexts = listOf(CDKey.moduleContext, Notice.moduleContext, Privacy.moduleContext, RedPacket.moduleContext, Lifecycle.moduleContext)
        // All five modules share one ModuleContext whose context is the app.
        contexts.forEach { assertSame(app, it!!.context); assertSame(contexts[0], it) }
        val info = app.applicationInfo
        val sent = listOf(app.filesDir.absolutePath, "/lib-1", info.sourceDir, app.packageName, info.dataDir,
            Build.VERSION.SDK_INT.toString(), Build.DISPLAY, "aid-1", app.getExternalFilesDir(null)!!.path)
        // Keys are read in the same order as sent, so key 3 must hold /lib-1.
        assertEquals(sent, listOf(2, 3, 4, 5, 9, 10, 11, 8, 12).map { IlIlllIiI.received[it] })
        assertFalse(NativeDataHelp.reporting)
        IlIlllIiI.received.clear()
        // A context that is its own application context and has no external files dir: the library
        // dir is still sent, but key 12 is not.
        SdkBootstrap.init(object : ContextWrapper(app) {
            override fun getApplicationContext() = this
            override fun getExternalFilesDir(type: String?): File? = null
        })
        assertEquals("/lib-1", IlIlllIiI.received[3])
        assertFalse(12 in IlIlllIiI.received)
    }

    @Test
    fun profilerReportStartsWhenInstalledAndReleaseStopsIt() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.bytedance.gameprotect.profiler" })
        NativeDataHelp.reportPackage = null
        ModuleManager.start(app, config())
        val end = System.currentTimeMillis() + 5000
        // The report may start after start returns, so the test polls for up to five seconds.
        while (!NativeDataHelp.reporting && System.currentTimeMillis() < end) Thread.sleep(5)
        assertEquals(app.packageName, NativeDataHelp.reportPackage)
        assertTrue(NativeDataHelp.reporting)
        ModuleManager.release()
        assertFalse(NativeDataHelp.reporting)
    }

    @Test
    fun mainThreadAndDelayedTasks() {
        val ran = ArrayList<Any>()
        // Posted from another thread; the task runs on the main thread once the main looper is
        // idled.
        Thread { SdkBootstrap.runOnMainThread { ran.add(Thread.currentThread()) } }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Looper.getMainLooper().thread), ran)
        SdkBootstrap.runDelayed({ ran.add("late") }, 500)
        // Robolectric's clock is advanced by hand: after 499 ms the 500 ms task has not run, and
        // one more millisecond runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertEquals(1, ran.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals("late", ran[1])
    }
}
