/*
 * Backs a platform list view with SimpleStats entries, inflating layoutRes for new rows and
 * reusing convertView for recycled ones. getView fills the legend color, the title and a formatted
 * count from each entry, and clears those views when the entry is null.
 */
package app.ui.stats

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.model.SimpleStats
import app.zalteria.appmanager.R

/**
 * dataSet is held by reference, so changes the caller makes to it show once notifyDataSetChanged
 * is called.
 */
class StatsAdapter(val context: Context, val layoutRes: Int, val dataSet: MutableList<out SimpleStats?>) : BaseAdapter() {
    val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }
    override fun getItem(position: Int): Any? {
        return dataSet[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when the list offers one. Otherwise the layout is inflated with
        // no parent.
        val v = convertView ?: inflater.inflate(layoutRes, null)
        // A null entry shows a blank row, not the text and color that a recycled view kept.
        dataSet[position]?.let { stats ->
            val titleView = v.findViewById<TextView>(R.id.title)
            val summaryView = v.findViewById<TextView>(R.id.summary)
            v.findViewById<ImageView>(R.id.legendColor).setColorFilter(stats.color, PorterDuff.Mode.SRC_IN)
            titleView.text = stats.title
            // The entry's value fills the placeholder in the app-count string.
            summaryView.text = String.format(context.getString(R.string.stats_app_count), stats.value)
        } ?: run {
            v.findViewById<TextView>(R.id.title).text = null
            v.findViewById<TextView>(R.id.summary).text = null
            v.findViewById<ImageView>(R.id.legendColor).clearColorFilter()
        }
        return v
    }

    override fun getCount(): Int = dataSet.size

    /**
     * Ids come from the entry's hashCode, and a null entry gets 0.
     */
    override fun getItemId(position: Int): Long = dataSet[position]?.hashCode()?.toLong() ?: 0L

}
