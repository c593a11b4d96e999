// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served): an in-memory JSON tree
// at slash paths with Query, DatabaseReference, DataSnapshot, ValueEventListener and DatabaseError. Writes replace
// the changed path's maps (copy on write), so a snapshot never changes; value listeners whose location changed get
// the new snapshot posted to the main looper, as Firebase delivers events on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonElement

internal object Db {
    val gson = Gson()
    private var root: Any? = null
    private class Reg(val q: Query, val l: ValueEventListener)
    private val regs = mutableListOf<Reg>()

    fun split(p: String) = p.split('/').filter { it.isNotEmpty() }
    fun at(v: Any?, p: List<String>): Any? = p.fold(v) { n, k -> (n as? Map<*, *>)?.get(k) }
    @Synchronized fun read(p: List<String>) = at(root, p)

    private fun put(v: Any?, p: List<String>, x: Any?): Any? {
        if (p.isEmpty()) return x
        @Suppress("UNCHECKED_CAST") val m = LinkedHashMap(v as? Map<String, Any> ?: emptyMap())
        val c = put(m[p[0]], p.drop(1), x)
        if (c == null) m.remove(p[0]) else m[p[0]] = c
        return m.ifEmpty { null }
    }

    /** Writes every (path, value) pair at once, then tells the value listeners whose data changed. */
    fun write(changes: List<Pair<List<String>, Any?>>): Task<Void?> {
        synchronized(this) {
            val old = root
            changes.forEach { (p, x) -> root = put(root, p, norm(x)) }
            regs.filter { at(old, it.q.path) != at(root, it.q.path) }.forEach { post(it.q, it.l, at(root, it.q.path)) { it in regs } }
        }
        return Tasks.forResult(null)
    }

    private fun post(q: Query, l: ValueEventListener, v: Any?, live: () -> Boolean) {
        val s = DataSnapshot(q.ref, v, q.orderBy)
        Handler(Looper.getMainLooper()).post { if (synchronized(this) { live() }) l.onDataChange(s) }
    }

    @Synchronized fun listen(q: Query, l: ValueEventListener, once: Boolean) {
        val r = Reg(q, l)
        if (!once) regs += r
        post(q, l, read(q.path)) { once || r in regs }
    }

    @Synchronized fun unlisten(q: Query, l: ValueEventListener) { regs.removeAll { it.l === l && it.q.path == q.path } }

    /** Firebase's stored form: maps of non-null values (lists become maps keyed "0", "1", ...), Long, Double, String,
     *  Boolean; whole doubles are kept as Long; other objects are turned into maps of their fields. */
    fun norm(x: Any?): Any? = when (x) {
        null, is String, is Boolean -> x
        is Long, is Int, is Short, is Byte -> (x as Number).toLong()
        is Number -> x.toDouble().let { if (it == Math.rint(it) && Math.abs(it) < 9e15) it.toLong() else it }
        is Char, is Enum<*> -> x.toString()
        is Map<*, *> -> x.entries.mapNotNull { (k, v) -> norm(v)?.let { k.toString() to it } }.toMap(LinkedHashMap()).ifEmpty { null }
        is Iterable<*> -> norm(x.withIndex().associate { (i, v) -> i.toString() to v })
        is Array<*> -> norm(x.asList())
        is JsonElement -> norm(when {
            x.isJsonObject -> x.asJsonObject.entrySet().associate { it.key to it.value }
            x.isJsonArray -> x.asJsonArray.toList()
            x.isJsonNull -> null
            x.asJsonPrimitive.isBoolean -> x.asBoolean
            x.asJsonPrimitive.isNumber -> x.asNumber
            else -> x.asString
        })
        else -> norm(gson.toJsonTree(x))
    }

    /** Firebase's key order: keys that are 32-bit integers first, by number, then the others as strings. */
    val keyOrder = Comparator<String> { a, b ->
        val x = a.toIntOrNull(); val y = b.toIntOrNull()
        if (x != null && y != null) x.compareTo(y) else if (x != null) -1 else if (y != null) 1 else a.compareTo(b)
    }

    /** Firebase's value order: null, false, true, numbers, strings, objects. */
    fun valueOrder(a: Any?, b: Any?): Int {
        fun rank(v: Any?) = when (v) { null -> 0; false -> 1; true -> 2; is Number -> 3; is String -> 4; else -> 5 }
        val r = rank(a).compareTo(rank(b))
        return when {
            r != 0 -> r
            a is Number -> a.toDouble().compareTo((b as Number).toDouble())
            a is String -> a.compareTo(b as String)
            else -> 0
        }
    }
}

open class Query internal constructor(internal val path: List<String>, internal val orderBy: String?) {
    open val ref: DatabaseReference get() = DatabaseReference(path.joinToString("/"))
    fun orderByChild(path: String) = Query(this.path, path)
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener = listener.also { Db.listen(this, it, false) }
    fun addListenerForSingleValueEvent(listener: ValueEventListener) = Db.listen(this, listener, true)
    fun removeEventListener(listener: ValueEventListener) = Db.unlisten(this, listener)
    /** Nothing to sync: the data is all local. */
    fun keepSynced(keepSynced: Boolean) {}
}

class DatabaseReference internal constructor(path: String) : Query(Db.split(path), null) {
    override val ref get() = this
    val key: String? get() = path.lastOrNull()
    fun child(pathString: String) = DatabaseReference((path + Db.split(pathString)).joinToString("/"))
    fun setValue(value: Any?): Task<Void?> = Db.write(listOf(path to value))
    fun removeValue(): Task<Void?> = setValue(null)
    /** Keys may be paths relative to this location; a null value removes that child. */
    fun updateChildren(update: Map<String, Any?>): Task<Void?> = Db.write(update.map { (k, v) -> path + Db.split(k) to v })
    override fun toString() = "db:/" + path.joinToString("/")
}

class DataSnapshot internal constructor(val ref: DatabaseReference, private val v: Any?, private val orderBy: String?) {
    val key: String? get() = ref.key
    /** The stored value: Map<String, Any>, Long, Double, String, Boolean or null. */
    val value: Any? get() = v
    fun exists() = v != null
    fun child(path: String) = DataSnapshot(ref.child(path), Db.at(v, Db.split(path)), null)
    fun hasChild(path: String) = Db.at(v, Db.split(path)) != null
    val childrenCount: Long get() = (v as? Map<*, *>)?.size?.toLong() ?: 0L
    /** Children in key order, or by the value of the query's orderByChild child (ties by key). */
    val children: Iterable<DataSnapshot>
        get() {
            val keys = (v as? Map<*, *>)?.keys?.map { it as String }?.sortedWith(Db.keyOrder) ?: return emptyList()
            val sorted = if (orderBy == null) keys else keys.sortedWith { a, b -> Db.valueOrder(Db.at(v, listOf(a) + Db.split(orderBy)), Db.at(v, listOf(b) + Db.split(orderBy))) }
            return sorted.map { child(it) }
        }
    /** Maps the value onto [valueType] through Gson (model classes by their fields). */
    fun <T> getValue(valueType: Class<T>): T? = v?.let { if (valueType.isInstance(it)) valueType.cast(it) else Db.gson.fromJson(Db.gson.toJsonTree(it), valueType) }
    override fun toString() = "DataSnapshot { key = $key, value = $v }"
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/** Never raised here: the in-memory database has no permissions or network to fail. */
class DatabaseError(val code: Int, val message: String)
