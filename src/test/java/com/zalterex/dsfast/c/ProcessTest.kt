/*
 * Tests that read real processes through /proc. A child process is started under a chosen name.
 * AndroidProcess, Cgroup and ControlGroup then parse it and survive a Parcel round trip.
 * JunkCleaner's process listing is checked to include the child only once a package of that name
 * is installed. The tests need bash and a Linux /proc on the test host.
 */
package com.zalterex.dsfast.c

import android.content.pm.PackageInfo
import android.os.Parcel
import com.sun.security.auth.module.UnixSystem
import com.zalterex.dsfast.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProcessTest {

    // A process named as an app process is: its only argument its name
    private val process = ProcessBuilder("bash", "-c", "exec -a com.example.demo cat").start()
    private val pid = process.pid().toInt()
    /**
     * The child runs as the same user as the test JVM, so this is the uid expected from /proc.
     */
    private val uid = UnixSystem().uid.toInt()

    init {
        // bash replaces itself with cat a moment after the start
        for (i in 0 until 500) {
            if (java.io.File("/proc/$pid/cmdline").readText().startsWith("com.example.demo")) break
            Thread.sleep(10)
        }
    }

    @After
    fun stop() {
        // Ends each test's child process so it does not outlive the test.
        process.destroy()
    }

    /**
     * Rewinding to 0 before reading is needed because writing leaves the position at the end; the
     * parcel is recycled after the read.
     */
    private fun <T> parcelled(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun androidProcessReadsProc() {
        val proc = AndroidProcess(pid)
        assertEquals("com.example.demo", proc.cmdline)
        assertEquals(uid, proc.status.uid)
        val copy = parcelled({ proc.writeToParcel(it, 0) }, AndroidProcess.CREATOR::createFromParcel)
        assertEquals(pid, copy.pid)
        assertEquals(proc.cmdline, copy.cmdline)
    }

    @Test
    fun cgroupFindsControllersExactly() {
        val cgroup = Cgroup.forPid(pid)
        cgroup.groups.clear()
        // Replaces the parsed groups with fixed lines. findGroup matches a whole controller within
        // the comma-separated list: "cpuacct" finds the first group, but the full "cpu,cpuacct"
        // and the prefix "cpua" find nothing.
        cgroup.groups.add(ControlGroup("4:cpu,cpuacct:/apps"))
        cgroup.groups.add(ControlGroup("2:memory:/"))
        assertSame(cgroup.groups[0], cgroup.findGroup("cpuacct"))
        assertSame(cgroup.groups[1], cgroup.findGroup("memory"))
        assertNull(cgroup.findGroup("cpu,cpuacct"))
        assertNull(cgroup.findGroup("cpua"))

        val copy = parcelled({ cgroup.writeToParcel(it, 0) }, Cgroup.CREATOR::createFromParcel)
        assertEquals(cgroup.content, copy.content)
        // The copy carries the replaced groups, so the parcel holds the group list and not only
        // the content.
        assertEquals(listOf("cpu,cpuacct" to "/apps", "memory" to "/"), copy.groups.map { it.controllers to it.group })
    }

    @Test
    fun badCgroupLinesAreSkipped() {
        // A non-numeric id and an empty line each throw.
        assertTrue(runCatching { ControlGroup("x:cpu:/") }.isFailure)
        assertTrue(runCatching { ControlGroup("") }.isFailure)
        val own = Cgroup.forPid(pid)
        // The child's real cgroup file yields one group per non-empty line.
        assertEquals(own.content.lines().count { it.isNotEmpty() }, own.groups.size)
    }

    @Test
    fun runningProcessesAreThoseOfInstalledPackages() {
        // The child is not listed until a package with its name is installed. After that, both
        // listings report its name and uid.
        assertTrue(JunkCleaner.listAndroidProcesses().none { it.pid == pid })
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.demo" })

        val listed = JunkCleaner.listAndroidProcesses().single { it.pid == pid }
        assertEquals("com.example.demo" to uid, listed.name to listed.uid)
        val info = JunkCleaner.getRunningAppProcesses(app).single { it.pid == pid }
        assertEquals("com.example.demo" to uid, info.processName to info.uid)
    }
}
