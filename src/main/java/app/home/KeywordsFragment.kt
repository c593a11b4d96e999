/*
 * Shows a signed-in user's keyword website "jars" stored in Firebase Realtime Database, and lets
 * users sign in with Google and add new jars. onCreateView sets up the database root, Google
 * sign-in client and views, then chooses between the signed-in layout and the sign-up card. If a
 * user is signed in, loadJars attaches a live listener whose snapshots refill the shared websites
 * list used by both the recycler and the add-button limit. Sign-in runs signInWithGoogle,
 * onActivityResult, firebaseAuthWithGoogle and then showSignedInView, which also calls loadJars.
 * onResume reads the user's coin limit node, shows the balance and may refill it for premium
 * users.
 */
package app.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sydetia.sydetia.R
import app.adapter.KeyWebAdapter
import app.binding.KeywordsBaseBinding
import com.sydetia.sydetia.app.dialog.AuditHelpDialog
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.data.firebase.SavingUserData
import com.sydetia.sydetia.data.model.M_KeyWeb
import com.sydetia.sydetia.data.repository.KeywordsAPI
import com.sydetia.sydetia.data.repository.PreferencesManager
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.util.Utils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import org.json.JSONObject

/**
 * Holds view state in binding, so every method that touches views assumes onCreateView has already
 * run and the view still exists.
 */
class KeywordsFragment : Fragment() {

    /**
     * Assigned in onCreateView; listeners and dialogs created later all read it.
     */
    private lateinit var binding: KeywordsBaseBinding

    /**
     * Nullable, but set in onCreateView, and several later calls dereference it with !! on the
     * assumption that this has happened.
     */
    private var auth: FirebaseAuth? = null
    /**
     * Built in onCreateView from a Retrofit instance tied to the fragment's context.
     */
    lateinit var searchConsoleAPI: SearchConsoleAPI
    lateinit var keywordsAPI: KeywordsAPI
    private  lateinit var googleSignInClient: GoogleSignInClient

    /**
     * Points at the "keywords_v2" node; all user data, jars and limits are addressed under its
     * "userData/<uid>" child.
     */
    private lateinit var databaseReference: DatabaseReference
    /**
     * Kept together with jarsListener so onDestroyView can detach the listener; each call to
     * loadJars overwrites both.
     */
    private var jarsQuery: Query? = null
    private var jarsListener: ValueEventListener? = null
    lateinit var analytics: FirebaseAnalytics
    /**
     * Matched in onActivityResult to recognise the Google sign-in result.
     */
    private val signInRequestCode = 123

    /**
     * Refilled on every jars snapshot; its size also gates the add button for non-premium users.
     */
    private val websites = ArrayList<M_KeyWeb>()

    private fun signInWithGoogle() {

        // The chosen account comes back through onActivityResult with signInRequestCode.
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, signInRequestCode)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment attaches the returned root view itself.
        binding = DataBindingUtil.inflate<KeywordsBaseBinding>(
            inflater, R.layout.frag__keywords, container, false
        )
        val view: View = binding.root

        // Initialize Firebase Auth
        analytics = Firebase.analytics
        auth = FirebaseAuth.getInstance()

        searchConsoleAPI =
            RetrofitInstance.getSearchConsoleRetrofitInstance(requireContext()).create(
                SearchConsoleAPI::class.java
            )

        keywordsAPI =
            RetrofitInstance.getKeywordsRetrofitInstance(requireContext()).create(
                KeywordsAPI::class.java
            )
        databaseReference =
            FirebaseDatabase.getInstance().getReference().child("keywords_v2")

        // The loader stays visible until the jars listener delivers or fails; the signed-out
        // branch below hides it directly because loadJars is not started.
        binding.keywordsLoadingLottie.visibility = View.VISIBLE

        // reverseLayout is true, so item 0 sits at the bottom; with jars ordered by ascending
        // addedOn, the newest jar appears at the top.
        binding.keywordsRecycler.layoutManager = LinearLayoutManager(
            view.context, LinearLayoutManager.VERTICAL, true
        )

        // The ID token requested with the web client id is what firebaseAuthWithGoogle turns into
        // a Firebase credential.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build()

        googleSignInClient = GoogleSignIn.getClient(view.context, gso)


        binding.googleSignInButton.setOnClickListener { signInWithGoogle() }
        binding.emailSignButton.setOnClickListener {
            AuditHelpDialog(
                context = view.context
            )
        }

        val currentUser = auth?.currentUser
        // The add button starts transparent and 50 px lower, then animates up 50 px to full
        // opacity over 1000 ms; showSignedInView repeats the same sequence.
        if (currentUser != null) {
            binding.keywordsScroll.visibility = View.VISIBLE

            binding.keywordSignupCard.visibility = View.GONE
            binding.addWebsiteKeywordFab.visibility = View.VISIBLE
            binding.addWebsiteKeywordFab.alpha = 0f
            binding.addWebsiteKeywordFab.translationY = 50f
            binding.addWebsiteKeywordFab.animate().alpha(1f).translationYBy(-50f).duration = 1000

        } else  {
            binding.keywordsLoadingLottie.visibility = View.GONE
            binding.addWebsiteKeywordFab.visibility = View.GONE
            binding.keywordSignupCard.visibility = View.VISIBLE
            binding.keywordsScroll.visibility = View.GONE

        }

        binding.addWebsiteKeywordFab.setOnClickListener {
            // Premium users may always add a jar; others only while websites is empty, so a free
            // user can hold one jar. Before the first snapshot arrives the list is empty, so the
            // check passes.
            if (AdActivity.isAPremiumUser() || websites.size < 1) {
                val user = auth!!.currentUser
                if (user != null) {
                    showAddJarDialog(view.context, user)
                } else {
                    Utils.showToast(view.context, "User not Signed In")
                }
            } else {
                Utils.showToast(view.context, "Please buy a Premium Plan to add more websites for Keywords")
                // Non-premium users who already have a jar are sent to AdActivity instead of the
                // dialog.
                startActivity(Intent(activity, AdActivity::class.java))

            }
        }

        // Signed-out users get no listener here; after a successful sign-in, showSignedInView
        // starts it.
        val user = auth?.currentUser
        if (user != null)
            loadJars(user)


        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results carrying other request codes are ignored.
        if (requestCode == signInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                // Authenticate the user with Firebase using the FirebaseAuth instance
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {
                // Google Sign In failed, handle the failure
                Utils.showToast(requireContext(),"Google sign in failed ${e.message}")
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential and signs in. On success it records
     * the user as new or returning, links the purchases SDK to the Firebase uid and switches to
     * the signed-in layout.
     */
    private fun firebaseAuthWithGoogle(account: GoogleSignInAccount) {
        // Get the ID token from the authenticated account
        val idToken = account.idToken
        // Create credentials with the ID token
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        // Sign in with the credential
        auth!!.signInWithCredential(credential).addOnCompleteListener(requireActivity()) { task ->
            if (task.isSuccessful) {
                // Sign in success, store the user and restore purchases
                val user = auth?.currentUser
                user?.let {
                    // A new user gets a full record with the creation and last-login times both
                    // set to now, and a missing name or photo stored as "n/a"; a returning user
                    // only gets a timestamp update.
                    val isNewUser = task.result?.additionalUserInfo!!.isNewUser

                    if (isNewUser) SavingUserData.saveData(
                        it.displayName ?: "n/a",
                        it.email!!,
                        it.photoUrl?.toString() ?: "n/a",
                        "n/a",
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        it.uid
                    )
                    else SavingUserData.oldUser(it.uid, System.currentTimeMillis())

                    // Logs into the purchases SDK with the Firebase uid so subscriptions attach to
                    // the same id. Purchases are synced and email, display name and uid are sent
                    // as attributes only on success; on failure only a toast appears.
                    Purchases.sharedInstance.logInWith(it.uid,
                            onError = {err->
                                Utils.showToast(context = requireContext(), msg ="We are facing an issue in retrieving your subscriptions, Please contact support" )
                            }, onSuccess = { customerInfo: CustomerInfo, created: Boolean ->
                        Purchases.sharedInstance.syncPurchases()
                        Purchases.sharedInstance.setAttributes(
                            mapOf(
                                "\$email" to it.email,
                                "\$displayName" to it.displayName,
                                "userId" to it.uid
                            )
                        )
                    })

                    // Runs right after the purchases login is started, without waiting for it to
                    // finish.
                    showSignedInView(it)
                } ?: Utils.showToast(requireContext(), "Please Try Again")
            } else {
                // If sign in fails, display a message to the user
                Utils.showToast(
                    requireContext(),
                    "signInWithCredential:failure ${task.exception}"
                )
            }
        }
    }

    /**
     * Shows the same signed-in layout as onCreateView, then starts the jars listener for the given
     * user.
     */
    private fun showSignedInView(currentUser: FirebaseUser) {
        binding.keywordsScroll.visibility = View.VISIBLE
        binding.keywordSignupCard.visibility = View.GONE
        binding.addWebsiteKeywordFab.visibility = View.VISIBLE
        binding.addWebsiteKeywordFab.alpha = 0f
        binding.addWebsiteKeywordFab.translationY = 50f
        binding.addWebsiteKeywordFab.animate().alpha(1f).translationYBy(-50f).duration = 1000

        if (auth!!.currentUser != null)
            loadJars(currentUser)

    }

    /**
     * Builds the new-jar dialog with country and currency spinners filled from code-to-label JSON
     * maps. Each spinner is preselected from PreferencesManager, and the chosen codes are kept in
     * local variables that the button reads when it is pressed.
     */
    private fun showAddJarDialog(
        context: Context,
        user: FirebaseUser
    ) {

        // selCountry stays empty unless a saved preference matches a key or a spinner selection
        // sets it; selCurrency falls back to "usd".
        var selCountry = ""
        var selCurrency = "usd"

        val popup = Dialog(context)
        popup.setContentView(R.layout.popup_keyword_new)
        val customEditText: EditText = popup.findViewById(R.id.audit_cust_text)
        val customButton: Button = popup.findViewById(R.id.audit_cust_btn)
        val jarSettingsLayout: LinearLayout = popup.findViewById(R.id.jar_settings_ll)
        // New jars are written under this node's "jars" child, which loadJars listens to, so a
        // created jar reaches the list through that listener.
        val userRef = databaseReference.child("userData").child(user.uid)

        // The settings start hidden, so the first button press only reveals them (see
        // onCreateJarClicked).
        jarSettingsLayout.visibility = View.GONE
        customButton.text = "Proceed"

        // Labels are added in the object's key order, so label position n corresponds to the n-th
        // key; the preselection loops and both selection listeners rely on this.
        val countries = JSONObject(Utils.getCountriesJSON())

        val labels: MutableList<String> = ArrayList()
        for (key in countries.keys()) {
            labels.add(countries.optString(key))
        }

        val spinner = popup.findViewById<Spinner>(R.id.keyword_settings_country_spinner)
        val dataAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_spinner_item, labels
        )
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = dataAdapter

        // i counts keys in the same order as labels, so a saved country that is the third key
        // gives setSelection(2). Reaching a key named "default" sets position 0, which replaces an
        // earlier visual match while selCountry keeps the matched code.
        var i = 0
        countries.keys().forEach {
            if (it == PreferencesManager.getKeywordCountry(requireContext()) ) {
                selCountry = it
                spinner.setSelection(i)
            }
            if(it=="default")  spinner.setSelection(0)
            i++
        }

        // Translates the chosen label back to its country code.
        spinner.onItemSelectedListener =  CountrySelectionListener(countries, labels) { code ->
            selCountry = code
        }

        val currencies = JSONObject(Utils.getCurrenciesJSON())

        val currencyLabels: MutableList<String> = ArrayList()
        for (key in currencies.keys()) {
            currencyLabels.add(currencies.optString(key))
        }


        val currencySpinner = popup.findViewById<Spinner>(R.id.keyword_settings_currency_spinner)
        val currencyAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_spinner_item, currencyLabels
        )
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        currencySpinner.adapter = currencyAdapter

        // Same index-based preselection as for countries, but there is no "default" override.
        var j = 0
        currencies.keys().forEach {
            if (it == PreferencesManager.getKeywordCurrency(requireContext())) {
                selCurrency = it
                currencySpinner.setSelection(j)
            }
            j++
        }

        currencySpinner.onItemSelectedListener = CurrencySelectionListener(currencies, currencyLabels) { code ->
            selCurrency = code
        }


        // selCountry and selCurrency are read when the click happens, so the latest spinner
        // choices are passed on.
        customButton.setOnClickListener {


            onCreateJarClicked(jarSettingsLayout, customButton, customEditText, context, selCountry, selCurrency, userRef, popup, it)


        }


        val popupWindow = popup.window
        popupWindow?.let {
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            // Assigning the flags replaces any existing window flags with only FLAG_DIM_BEHIND;
            // the transparent background lets the layout's own shape show.
            layoutParams.flags =
                WindowManager.LayoutParams.FLAG_DIM_BEHIND

            popup.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }


        popup.show()
    }

    /**
     * Handles both button presses: the first press reveals the settings and relabels the button,
     * and the second press validates the name and writes the jar.
     */
    private fun onCreateJarClicked(
        jarSettingsLayout: LinearLayout,
        customButton: Button,
        customEditText: EditText,
        context: Context,
        selCountry: String,
        selCurrency: String,
        userRef: DatabaseReference,
        popup: Dialog,
        view: View?
    ) {

        // First click reveals the jar settings, the next one creates the jar
        if (jarSettingsLayout.visibility == View.GONE) {
            // Make it visible
            jarSettingsLayout.visibility = View.VISIBLE
            customButton.text = "Create Jar"

        } else {


            // An empty or missing name shows an error on the field and a toast instead of writing
            // anything.
            if (customEditText.text != null && customEditText.text.toString().isNotEmpty()) {
                val jarName = customEditText.text.toString()
                // The name is used directly as a Realtime Database child key, and such keys may
                // not contain ., $, #, [, ] or /, so names like "my.site" are rejected.
                if (jarName.contains(".") || jarName.contains("$") || jarName.contains("#") || jarName.contains(
                        "["
                    ) || jarName.contains("/") || jarName.contains("]") || jarName.contains("\\")
                ) {
                    Utils.showToast(
                        context,
                        "Jar name cannot contain ., \$, #, [, ], / or ASCII control characters 0-31 or 127"
                    )
                } else {
                    // A name that matches an existing jar overwrites that entry, because setValue
                    // replaces it: numbers and value are reset to 0 and addedOn gets a new time.
                    if (jarName.isNotEmpty()) {

                        // Create a new HashMap for the jar data
                        val newJarData = hashMapOf<String, Any>(
                            "name" to jarName,
                            "addedOn" to System.currentTimeMillis(),
                            "id" to jarName,
                            "numbers" to 0,
                            "value" to 0,
                            "country" to selCountry,
                            "currency" to selCurrency
                        )

                        // Add the new jar data to the "jars" node under the user
                        userRef.child("jars").child(jarName).setValue(newJarData)
                            .addOnCompleteListener { task ->
                                onJarCreated(jarName, popup, task)
                            }
                    } else {
                        customEditText.error = "Invalid Input"
                        Utils.showToast(requireContext(), "Please name the Jar")
                    }
                }


            } else {
                customEditText.error = "Invalid Input"
                Utils.showToast(requireContext(), "Please name the Jar")
            }


        }

    }




    /**
     * Closes the dialog in both outcomes and only the toast differs; the list itself is updated by
     * the jars listener, not here.
     */
    private fun onJarCreated(
        jarName: String,
        popup: Dialog,
        task: Task<*>
    ) {
        if (task.isSuccessful) {
            Utils.showToast(requireContext(), "$jarName added")
            popup.dismiss()
        } else {
            Utils.showToast(requireContext(), "Check you internet connection and Try Again!")
            popup.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the balance is re-read when the user returns, for example from
        // AdActivity.
        refreshCoins()
    }

    /**
     * Reads userData/<uid>/limit once, takes "counter" as coins and "reset" as a millisecond time,
     * and updates the progress bar and credit text.
     */
    private fun refreshCoins() {
        if (auth != null && auth!!.currentUser != null) {
            databaseReference.child("userData").child(auth!!.uid!!)
                .child("limit").addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        val coins = dataSnapshot.child("counter").getValue(Long::class.java)
                        val resetTime = dataSnapshot.child("reset").getValue(Long::class.java)

                        // The progress bar is shown only to premium users, with its maximum set to
                        // the plan's limit.
                        if (AdActivity.isAPremiumUser()) {
                            binding.keywordProgress.max = planCoinLimit()
                            binding.keywordProgress.progress = (coins ?: 0L).toInt()
                            binding.keywordProgress.visibility = View.VISIBLE
                        } else {
                            binding.keywordProgress.visibility = View.GONE
                        }

                        // Refill the coins to the plan's limit once the reset time has passed
                        if (AdActivity.isAPremiumUser() && (isResetExpired(resetTime) || (coins == null && resetTime == null))) {
                            // Example: a monthly user whose reset time is earlier than now gets
                            // counter set to 1000 and reset moved to the plan's expiry time.
                            val planCoinLimit = if (AdActivity.isAPremiumMonthlyUser()) {
                                1000L
                            } else if (AdActivity.isAPremiumHalfYearlyUser()) {
                                6000L
                            } else if (AdActivity.isAPremiumYearlyUser()) {
                                15000L
                            } else {
                                1L
                            }

                            val creditText = "$planCoinLimit coins"
                            binding.dashboardCreditText.text = creditText
                            // Both writes go through the snapshot's references, that is, the same
                            // limit node that was just read.
                            dataSnapshot.child("counter").ref.setValue(planCoinLimit)
                            dataSnapshot.child("reset").ref
                                .setValue(AdActivity.getPremiumPlanExpiryTime())
                            Utils.showToast(requireContext(), "Null handled")
                        } else {
                            val creditText = "$coins coins"
                            // A missing counter turns into the string "null", which hides the
                            // dashboard card; coins = 250 shows "250 coins" with the card visible.
                            if (coins.toString().isNotEmpty() && !coins.toString().equals("null", ignoreCase = true)) {
                                binding.dashboardCard.visibility = View.VISIBLE
                            } else {
                                binding.dashboardCard.visibility = View.GONE
                            }

                            binding.dashboardCreditText.text = creditText
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Utils.showToast(requireContext(), databaseError.message)
                    }
                })
        }
    }

    /**
     * A null reset time counts as not expired; otherwise it must be strictly earlier than now.
     */
    fun isResetExpired(resetTime: Long?): Boolean {
        val currentTime = System.currentTimeMillis()

        return resetTime != null && resetTime < currentTime
    }

    /**
     * Gives the Int limit used as the progress bar maximum for the current plan.
     */
    private fun planCoinLimit(): Int {
        return if (AdActivity.isAPremiumMonthlyUser()) {
            1000
        } else if (AdActivity.isAPremiumHalfYearlyUser()) {
            6000
        } else if (AdActivity.isAPremiumYearlyUser()) {
            15000
        } else {
            1000
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the jars listener so snapshots stop arriving after the view, and its binding,
        // are gone.
        jarsListener?.let { jarsQuery?.removeEventListener(it) }
    }


    private fun loadJars(user: FirebaseUser) {
        binding.keywordsLoadingLottie.visibility = View.VISIBLE
        // keepSynced applies to the whole keywords_v2 reference, not just this user's jars.
        databaseReference.keepSynced(true)
        // Removed in onDestroyView
        jarsQuery = databaseReference.child("userData").child(user.uid).child("jars")
            .orderByChild("addedOn")
        // The listener fires once with the current jars and again after every change; its return
        // value is stored so it can be removed later.
        jarsListener = jarsQuery!!.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {

                    // Clearing first makes each snapshot fully replace the list instead of
                    // appending to it.
                    websites.clear()
                    snapshot.children.forEach {
                        // Each child is mapped to M_KeyWeb in addedOn order.
                        val website: M_KeyWeb = it.getValue(M_KeyWeb::class.java) as M_KeyWeb
                        websites.add(website)

                    }


                    if (websites.size == 0) {
                        binding.noDataLayout.visibility = View.VISIBLE


                    } else {
                        binding.noDataLayout.visibility = View.GONE
                    }

                    // The unlock image appears only for non-premium users who already have a jar,
                    // which is exactly when the add button refuses.
                    if (websites.isNotEmpty() && !AdActivity.isAPremiumUser()) {
                        binding.unlockImage.visibility = View.VISIBLE

                        binding.unlockImage.setOnClickListener {
                            onUnlockClick(it)
                        }

                    } else {
                        binding.unlockImage.visibility = View.GONE

                    }

                    // A new adapter is set on every snapshot, wrapping the same websites list.
                    binding.keywordsRecycler.adapter =
                        KeyWebAdapter(websites, binding.root.context)

                    binding.keywordsLoadingLottie.visibility = View.GONE
                }

                override fun onCancelled(error: DatabaseError) {
                    Utils.showToast(requireContext(), error.message)
                    binding.keywordsLoadingLottie.visibility = View.GONE
                }
            })


    }

    /**
     * Opens AdActivity, the same screen the add button opens when the free limit is reached.
     */
    private fun onUnlockClick(view: View?) {

        startActivity(Intent(requireActivity(), AdActivity::class.java))

    }


    /**
     * Maps a selected label back to its code by scanning all keys; if several keys share that
     * label, the callback runs once for each and the last one wins.
     */
    class CountrySelectionListener(private val countries: JSONObject, private val labels: MutableList<String>, private val onCountrySelected: (String) -> Unit) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Get the selected item's corresponding country name from the labels list
            val selectedCountry = labels[position]


            // Iterate through the countries to find the selected country code
            for (key in countries.keys()) {
                if(countries.getString(key) == selectedCountry) {
                    onCountrySelected(key)
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Do nothing
        }

    }

    /**
     * Works like CountrySelectionListener but for currencies, using the same label-to-code scan
     * and the same last-match rule.
     */
    class CurrencySelectionListener(private val currencies: JSONObject, private val labels: MutableList<String>, private val onCurrencySelected: (String) -> Unit) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Get the selected item's corresponding currency name from the labels list
            val selectedCurrency = labels[position]


            // Iterate through the currencies to find the selected currency code
            for (key in currencies.keys()) {
                if(currencies.getString(key) == selectedCurrency) {
                    onCurrencySelected(key)
                }
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Do nothing
        }

    }

}
