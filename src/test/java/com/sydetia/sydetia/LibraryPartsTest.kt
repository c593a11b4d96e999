/*
 * Tests small library parts in isolation under Robolectric: the emoji text-view helper and text
 * watcher, network constraint controllers for WorkManager specs, a ViewModel factory builder, an
 * HTTP header reader, a broadcast receiver registry and an exception-suppressing strategy. Emoji
 * tests install an EmojiCompat whose one-emoji metadata is built in memory and loaded only when
 * the test says so, which lets them check behaviour before and after loading; tearDown removes it
 * again. NetRegistry adapts ReceiverRegistry so tests can switch it active and add or remove
 * listeners, while counting registered StateReceivers shows when it is registered.
 */
package com.sydetia.sydetia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.EmojiSpan
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.flatbuffer.FlatBufferBuilder
import androidx.emoji2.text.flatbuffer.MetadataItem
import androidx.emoji2.text.flatbuffer.MetadataList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.NetworkType.CONNECTED
import androidx.work.NetworkType.METERED
import androidx.work.NetworkType.NOT_ROAMING
import androidx.work.NetworkType.UNMETERED
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.broadcast.ReceiverListener
import app.broadcast.ReceiverRegistry
import app.io.http.HeaderReader
import app.util.compat.SuppressingStrategy
import app.viewmodel.ViewModelFactoryBuilder
import common.ReceiverCallback
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import text.emoji.widget.EmojiTextViewHelper
import work.constraints.ConstraintController
import work.constraints.NetworkConnectedController
import work.constraints.NetworkMeteredController
import work.constraints.NetworkNotRoamingController
import work.constraints.NetworkUnmeteredController
import java.io.EOFException

/**
 * Key under which the factory test passes a constructor argument through CreationExtras.
 */
private val KEY = object : CreationExtras.Key<String> {}
/**
 * Records what its initializer was given, so tests can tell which initializer ran.
 */
private class Named(val name: String?) : ViewModel()
/**
 * Never registered with the factory, so asking for it must throw.
 */
private class Other : ViewModel()

/** A registry for connectivity broadcasts that hands each broadcast's action to its listeners. */
private class NetRegistry(context: Context) : ReceiverRegistry(object : ReceiverCallback {},
    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), context) {
    // Last value passed to turn; listen reuses it, so adding or removing a listener does not
    // change the active flag.
    var on = false
    override fun onReceive(context: Context, intent: Intent) = dispatch(intent.action)
    fun turn(active: Boolean) = setActive(active.also { on = it })
    // also changes the listener set first, then setActive is called with the unchanged flag, so
    // the registry re-evaluates registration after the change.
    fun listen(l: ReceiverListener, add: Boolean) = setActive(on.also { if (add) listeners.add(l) else listeners.remove(l) })
}

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val emoji = "\uD83D\uDE00"

    /**
     * Removes the installed EmojiCompat so the next test starts unconfigured.
     */
    @After fun tearDown() { EmojiCompat.reset(null as EmojiCompat?) }

    /**
     * Runs all tasks queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** EmojiCompat whose metadata (one emoji, U+1F600) loads when the returned call runs. */
    private fun emojiCompat(): () -> Unit {
        // Builds in memory a FlatBuffers metadata list whose single item maps codepoint 0x1F600.
        val b = FlatBufferBuilder()
        val item = MetadataItem.createMetadataItem(b, 1, true, 1, 1, 10, 10, MetadataItem.createCodepointsVector(b, intArrayOf(0x1F600)))
        b.finish(MetadataList.createMetadataList(b, 1, MetadataList.createListVector(b, intArrayOf(item)), 0))
        // MetadataRepo's constructor taking a typeface and a list is not public, so it is called
        // by reflection.
        val repo = MetadataRepo::class.java.getDeclaredConstructor(Typeface::class.java, MetadataList::class.java)
            .apply { isAccessible = true }.newInstance(Typeface.DEFAULT, MetadataList.getRootAsMetadataList(b.dataBuffer()))
        var done: EmojiCompat.MetadataRepoLoaderCallback? = null
        // With the manual strategy nothing loads until load() is called, and the loader only keeps
        // the callback, so the repo arrives when the returned function runs; setReplaceAll(true)
        // has every emoji replaced with a span.
        EmojiCompat.reset(object : EmojiCompat.Config(EmojiCompat.MetadataRepoLoader { done = it }) {}
            .setReplaceAll(true).setMetadataLoadStrategy(EmojiCompat.LOAD_STRATEGY_MANUAL))
        // Calls load, hands the repo to the captured callback and idles so queued processing runs.
        return { EmojiCompat.get().load(); done!!.onLoaded(repo); idle() }
    }

    /**
     * Puts the view in a fresh activity's layout and idles, so it is attached as in an app.
     */
    private fun <T : TextView> attached(view: T): T = view.also {
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(LinearLayout(it.context).apply { addView(it) })
        idle()
    }

    /**
     * Counts EmojiSpans in the text; text without spans counts as 0.
     */
    private fun spans(text: CharSequence) = (text as? Spanned)?.getSpans(0, text.length, EmojiSpan::class.java)?.size ?: 0
    /**
     * Matched by simple class name.
     */
    private fun hasEmojiFilter(tv: TextView) = tv.filters.any { it.javaClass.simpleName == "EmojiInputFilter" }
    /**
     * Text as the transformation method would render it, or s unchanged when none is set.
     */
    private fun TextView.shown(s: String) = transformationMethod?.getTransformation(s, this) ?: s

    /**
     * Covers the helper with all-caps support: filters added once, text processed once loading
     * ends, spans kept under all caps, and switching off and on.
     */
    @Test
    fun emojiHelperAddsFilterAllCapsAndEnabling() {
        val load = emojiCompat()
        val tv = attached(TextView(app))
        val helper = EmojiTextViewHelper(tv, true)
        tv.filters = helper.getFilters(tv.filters)
        // A second getFilters call returns the same array, so the filter is added only once.
        assertSame(tv.filters, helper.getFilters(tv.filters))
        tv.text = "a$emoji"
        assertEquals(0, spans(tv.text))
        load()
        assertEquals(1, spans(tv.text)) // text set while loading is processed once EmojiCompat has loaded
        tv.isAllCaps = true
        helper.setAllCaps(true)
        // The all-caps transformation upper-cases the letters and still emoji-processes the
        // result.
        assertEquals("AB$emoji", tv.shown("ab$emoji").toString())
        assertEquals(1, spans(tv.shown("ab$emoji")))
        helper.setEnabled(false)
        // Disabling removes the filter and stops processing both in the transformation and for
        // newly set text.
        assertFalse(hasEmojiFilter(tv))
        assertEquals(0, spans(tv.shown("ab$emoji")))
        tv.text = emoji
        assertEquals(0, spans(tv.text))
        // Re-enabling restores processing for new text and for the transformation.
        helper.setEnabled(true)
        tv.text = "b$emoji"
        assertEquals(1, spans(tv.text))
        assertEquals(1, spans(tv.shown(emoji)))
    }

    /**
     * Covers waiting for configuration, password fields and EmojiTextWatcher's enabled flag.
     */
    @Test
    fun emojiHelperWaitsForConfigurationSkipsPasswordsAndWatcherFollowsEnabling() {
        EmojiCompat.reset(null as EmojiCompat?)
        val tv = attached(TextView(app))
        val helper = EmojiTextViewHelper(tv, false)
        val filters = tv.filters
        // With no EmojiCompat configured, getFilters adds nothing and setEnabled installs no
        // transformation.
        assertSame(filters, helper.getFilters(filters))
        helper.setEnabled(true)
        assertEquals(null, tv.transformationMethod)
        emojiCompat()()
        tv.transformationMethod = PasswordTransformationMethod.getInstance()
        // Once configured, enabling adds the filter but leaves a password transformation in place.
        helper.setEnabled(true)
        assertTrue(hasEmojiFilter(tv))
        assertSame(PasswordTransformationMethod.getInstance(), tv.transformationMethod)

        val et = attached(EditText(app))
        // EmojiTextWatcher is not public, so it is built and toggled by reflection.
        val watcher = Class.forName("text.emoji.widget.EmojiTextWatcher")
            .getDeclaredConstructor(EditText::class.java, Boolean::class.javaPrimitiveType).apply { isAccessible = true }
            .newInstance(et, false) as TextWatcher
        val setEnabled = watcher.javaClass.getDeclaredMethod("setEnabled", Boolean::class.javaPrimitiveType).apply { isAccessible = true }
        et.addTextChangedListener(watcher)
        et.append(emoji)
        assertEquals(1, spans(et.text))
        setEnabled(watcher, false)
        et.append(emoji)
        // While disabled, the appended emoji stays unprocessed.
        assertEquals(1, spans(et.text))
        setEnabled(watcher, true)
        // Re-enabling processes the whole text, so both emoji now have spans.
        assertEquals(2, spans(et.text))
    }

    /**
     * Work spec whose only constraint is the given network type.
     */
    private fun spec(type: NetworkType) = WorkSpec("id", "Worker").apply { constraints = Constraints.Builder().setRequiredNetworkType(type).build() }
    private fun controllers(): Map<NetworkType, ConstraintController<NetworkState>> {
        // All four controllers share one task executor that runs inline.
        val ex = WorkManagerTaskExecutor(SynchronousExecutor())
        return mapOf(CONNECTED to NetworkConnectedController(app, ex), METERED to NetworkMeteredController(app, ex),
            UNMETERED to NetworkUnmeteredController(app, ex), NOT_ROAMING to NetworkNotRoamingController(app, ex))
    }
    /**
     * The network types whose controller reports its spec constrained in this state.
     */
    private fun unmet(state: NetworkState) = controllers().filter { (t, c) -> c.isWorkSpecConstrained(spec(t), state) }.keys

    /**
     * NetworkState's arguments are connected, validated, metered and not roaming; a connected,
     * validated, unmetered, non-roaming network fails only the METERED requirement.
     */
    @Test
    fun networkControllersTellUnmetConstraints() {
        assertEquals(setOf(METERED), unmet(NetworkState(true, true, false, true)))
    }

    /**
     * Disconnected fails all four; connected but unvalidated fails CONNECTED and METERED; metered
     * and roaming fails UNMETERED and NOT_ROAMING. The CONNECTED controller ignores a spec needing
     * no network, while the UNMETERED controller also constrains TEMPORARILY_UNMETERED work when
     * the network is down.
     */
    @Test
    fun networkControllersRules() {
        assertEquals(setOf(CONNECTED, METERED, UNMETERED, NOT_ROAMING), unmet(NetworkState(false, true, false, true)))
        assertEquals(setOf(CONNECTED, METERED), unmet(NetworkState(true, false, false, true)))
        assertEquals(setOf(UNMETERED, NOT_ROAMING), unmet(NetworkState(true, true, true, false)))
        val c = controllers()
        val down = NetworkState(false, false, false, false)
        assertFalse(c.getValue(CONNECTED).isWorkSpecConstrained(spec(NetworkType.NOT_REQUIRED), down))
        assertTrue(c.getValue(UNMETERED).isWorkSpecConstrained(spec(NetworkType.TEMPORARILY_UNMETERED), down))
    }

    /**
     * Named gets its argument from CreationExtras through KEY, and an unregistered class makes the
     * factory throw IllegalArgumentException.
     */
    @Test
    fun viewModelFactoryCreatesRegisteredModelsOnly() {
        val builder = ViewModelFactoryBuilder().apply { addInitializer(Named::class) { Named(it[KEY]) } }
        val provider = ViewModelProvider(ViewModelStore(), builder.build(), MutableCreationExtras().apply { set(KEY, "given") })
        assertEquals("given", provider[Named::class.java].name)
        assertThrows(IllegalArgumentException::class.java) { provider[Other::class.java] }
    }

    /**
     * A second initializer for Named replaces the first, and build takes a snapshot, so Other
     * added afterwards is unknown to the factory.
     */
    @Test
    fun viewModelFactoryUsesLastInitializerAndIgnoresLaterOnes() {
        val builder = ViewModelFactoryBuilder()
        builder.addInitializer(Named::class) { Named("first") }
        builder.addInitializer(Named::class) { Named("last") }
        val factory = builder.build()
        builder.addInitializer(Other::class) { Other() }
        assertEquals("last", ViewModelProvider(ViewModelStore(), factory)[Named::class.java].name)
        assertThrows(IllegalArgumentException::class.java) { ViewModelProvider(ViewModelStore(), factory)[Other::class.java] }
    }

    /**
     * An okio Buffer serves as the byte source.
     */
    private fun source(text: String) = Buffer().writeUtf8(text)

    /**
     * Reading stops at the blank line, leaving the body unread, and header lookup ignores the case
     * of names.
     */
    @Test
    fun headerReaderReadsHeaderBlock() {
        val headers = HeaderReader(source("Content-Type: text/html\r\nX-Id: 7\r\n\r\nbody\n")).readHeaders()
        assertEquals(listOf("Content-Type: text/html", "X-Id: 7"), headers.lines)
        assertEquals("text/html", headers["content-type"])
    }

    /**
     * Each line is 60,001 characters with its newline; four lines total 240,004 and are read, five
     * total 300,005 and end in EOFException, so the cap on the whole block lies between those
     * sums.
     */
    @Test
    fun headerReaderLimitsTotalHeaderLength() {
        val line = "X: " + "v".repeat(59_997) + "\n"
        assertEquals(4, HeaderReader(source(line.repeat(4) + "\n")).readHeaders().lines.size)
        assertThrows(EOFException::class.java) { HeaderReader(source(line.repeat(5) + "\n")).readHeaders() }
    }

    /**
     * Counts receivers registered with the application whose class is named StateReceiver.
     */
    private fun receivers() = shadowOf(app).registeredReceivers.count { it.broadcastReceiver.javaClass.simpleName == "StateReceiver" }
    /**
     * Sends a connectivity broadcast and idles so it is delivered.
     */
    private fun broadcast() { app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); idle() }

    /**
     * Nothing is registered before turning on; once active, a broadcast's action reaches the added
     * listener.
     */
    @Test
    fun receiverRegistryRegistersWhileActiveAndDispatches() {
        val got = mutableListOf<Any?>()
        val registry = NetRegistry(app)
        assertEquals(0, receivers())
        registry.turn(true)
        registry.listen(ReceiverListener { got += it }, true)
        broadcast()
        assertEquals(listOf<Any?>(ConnectivityManager.CONNECTIVITY_ACTION), got)
    }

    /**
     * Turning on twice registers one receiver; turning off keeps it while a listener remains,
     * removing the last listener unregisters it, and adding one registers again even while turned
     * off.
     */
    @Test
    fun receiverRegistryKeepsOneReceiverWhileListenedAndUnregistersWhenIdle() {
        val registry = NetRegistry(app)
        val listener = ReceiverListener { }
        registry.turn(true)
        registry.turn(true)
        assertEquals(1, receivers())
        registry.listen(listener, true)
        registry.turn(false)
        assertEquals(1, receivers())
        registry.listen(listener, false)
        assertEquals(0, receivers())
        registry.listen(listener, true)
        assertEquals(1, receivers())
    }

    /**
     * The second exception is attached to the first as its only suppressed exception.
     */
    @Test
    fun suppressingStrategyAddsSuppressedException() {
        val cause = IllegalStateException("cause")
        val extra = java.io.IOException("extra")
        SuppressingStrategy().addSuppressed(cause, extra)
        assertSame(extra, cause.suppressed.single())
    }
}
