/*
 * Supplies three pages, each a new AuditTestDetailFragment whose arguments carry its page index
 * under "position" and the site under "website", so pages 0, 1 and 2 differ only by that index.
 */
package app.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.audit.detail.AuditTestDetailFragment

class WebsitePagerAdapter(activity: FragmentActivity, private val website: String) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {

        val fragment = AuditTestDetailFragment()
        val bundle = Bundle()
        bundle.putInt("position", position)
        bundle.putString("website", website)
        fragment.arguments = bundle

        return fragment
    }
}
