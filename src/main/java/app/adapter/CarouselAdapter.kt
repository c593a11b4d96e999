/*
 * Supplies a RecyclerView with carousel rows inflated from the viewholder_carousel layout. It
 * reports zero items, so the RecyclerView never asks it to create or bind a holder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R

class CarouselAdapter(context: Context) : RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>() {

    class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        /**
         * Passing false for attachToRoot lets the RecyclerView attach the row itself while the
         * parent's layout params still apply.
         */
        val view = inflater.inflate(R.layout.viewholder_carousel, parent, false)
        return CarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return 0
    }


}
