/*
 * Inflates the fragment_work layout through data binding and returns its root without loading
 * data; attachToParent is false because the fragment manager adds the view itself.
 */
package work

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.sydetia.sydetia.R
import app.binding.WorkFragmentBinding

/**
 * Overview's work tab: the fragment_work screen.
 */
class WorkFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: WorkFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_work, container, false)
        return binding.root
    }
}
