/*
 * Builds the home screen from three Realtime Database paths, each watched through listen, so every
 * change on the server redraws its part while the view exists. The spinner shows until news
 * arrives or any read is cancelled. The carousel and promo banner start hidden and become visible
 * only when their data has content. listen records each reference and listener pair in listeners,
 * and onDestroyView removes them all, so later changes no longer reach the binding. Tapping the
 * banner opens showPromoDialog, or the promo link in a custom tab.
 */
package home

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.NewsAdapter
import app.binding.MarketingDialogBinding
import app.binding.PropertiesBinding
import com.bumptech.glide.Glide
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.CarouselData
import com.sydetia.sydetia.data.model.home.news.Data
import com.sydetia.sydetia.data.model.home.promoBanner.PromoData
import com.sydetia.sydetia.data.model.home.promoBanner.PromoDialog
import com.sydetia.sydetia.util.Utils
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

/**
 * Overview's home tab: the news feed (home/news, one News container), the carousel (home/carousel, a list of
 * CarouselData) and the promo banner (home/promo, one PromoData), each kept live from the database.
 */
class HomeFragment : Fragment() {

    /**
     * The binding is set in onCreateView before any listener is added, and the listener callbacks
     * write to it, so they must be detached in onDestroyView.
     */
    private lateinit var binding: PropertiesBinding
    /**
     * Each reference is kept with its listener because removeEventListener must be called on the
     * same reference.
     */
    private val listeners = ArrayList<Pair<DatabaseReference, ValueEventListener>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_frag__home, container, false)
        binding.lottieProgressBar.visibility = View.VISIBLE
        binding.marketingPromoBanner.visibility = View.GONE
        binding.whyNotCarousel.visibility = View.GONE
        binding.mainRv.layoutManager = LinearLayoutManager(binding.root.context)
        binding.mainRv.isNestedScrollingEnabled = false

        listen("home/news") { news ->
            // Items are read one by one, so a partial item still builds from the model's defaults.
            val items = news.child("data").children.map { it.getValue(Data::class.java) }
            news.child("title").getValue(String::class.java)?.let { binding.mainRvTitle.text = it }
            // A missing viewId becomes 0. A new adapter is built on every change, so the list is
            // replaced wholesale rather than updated.
            binding.mainRv.adapter = NewsAdapter(requireContext(), items, (news.child("viewId").getValue(Long::class.java) ?: 0L).toInt())
            binding.lottieProgressBar.visibility = View.GONE
        }
        listen("home/carousel") { carousel ->
            val items = carousel.children.mapNotNull { it.getValue(CarouselData::class.java)?.image }.map { CarouselItem(imageUrl = it) }
            binding.whyNotCarousel.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            binding.whyNotCarousel.setData(items)
        }
        // A missing node gives a null PromoData, which makes showPromo hide the banner.
        listen("home/promo") { showPromo(it.getValue(PromoData::class.java)) }
        return binding.root
    }

    private fun listen(path: String, onData: (DataSnapshot) -> Unit) {
        val ref = FirebaseDatabase.getInstance().getReference(path)
        // addValueEventListener returns the listener it was given, so the stored pair holds the
        // object that must be removed later.
        listeners += ref to ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) = onData(snapshot)
            // A cancelled read, such as one denied by database rules, only hides the spinner, and
            // that section keeps whatever it last showed.
            override fun onCancelled(error: DatabaseError) {
                binding.lottieProgressBar.visibility = View.GONE
            }
        })
    }

    private fun showPromo(promo: PromoData?) {
        // The isGif flag chooses between the two URLs. A null promo yields a null image and takes
        // the hide branch below.
        val image = if (promo?.isGif == true) promo.gifUrl else promo?.imageUrl
        if (promo == null || image.isNullOrEmpty()) {
            binding.marketingPromoBanner.visibility = View.GONE
            return
        }
        binding.marketingPromoBanner.visibility = View.VISIBLE
        Glide.with(this).load(image).into(binding.marketingPromoBanner)
        // The click listener is replaced on each update, so a tap always acts on the latest promo.
        binding.marketingPromoBanner.setOnClickListener {
            // The banner opens its dialog; a banner without one opens its link directly.
            if (promo.dialog != null) showPromoDialog(promo.dialog)
            else if (!promo.action.isNullOrEmpty()) Utils.openCustomLink(requireContext(), promo.action, "#F26B10")
        }
    }

    private fun showPromoDialog(promo: PromoDialog) {
        val dialog = Dialog(requireContext())
        // The layout is inflated without a parent because setContentView puts it into the dialog's
        // own window.
        val dialogBinding = DataBindingUtil.inflate<MarketingDialogBinding>(layoutInflater, R.layout.dialog_marketing_promo, null, false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background lets the layout's own background and shape show
        // without the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.setContentView(dialogBinding.root)

        dialogBinding.dialogMarketingTitle.text = promo.title
        dialogBinding.dialogMarketingSubtitle.text = promo.message
        if (promo.imageUrl.isNullOrEmpty()) {
            dialogBinding.marketingImg.visibility = View.GONE
        } else {
            Glide.with(this).load(promo.imageUrl).into(dialogBinding.marketingImg)
        }
        dialogBinding.dialogMarketingYesBtn.text = promo.yesBtnText ?: "Ok"
        dialogBinding.closeImg.setOnClickListener { dialog.dismiss() }
        dialogBinding.dialogMarketingYesBtn.setOnClickListener {
            // Without an action button the yes button only closes the dialog.
            if (promo.hasActionButton == true && !promo.action.isNullOrEmpty()) {
                Utils.openCustomLink(requireContext(), promo.action, "#F26B10")
            }
            dialog.dismiss()
        }
        dialog.show()
        // The size is set after show() so that the shown window takes the full screen width and
        // wraps its content height.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every listener added by listen is detached here, so the list must be cleared to avoid
        // removing them again if the view is rebuilt.
        listeners.forEach { (ref, listener) -> ref.removeEventListener(listener) }
        listeners.clear()
    }
}
