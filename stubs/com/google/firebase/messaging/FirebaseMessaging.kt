// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, not served): a registration
// token made once per process and the set of subscribed topics, kept in memory; no messages arrive.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val topics = mutableSetOf<String>()
    val token: Task<String> = Tasks.forResult(UUID.randomUUID().toString())
    /**
     * Takes any topic name; the SDK rejects malformed ones.
     */
    @Synchronized fun subscribeToTopic(topic: String): Task<Void?> { topics += topic; return Tasks.forResult(null) }
    @Synchronized fun unsubscribeFromTopic(topic: String): Task<Void?> { topics -= topic; return Tasks.forResult(null) }

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}
