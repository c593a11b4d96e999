package com.sydetia.sydetia

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.scottyab.rootbeer.RootBeer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Shared set-up of the tests: the replacement server, a clean database, a signed-in user, the main looper. */
object TestSupport {
    /** Starts the replacement server once for the JVM and points the app's hosts at it. */
    fun server(): String = server.StubServer.start().also { System.setProperty("sydetia.server", it) }

    /** Empties the database and signs out. */
    fun reset() {
        // Signs out before the database is cleared.
        FirebaseAuth.getInstance().signOut()
        FirebaseDatabase.getInstance().reference.setValue(null)
        // Runs the value-listener posts that clearing the database queues on the main looper.
        idle()
    }

    /** Gives the active network the Wi-Fi transport and internet capability a connected device reports (Robolectric's default lacks them). */
    fun connectWifi() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI); shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    /** Signs a fresh email user in and returns its uid. */
    fun signIn(): String {
        // nanoTime keeps each email unique. Accounts persist for the whole process, and a reused
        // email is refused as already in use.
        val email = "user${System.nanoTime()}@example.com"
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123")
        idle()
        // The !! fails the test when account creation did not sign the user in.
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    /** Runs a worker off the main thread, as WorkManager does, while the main looper keeps turning. */
    fun runWorker(create: (WorkerParameters) -> ListenableWorker): ListenableWorker.Result {
        // SynchronousExecutor runs the worker's background tasks on the calling thread. The two
        // trailing lambdas answer progress and foreground updates with futures that are never
        // completed.
        val exec = SynchronousExecutor()
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, exec,
            WorkManagerTaskExecutor(exec), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        // startWork() runs on its own thread so that this thread can keep turning the main looper;
        // otherwise a worker waiting on main-thread callbacks would never finish.
        val result = Executors.newSingleThreadExecutor().submit<ListenableWorker.Result> { create(params).startWork().get() }
        // There is no timeout: a worker that never completes hangs the test.
        while (!result.isDone) idle(2)
        return result.get()
    }

    /** Lets the main looper run, and gives background work (network calls) time to post back. */
    fun idle(rounds: Int = 1) = repeat(rounds) {
        // Each round moves looper time on by 200 ms, so idle(2) is 400 ms of looper time and 200
        // ms of real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // With several rounds, each also sleeps 100 ms so network threads get real time to post
        // back; a single round does not sleep.
        if (rounds > 1) Thread.sleep(100)
    }
}

/** Presents a clean device to the root-detection library; only tests use it (@Config(shadows=..., instrumentedPackages=["com.scottyab.rootbeer"])). */
@Implements(RootBeer::class)
class CleanDeviceRootBeer {
    @Implementation
    fun isRooted(): Boolean = false
}

/** Retrofit on a device (its Platform.Android) runs Call callbacks on the main thread; on the JVM it would use OkHttp's.
 *  Test-only (@Config(shadows=..., instrumentedPackages=["retrofit2"])). */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class AndroidRetrofitPlatform {
    @Implementation
    fun defaultCallbackExecutor(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
