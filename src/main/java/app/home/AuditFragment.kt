/*
 * Shows the signed-in user's list of sites for SEO audit and lets them add new ones. With no
 * Firebase user it shows a Google sign-in prompt. The Google result comes back through
 * onActivityResult and is exchanged for a Firebase credential; the user's profile or last login is
 * then saved, RevenueCat is logged in with the same uid, and loadAuditList runs. loadAuditList
 * attaches a Realtime Database listener on audit/<uid>/list that rebuilds auditList and the
 * RecyclerView adapter on every change, and onDestroyView detaches it; a site added from the
 * dialog is written under an id stripped from its URL, and the listener then picks it up.
 */
package app.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.WifiManager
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
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AuditListAdapter
import app.binding.AuditFragmentBinding
import com.sydetia.sydetia.app.dialog.AuditHelpDialog
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.data.firebase.SavingUserData
import com.sydetia.sydetia.data.model.M_Audit_List
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import com.sydetia.sydetia.util.WrapContentLinearLayoutManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase
import com.haroldadmin.cnradapter.NetworkResponse
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith

/**
 * Relies on loadAuditList running before showAddDialog, because auditAddDial is only created there
 * and the add button is only wired there.
 */
class AuditFragment : Fragment() {

    private lateinit var binding: AuditFragmentBinding
    /**
     * Filled only by the database listener, which clears and rebuilds it on each change; the add
     * button's premium check and the adapter both read it.
     */
    private val auditList: MutableList<M_Audit_List> = arrayListOf()
    /**
     * Created once in loadAuditList and reused; showAddDialog sets its content again on each
     * opening.
     */
    private lateinit var auditAddDial: Dialog
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var mAuth: FirebaseAuth
    private lateinit var mAuditSites: DatabaseReference
    /**
     * Kept so onDestroyView can detach the same listener from the same query; both stay null until
     * loadAuditList runs for a signed-in user.
     */
    private var auditListQuery: Query? = null
    private var auditListListener: ValueEventListener? = null
    /**
     * Sent with the sign-in intent and matched in onActivityResult to pick out the Google sign-in
     * result.
     */
    private val signInRequestCode = 123
    /**
     * Set by showAddDialog to the dialog's list, so fetchWebsites, whose response arrives later,
     * can put its adapter on it.
     */
    private lateinit var listView: ListView
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var searchConsoleAPI: SearchConsoleAPI

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audit, container, false)
        val view = binding.root

        // API
        searchConsoleAPI = RetrofitInstance.getSearchConsoleRetrofitInstance(requireContext())
            .create(SearchConsoleAPI::class.java)

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = Firebase.analytics
        val firebaseDatabase = FirebaseDatabase.getInstance()
        mAuditSites = firebaseDatabase.reference.child("audit")
        // keepSynced keeps the audit subtree cached and updated locally, so the list can be served
        // from the local copy when offline.
        mAuditSites.keepSynced(true)

        mAuth = FirebaseAuth.getInstance()

        //GA
        if (mAuth.currentUser != null) {
            // Logged only for a user already signed in when the view is created; signing in on
            // this screen logs no screen view here.
            val bundle = bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to "AuditFragment",
                FirebaseAnalytics.Param.SCREEN_CLASS to "OverviewActivity"
            )
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }

        //Set RecyclerView for Audit lists
        binding.auditRecycler.layoutManager =
            WrapContentLinearLayoutManager(view.context, RecyclerView.VERTICAL, true)
        binding.progressBar.visibility = View.INVISIBLE

        //Help Dialog
        binding.helpButton.setOnClickListener {
            AuditHelpDialog(view.context)
        }

        //If not authenticated
        if (mAuth.currentUser == null) {
            // Hides the list and the add button until sign-in. The Google client is built only in
            // this branch, and the sign-in button is wired only here, so startSignIn is reached
            // only once the client exists.
            binding.signInLayout.visibility = View.VISIBLE
            binding.auditContent.visibility = View.GONE
            binding.addButton.visibility = View.GONE
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
            googleSignInClient = GoogleSignIn.getClient(view.context, gso)
            binding.signInButton.setOnClickListener {
                startSignIn()
            }
        } else {
            binding.signInLayout.visibility = View.GONE
            binding.auditContent.visibility = View.VISIBLE
            // loadAuditList repeats these visibility changes and also shows the add button.
            loadAuditList(view)
        }


        return view
    }


    override fun onStart() {
        super.onStart()
        // Fetches the same default FirebaseAuth instance again; the field already holds it from
        // onCreateView.
        mAuth = FirebaseAuth.getInstance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored here.
        if (requestCode == signInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // turns that into a toast with its message.
                val account = task.getResult(ApiException::class.java)!!
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {
                Utils.showToast(requireContext(), e.message)
            }
        }
    }

    /**
     * Launches Google's sign-in screen; its result returns through onActivityResult.
     */
    private fun startSignIn() {
        val googleSignInIntent = googleSignInClient.signInIntent
        startActivityForResult(googleSignInIntent, signInRequestCode)
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount?) {
        // Only the ID token is used; the null second argument is the access token.
        val credential = GoogleAuthProvider.getCredential(acct!!.idToken, null)
        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    val mUser = mAuth.currentUser
                    if (mUser != null) {
                        // isNewUser is true only on the first Firebase sign-in of this Google
                        // account, so the profile is written once and later logins only refresh
                        // the login time.
                        val isNewUser = task.result?.additionalUserInfo!!.isNewUser
                        if (isNewUser) {
                            // These assume the Google account gives an email; a missing name or
                            // photo is saved as "n/a".
                            val name = mUser.displayName ?: "n/a"
                            val email = mUser.email!!
                            val photoUrl = mUser.photoUrl?.toString() ?: "n/a"
                            val createdTimestamp = System.currentTimeMillis()
                            val lastLoginTimestamp = System.currentTimeMillis()
                            val uid = mUser.uid
                            SavingUserData.saveData(
                                name, email, photoUrl, "n/a",
                                createdTimestamp, lastLoginTimestamp, uid
                            )

                        } else {
                            SavingUserData.oldUser(
                                mUser.uid,
                                System.currentTimeMillis()
                            )
                        }

                        // Links RevenueCat purchases to the Firebase uid so subscriptions follow
                        // the account; having no active subscription only shows a toast and does
                        // not stop the list from loading.
                        Purchases.sharedInstance.logInWith(
                            mUser.uid,
                            onError = {
                                Utils.showToast(
                                    requireContext(),
                                    "We are facing an issue in retrieving your subscriptions, Please contact support"
                                )
                            },
                            onSuccess = { purchaserInfo, created ->
                                if (purchaserInfo.activeSubscriptions.isEmpty()) {
                                    Utils.showToast(requireContext(), "Not active subscriber")
                                }
                            }
                        )
                    }

                    // Runs whenever the credential sign-in succeeded, even if currentUser is null;
                    // loadAuditList checks for a user itself and shows a toast instead.
                    loadAuditList(requireView())
                } else {
                    Utils.showToast(
                        requireView().context,
                        "signInWithCredential:failure ${task.exception}"
                    )
                }
            }
    }

    /**
     * Only does work when a user is signed in; otherwise it hides the progress bar and asks for
     * authentication.
     */
    private fun loadAuditList(view: View) {
        if (mAuth.currentUser != null) {
            binding.progressBar.visibility = View.VISIBLE
            binding.signInLayout.visibility = View.GONE
            binding.auditContent.visibility = View.VISIBLE
            binding.addButton.visibility = View.VISIBLE
            // Starts the button transparent and 50 px lower, then over 1000 ms fades it in and
            // moves it up by 50 px to its normal place.
            binding.addButton.alpha = 0f
            binding.addButton.translationY = 50f
            binding.addButton.animate().alpha(1f).translationYBy(-50f).duration = 1000
            binding.addButton.setOnClickListener {
                //if user tries to add more site without upgrading to premium
                if (!AdActivity.isAPremiumUser() && auditList.size >= 1) {
                    Utils.showToast(
                        view.context,
                        "Please buy a Premium Plan to add more websites for SEO Audit"
                    )
                    startActivity(Intent(activity, AdActivity::class.java))
                } else showAddDialog()
            }

            //init for popup
            auditAddDial = Dialog(requireContext())

            //listener for the user's audit list, removed in onDestroyView
            auditListQuery = mAuditSites.child(mAuth.uid!!).child("list")
                .orderByChild("addedOn")
            // The listener fires once with the current data and again on every change under
            // audit/<uid>/list, ordered by addedOn. addedOn is stored as a millisecond string,
            // which sorts the same as the numbers while the strings have equal length.
            auditListListener = auditListQuery!!.addValueEventListener(object : ValueEventListener {
                    override fun onCancelled(databaseError: DatabaseError) {
                        Utils.showToast(view.context, databaseError.message)
                        binding.progressBar.visibility = View.INVISIBLE
                    }

                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // Cleared first so each snapshot fully replaces the list rather than
                        // adding to it; entries with no siteName are left out.
                        auditList.clear()
                        for (data in dataSnapshot.children) {
                            val list = data.getValue(M_Audit_List::class.java) as M_Audit_List
                            if (list.siteName != null && !list.siteName.isNullOrEmpty())
                                auditList.add(list)
                        }

                        if (auditList.size == 0) binding.emptyView.visibility = View.VISIBLE
                        else binding.emptyView.visibility = View.GONE

                        // The upgrade image shows only to a non-premium user who already has a
                        // site, the same point at which the add button starts sending them to
                        // AdActivity.
                        if (auditList.isNotEmpty() && !AdActivity.isAPremiumUser()) {
                            binding.upgradeImage.visibility = View.VISIBLE
                            binding.upgradeImage.setOnClickListener {
                                startActivity(Intent(requireActivity(), AdActivity::class.java))
                            }
                        } else binding.upgradeImage.visibility = View.GONE

                        // The listener can fire after the fragment has left its context, where
                        // requireContext would throw. A new adapter is built on every change.
                        if (context != null) {
                            val mAdapter = AuditListAdapter(requireContext(), auditList)
                            binding.auditRecycler.adapter = mAdapter
                            binding.progressBar.visibility = View.INVISIBLE
                        }
                    }
                })
        } else {
            binding.progressBar.visibility = View.INVISIBLE
            Utils.showToast(view.context, "Authentication Needed!")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener together with the view, so later database changes do not reach a
        // destroyed binding.
        auditListListener?.let { auditListQuery?.removeEventListener(it) }
    }

    private fun showAddDialog() {
        // Setting the content again on each opening gives fresh views, so listeners and adapters
        // from an earlier opening are dropped.
        auditAddDial.setContentView(R.layout.popup_audit_new)
        val listView = auditAddDial.findViewById<ListView>(R.id.audit_list)
        val customET = auditAddDial.findViewById<EditText>(R.id.audit_cust_text)
        val customBtn = auditAddDial.findViewById<Button>(R.id.audit_cust_btn)
        this.listView = listView
        customBtn.setOnClickListener {
            if (customET.text != null) {
                // Only the scheme is checked, and that something follows it; a URL that passes is
                // saved as typed.
                if (!(customET.text.toString().startsWith("http://") || customET.text.toString()
                        .startsWith("https://"))
                ) {
                    Utils.showToast(
                        auditAddDial.context,
                        "Invaild Web Address, URL must contain http:// or https://"
                    )
                } else {
                    val webURL = customET.text.toString()
                    val siteId = webURL.replace(".", "").replace("//", "")
                        .replace("https", "").replace("http", "").replace("www", "")
                        .replace(":", "").replace("/", "")
                        .replace("#", "").replace("$", "").replace("[", "").replace("]", "")
                    if (siteId.isEmpty()) {
                        Utils.showToast(auditAddDial.context, "Invalid Web Address")
                        return@setOnClickListener
                    }
                    val siteData: MutableMap<String, Any> = HashMap()
                    siteData["siteName"] = webURL
                    siteData["addedOn"] = System.currentTimeMillis().toString()
                    siteData["id"] = siteId
                    siteData["seoScore"] = 0
                    siteData["perfScore"] = 0
                    siteData["tag"] = "custom"
                    siteData["time"] = "--- never ---"
                    // Writes under the stripped id, so adding a site whose id already exists
                    // replaces that entry, scores included; the database listener then shows the
                    // change.
                    mAuditSites.child(mAuth.uid!!).child("list").child(siteId).setValue(siteData)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Utils.showToast(requireContext(), "$webURL added")
                            } else {
                                Utils.showToast(
                                    requireContext(),
                                    "Check you internet connection and Try Again!"
                                )
                            }
                            auditAddDial.dismiss()
                        }
                }
            }
        }
        // Search Console websites are only loaded when a refresh token is stored
        if (!Variables.refreshtoken.isNullOrEmpty()) {
            fetchWebsites()
        }
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, _ ->
                //Works on click on the list item
                //domain properties come as "sc-domain:..."; turn them into an https:// address
                var s = parent.getItemAtPosition(position).toString()
                if (s.startsWith("sc-domain:"))
                    s = s.replace("sc-domain:", "https://")
                val siteId = s.replace(".", "").replace("//", "").replace("https", "")
                    .replace("http", "").replace("www", "").replace(":", "")
                    .replace("/", "")
                // Same fields as the typed-URL path apart from tag, which is not written here.
                val siteData: MutableMap<String, Any> = HashMap()
                siteData["siteName"] = s
                siteData["addedOn"] = System.currentTimeMillis().toString()
                siteData["id"] = siteId
                siteData["seoScore"] = 0
                siteData["perfScore"] = 0
                siteData["time"] = "--- never ---"
                mAuditSites.child(mAuth.uid!!).child("list").child(siteId).setValue(siteData)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // The toast names the row's text as listed, before any sc-domain
                            // change.
                            Utils.showToast(view.context, "${parent.getItemAtPosition(position)} added")
                            auditAddDial.dismiss()
                        } else {
                            Utils.showToast(
                                view.context,
                                "Check you internet connection and Try Again!"
                            )
                            auditAddDial.dismiss()
                        }
                    }
            }

        // Full width, content height and centred. The transparent background lets the layout's own
        // background show, and assigning flags replaces the window's flags with dim-behind alone.
        val window = auditAddDial.window
        if (window != null) {
            val param = window.attributes
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            param.gravity = Gravity.CENTER or Gravity.CENTER_VERTICAL
            param.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        auditAddDial.show()
    }

    companion object {
        /**
         * Kept in the companion object, so one value is shared by every instance and reachable
         * without one.
         */
        var selectedSiteName: String? = null
    }


    //Lists the user's Search Console websites in the add dialog
    private fun fetchWebsites() {
        // The liveData block starts the suspend API call when it is observed, and the observer is
        // tied to the view's lifecycle, so it stops when the view is destroyed. An absent authcode
        // is sent as an empty string.
        liveData {
            emit(searchConsoleAPI.getUserWebsites(Variables.authcode?:""))
        }.observe(viewLifecycleOwner){
            when(it){
                is NetworkResponse.Success->{
                    val data = it.body
                    val siteList = ArrayList<String>()
                    if (data.siteEntry != null && data.siteEntry!!.isNotEmpty()) {
                        for (i in 0 until data.siteEntry!!.size) {
                            // A site entry without a URL is listed as "n/a". The adapter is
                            // rebuilt as each entry is added, so the last one holds the full list.
                            siteList.add(data.siteEntry!![i].siteUrl ?: "n/a")
                            val adapter = ArrayAdapter(
                                auditAddDial.context, android.R.layout.simple_list_item_1, siteList
                            )
                            listView.adapter = adapter
                        }
                    }
                }
                is NetworkResponse.ServerError->{
                    // Shows the message from the error body the server sent back.
                    Utils.showToast(requireContext(), it.body?.error?.message)
                }
                is NetworkResponse.UnknownError ->{
                    Utils.showToast(requireContext(),it.error.message)
                }
                is NetworkResponse.NetworkError ->{
                    // A network failure opens the system Wi-Fi picker and then shows the toast.
                    startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
                    Utils.showToast(requireContext(),"Network Error")
                }
            }
        }
    }
}
