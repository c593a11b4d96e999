// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served): accounts kept in memory for
// the process; email/password accounts and Google accounts (from the Google ID token's claims). Every call answers
// with a completed play-services Task, whose listeners run on the main looper.
package com.google.firebase.auth

import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.util.UUID

class FirebaseAuth private constructor() {
    private val users = mutableListOf<FirebaseUser>()
    private val passwords = HashMap<String, String>()
    var currentUser: FirebaseUser? = null
        private set
    val uid: String? get() = currentUser?.uid

    /**
     * Every error is a plain FirebaseAuthException. Firebase raises subclasses such as
     * FirebaseAuthUserCollisionException or FirebaseAuthWeakPasswordException, so checks on those
     * types never match here.
     */
    private fun fail(code: String, message: String): Task<AuthResult?> = Tasks.forException(FirebaseAuthException(code, message))
    private fun signIn(user: FirebaseUser, isNew: Boolean): Task<AuthResult?> {
        currentUser = user
        user.signedInAt = SystemClock.elapsedRealtime()
        return Tasks.forResult(AuthResult(user, AdditionalUserInfo(isNew)))
    }
    private fun find(email: String?) = users.firstOrNull { email != null && it.email.equals(email, true) }
    private fun newUser(email: String?, name: String?, photo: String?, googleId: String?) =
        FirebaseUser(this, UUID.randomUUID().toString().replace("-", "").take(28), email, name, photo?.let(Uri::parse), googleId).also { users += it }

    @Synchronized fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult?> = when {
        !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email) -> fail("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        password.length < 6 -> fail("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]")
        find(email) != null -> fail("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.")
        else -> newUser(email, null, null, null).let { passwords[it.uid] = password; signIn(it, true) }
    }

    @Synchronized fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult?> {
        val user = find(email) ?: return fail("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.")
        if (passwords[user.uid] != password) return fail("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.")
        return signIn(user, false)
    }

    /** No mail leaves this stand-in; it answers as Firebase does for a known or an unknown address. */
    @Synchronized fun sendPasswordResetEmail(email: String): Task<Void?> =
        if (find(email) != null) Tasks.forResult(null)
        else Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."))

    /** A Google credential signs in the account of the token's `sub` (or email) claim, creating it on first use.
     *  The ID token is a JWT whose payload claims sub, email, name and picture are read (its signature is not
     *  checked; an account without the name or picture claim has none); a token that is a plain email address
     *  also works (name = the part before '@'). */
    @Synchronized fun signInWithCredential(credential: AuthCredential): Task<AuthResult?> {
        val claims = credential.idToken?.split('.')?.takeIf { it.size == 3 }?.let {
            runCatching { JsonParser.parseString(String(Base64.decode(it[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))).asJsonObject }.getOrNull()
        }
        fun claim(k: String) = claims?.get(k)?.takeIf { it.isJsonPrimitive }?.asString
        val email = if (claims != null) claim("email") else credential.idToken?.takeIf { '@' in it }
        val id = claim("sub") ?: email ?: return fail("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.")
        val name = if (claims != null) claim("name") else email?.substringBefore('@')
        val old = users.firstOrNull { it.googleId == id } ?: find(email)
        return if (old != null) signIn(old.also { it.googleId = id; it.displayName = it.displayName ?: name; it.photoUrl = it.photoUrl ?: claim("picture")?.let(Uri::parse) }, false)
        else signIn(newUser(email, name, claim("picture"), id), true)
    }

    @Synchronized fun signOut() { currentUser = null }

    /** As Firebase does, deleting an account needs a sign-in of the last five minutes. */
    @Synchronized internal fun delete(user: FirebaseUser): Task<Void?> {
        if (SystemClock.elapsedRealtime() - user.signedInAt > 300_000) return Tasks.forException(FirebaseAuthException("ERROR_REQUIRES_RECENT_LOGIN",
            "This operation is sensitive and requires recent authentication. Log in again before retrying this request."))
        users.remove(user); passwords.remove(user.uid)
        if (currentUser === user) currentUser = null
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseAuth()
        @JvmStatic fun getInstance() = instance
    }
}

class FirebaseUser internal constructor(
    private val auth: FirebaseAuth, val uid: String, val email: String?,
    displayName: String?, photoUrl: Uri?, internal var googleId: String?
) {
    var displayName = displayName
        internal set
    var photoUrl = photoUrl
        internal set
    internal var signedInAt = 0L
    /** Deletes the account; the user is signed out. */
    fun delete(): Task<Void?> = auth.delete(this)
}

class AuthResult internal constructor(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)

open class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {
    /**
     * The access token is ignored, so a credential with only an access token fails with
     * ERROR_INVALID_CREDENTIAL; Firebase accepts either token.
     */
    @JvmStatic fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)
