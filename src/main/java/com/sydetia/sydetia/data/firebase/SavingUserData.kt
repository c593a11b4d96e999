/*
 * Writes user, purchase and usage-limit records into the Firebase Realtime Database through three
 * static calls. Each call gets the default database root itself, so no state is kept between
 * calls. Sign-up stores a full profile under users_db/<uid>, and a returning sign-in only
 * refreshes last_signin there. A purchase writes to users_db, prem_db and audit together. The
 * calls return without waiting for the server to confirm the writes.
 */
package com.sydetia.sydetia.data.firebase

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.util.HashMap

class SavingUserData {
    companion object{
        @JvmStatic
        fun saveData(
            username: String,
            email: String,
            image: String,
            premium: String,
            last_signin:Long,
            signup_dt:Long,
            uid: String
        ) {

            val database=FirebaseDatabase.getInstance().reference
            val user_db=database.child("users_db")

            val hashmap: HashMap<String, Any> = HashMap()
            hashmap.put("name", username)
            hashmap.put("email", email)
            hashmap.put("image", image)
            hashmap.put("premium", premium)
            hashmap.put("last_signin", last_signin)
            hashmap.put("signup_dt", signup_dt)
            hashmap.put("uid", uid)
            // setValue replaces the whole users_db/<uid> node with exactly these seven fields, so
            // purchase fields merged in earlier by premUser are removed if this runs again for the
            // same uid.
            user_db.child(uid).setValue(hashmap)
        }

        @JvmStatic
        fun premUser(
            uid: String,
            pur_date: Long,
            pur_plan: String,
            email: String,
            time: Long,
            token: String,
            order_id: String,
            sign: String,
            auto_renew: Boolean,
            expiry: Long,
            json: String?
        ) {
            // For any uid other than "n/a" the purchase is recorded in three places; for "n/a"
            // only the prem_db entry is written.
            if(uid!="n/a") {
                val database = FirebaseDatabase.getInstance().reference

                val user_db = database.child("users_db").child(uid)
                val prem_db = database.child("prem_db").child(uid)
                val audit_db = database.child("audit").child(uid)

                val value: HashMap<String, Any?> = HashMap()
                value.put("premium", true)
                value.put("pur_date", pur_date)
                value.put("pur_plan", pur_plan)
                value.put("email", email)
                value.put("time", time)
                value.put("token_id", token)
                value.put("signature", sign)
                value.put("order_id", order_id)
                value.put("auto_renew", auto_renew)
                value.put("expiry", expiry)
                value.put("json", json)

                // updateChildren merges these keys into the existing profile, keeping name, image
                // and signup_dt, while the premium string written by saveData is overwritten with
                // Boolean true.
                user_db.updateChildren(value)
                // Database keys may not contain . # $ [ ]
                prem_db.child(order_id.replace(".", "_").replace("#", "_ha_")
                    .replace("$", "_do_").replace("[", "_d_").replace("]", "_b_")).setValue(value)

                val limit: HashMap<String, Any> = HashMap()
                limit.put("premium", true)
                // The limit node gets counter 200 and a reset time equal to the purchase expiry;
                // other keys already under limit are left untouched.
                limit.put("counter", 200)
                limit.put("reset", expiry)
                audit_db.child("limit").updateChildren(limit)
            }
            else{
                val database = FirebaseDatabase.getInstance().reference
                // uid is "n/a" here, so every such purchase lands under prem_db/n/a, told apart
                // only by the sanitised order_id key.
                val prem_db = database.child("prem_db").child(uid)

                val value: HashMap<String, Any?> = HashMap()
                value.put("premium", true)
                value.put("pur_date", pur_date)
                value.put("pur_plan", pur_plan)
                value.put("email", email)
                value.put("time", time)
                value.put("token_id", token)
                value.put("signature", sign)
                value.put("order_id", order_id)
                value.put("auto_renew", auto_renew)
                value.put("expiry", expiry)
                value.put("json", json)

                // Same key sanitising as above, e.g. order_id "a.b#c" becomes key "a_b_ha_c";
                // keying by order lets several purchases by one uid sit side by side.
                prem_db.child(order_id.replace(".", "_").replace("#", "_ha_")
                    .replace("$", "_do_").replace("[", "_d_").replace("]", "_b_")).setValue(value)

            }
        }

        @JvmStatic
        fun oldUser(uid: String?, last_signin: Long) {
            val database = FirebaseDatabase.getInstance().reference
            val key=database.child("users_db")
            // uid must be non-null because !! throws otherwise; only last_signin is merged, so the
            // rest of the profile stays as it was.
            key.child(uid!!).updateChildren(hashMapOf<String,Any>("last_signin" to last_signin))
        }

    }
}
