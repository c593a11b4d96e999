/*
 * Each run fetches the blog feed, takes its first item as the newest post and compares that post's
 * guid with the one stored in the "tasks" preferences. A new guid is stored and then posted as a
 * notification that opens OverviewActivity with navigate=blog. A failed or empty fetch returns
 * retry, so WorkManager runs the work again later.
 */
package com.sydetia.sydetia.backgroundTasks.blog

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.haroldadmin.cnradapter.NetworkResponse
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.repository.BlogAPI
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import kotlinx.coroutines.runBlocking

/**
 * Periodic check of the blog feed, scheduled by OverviewActivity. A post newer than the last one
 * seen is notified on the "blog_notif" channel; tapping it opens the blog tab of the overview.
 */
class BlogWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val blogApi = RetrofitInstance.getBlogInstance(applicationContext).create(BlogAPI::class.java)
        // doWork already runs off the main thread, so blocking on the suspend call here waits for
        // the response without freezing the UI.
        val response = runBlocking { blogApi.getBlogDetails() }
        val post = (response as? NetworkResponse.Success)?.body?.items?.firstOrNull() ?: return Result.retry()
        val prefs = applicationContext.getSharedPreferences("tasks", Context.MODE_PRIVATE)
        // The same post is notified once only.
        if (post.guid == prefs.getString("lastBlogPost", null)) return Result.success()
        // The guid is saved before notifying, so the next run treats this post as seen even if
        // this run stops after this point.
        prefs.edit().putString("lastBlogPost", post.guid).apply()
        val intent = Intent(applicationContext, OverviewActivity::class.java).putExtra("navigate", "blog")
        val builder = NotificationCompat.Builder(applicationContext, "blog_notif")
            .setSmallIcon(R.drawable.rocket_outline)
            .setContentTitle(post.title)
            .setContentText(post.author)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(PendingIntent.getActivity(applicationContext, 1, intent, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
        // The id is the current time truncated to an Int, so a later post usually adds a new
        // notification instead of replacing the earlier one.
        NotificationManagerCompat.from(applicationContext).notify(System.currentTimeMillis().toInt(), builder.build())
        return Result.success()
    }
}
