/*
 * Feeds a RecyclerView a mixed list of section headers, AppInfoUI and AppInfoExtended entries, and
 * picks one of three row layouts for each entry by its runtime type. getItemViewType maps each
 * entry class to a number, onCreateViewHolder turns that number into a holder over the matching
 * layout, and onBindViewHolder casts the holder and the entry back and fills the views, including
 * a colored status strip and, for extended rows, SD card and battery icons. The items list and the
 * listener are plain mutable properties. The listener must be assigned before holders are created,
 * because each holder attaches its click handlers only if a listener exists at that moment.
 */
package app.ui.list

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.AppInfoExtended
import app.model.AppInfoUI
import app.model.SectionModel
import app.zalteria.appmanager.R

// The list argument is not stored; items is assigned separately.
class AppListAdapter(
    list: List<Any>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when a holder is created and again on each click. Replacing it later changes which
     * listener gets called, but rows built while it was null stay without click handlers.
     */
    var listener: OnItemClickListener? = null
    /**
     * Null counts as empty for getItemCount. The adapter sends no change notifications itself, so
     * a caller that assigns a new list must notify the RecyclerView.
     */
    var items: List<Any>? = null
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)

        fun onItemLongClick(view: View, position: Int)
    }

    /**
     * Derives the id from the hash of the package name, so the same package keeps its id when the
     * list is replaced. Two packages whose names share a hashCode also share an id, and entries of
     * unknown types get 0.
     */
    override fun getItemId(position: Int): Long {
        val info = this.items?.get(position)
        return when (info) {
            is AppInfoUI -> info.packageName.hashCode().toLong()
            is AppInfoExtended -> info.packageName.hashCode().toLong()
            is SectionModel -> throw NullPointerException()
            else -> 0L
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder this adapter creates extends PackageViewHolder, so this cast holds. The
        // entry is then cast to the type that matches its holder, which works only while
        // getItemViewType and onCreateViewHolder keep the same numbering.
        val pckgHolder = holder as PackageViewHolder<*>
        val itemContent = items?.get(position)

        when (pckgHolder) {
            is SectionViewHolder -> {
                val info1 = itemContent as SectionModel
                pckgHolder.titleView.text = null
            }
            is AppInfoViewHolder -> {
                val info = itemContent as AppInfoUI
                pckgHolder.titleView.text = info.displayName
                pckgHolder.summaryView.text = info.packageName
                // Clears any tint that an earlier bind left on this recycled view before the icon
                // is set.
                pckgHolder.avatarView.colorFilter = null
                val ctx = pckgHolder.avatarView.context
                val icon = info.icon
                if (icon != null)
                    pckgHolder.avatarView.setImageDrawable(icon)
                else
                    pckgHolder.avatarView.setImageDrawable(null)
                // The strip color comes from successive calls, and the last one wins. For example,
                // an installed, enabled, non-system, movable app goes green and then light blue,
                // while the same app when disabled ends grey.
                if (!info.installed) {
                    pckgHolder.colorView.setBackgroundResource(R.color.md_red_A200)
                    // Rows for uninstalled apps replace the app icon with a removal symbol tinted
                    // red.
                    pckgHolder.avatarView.setImageResource(R.drawable.ic_remove_circle_black_24dp)
                    pckgHolder.avatarView.setColorFilter(ContextCompat.getColor(ctx, R.color.md_red_300), PorterDuff.Mode.SRC_IN)
                } else {
                    if (info.systemPackage)
                        pckgHolder.colorView.setBackgroundResource(R.color.md_orange_A200)
                    else {
                        pckgHolder.colorView.setBackgroundResource(R.color.md_green_A400)
                        if (info.movable)
                            pckgHolder.colorView.setBackgroundResource(R.color.md_light_blue_A400)
                    }
                    if (!info.enabled)
                        pckgHolder.colorView.setBackgroundResource(R.color.md_grey_400)
                }
            }
            is AppInfoExtendedViewHolder -> {
                val info = itemContent as AppInfoExtended
                pckgHolder.titleView.text = info.displayName
                pckgHolder.summaryView.text = info.packageName

                var installer = info.installer

                if (installer == null)
                    installer = pckgHolder.titleView.context.getText(R.string.package_installer_unknown).toString()

                // The installer name, or the unknown-installer text when it is null, fills the
                // format placeholder in the detail string.
                pckgHolder.extraView.text = String.format(pckgHolder.titleView.context.getText(R.string.package_detail_installer).toString(), installer)

                // Resets the icon tints and visibility to their defaults so a row recycled from
                // another app shows nothing stale. The branches below only switch them back on.
                pckgHolder.avatarView.colorFilter = null
                pckgHolder.sdCardView.visibility = View.GONE
                pckgHolder.batteryView.visibility = View.GONE
                pckgHolder.sdCardView.colorFilter = null
                pckgHolder.batteryView.colorFilter = null

                val ctx = pckgHolder.avatarView.context
                val icon = info.icon
                if (icon != null)
                    pckgHolder.avatarView.setImageDrawable(icon)
                else
                    pckgHolder.avatarView.setImageDrawable(null)
                if (!info.installed) {
                    pckgHolder.colorView.setBackgroundResource(R.color.md_red_A200)
                    pckgHolder.avatarView.setImageResource(R.drawable.ic_remove_circle_black_24dp)
                    pckgHolder.avatarView.setColorFilter(ContextCompat.getColor(ctx, R.color.md_red_300), PorterDuff.Mode.SRC_IN)
                } else {
                    // Unlike the simple row, a disabled app here shows only the grey strip, with
                    // neither the SD card icon nor the battery icon.
                    if (!info.enabled) {
                        pckgHolder.colorView.setBackgroundResource(R.color.md_grey_400)
                    } else {
                        if (info.systemPackage)
                            pckgHolder.colorView.setBackgroundResource(R.color.md_orange_A200)
                        else
                            pckgHolder.colorView.setBackgroundResource(R.color.md_green_A400)

                        // Example: an installed, enabled, movable and moved app gets a light blue
                        // strip and a visible SD card icon tinted light blue. If it is not moved,
                        // the icon stays visible but untinted.
                        if (info.movable) {
                            pckgHolder.colorView.setBackgroundResource(R.color.md_light_blue_A400)
                            pckgHolder.sdCardView.visibility = View.VISIBLE

                            if (info.moved)
                                pckgHolder.sdCardView.setColorFilter(ContextCompat.getColor(ctx, R.color.md_light_blue_A400), PorterDuff.Mode.SRC_IN)

                        }
                        pckgHolder.batteryView.visibility = View.VISIBLE
                        // The battery icon shows for every installed, enabled app and is tinted
                        // green only when the app is not ignoring battery optimization.
                        if (!info.ignoringOptBat)
                            pckgHolder.batteryView.setColorFilter(ContextCompat.getColor(ctx, R.color.md_green_A400), PorterDuff.Mode.SRC_IN)
                    }
                }
            }
            else -> throw IllegalArgumentException("Invalid ViewHolder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match the ones getItemViewType returns: 0 for a section, 1 for
        // AppInfoUI and 2 for AppInfoExtended.
        when (viewType) {
            0 -> {
                // Passing the parent with attachToRoot false lets the root's layout params apply
                // without adding the row to the parent, since RecyclerView adds it itself.
                val v = LayoutInflater.from(parent.context).inflate(R.layout.simple_section_item_1, parent, false)
                return SectionViewHolder(v)
            }
            1 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_list_item_2, parent, false)
                return AppInfoViewHolder(v)
            }
            2 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.custom_list_item_detail, parent, false)
                return AppInfoExtendedViewHolder(v)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int = this.items?.size ?: 0

    /**
     * Any entry that is not one of the three known types, null included, throws here, so the list
     * may hold only those types.
     */
    override fun getItemViewType(position: Int): Int {
        val info = this.items?.get(position)
        return when (info) {
            is SectionModel -> 0
            is AppInfoUI -> 1
            is AppInfoExtended -> 2
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    fun getItemAt(position: Int): Any? {
        // -1 equals RecyclerView.NO_POSITION, the value adapterPosition takes once a row is no
        // longer bound, so callers can pass it straight in. Any other out-of-range index still
        // throws.
        if (position == -1) return null
        return items?.get(position)
    }

    inner class SectionViewHolder(itemView: View) : PackageViewHolder<SectionModel>(itemView) {
        /**
         * Uses the platform text1 id, which the section layout must provide.
         */
        var titleView : TextView = itemView.findViewById(android.R.id.text1)
    }

    inner class AppInfoViewHolder(itemView: View) : PackageViewHolder<AppInfoUI>(itemView), View.OnClickListener, View.OnLongClickListener {
        val titleView :TextView = itemView.findViewById(R.id.title)
        val summaryView :TextView = itemView.findViewById(R.id.summary)
        val avatarView :ImageView = itemView.findViewById(R.id.avatar)
        val colorView :View = itemView.findViewById(R.id.colorID)

        /**
         * Click handlers are attached only if a listener exists at creation time. Rows created
         * before that never respond to clicks, even after a listener is set.
         */
        init {
            if (listener != null) {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }
        }

        override fun onClick(view: View?) {
            // adapterPosition is NO_POSITION while a change is pending or after the row is
            // removed, and such clicks are dropped.
            if (view != null && adapterPosition != RecyclerView.NO_POSITION)
                listener?.onItemClick(view, adapterPosition)
        }

        override fun onLongClick(view: View?): Boolean {
            if (view != null && adapterPosition != RecyclerView.NO_POSITION)
                listener?.onItemLongClick(view, adapterPosition)
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }

    inner class AppInfoExtendedViewHolder(itemView: View) : PackageViewHolder<AppInfoExtended>(itemView), View.OnClickListener, View.OnLongClickListener {
        val titleView : TextView = itemView.findViewById(R.id.title)
        val summaryView :TextView = itemView.findViewById(R.id.summary)
        val extraView :TextView = itemView.findViewById(R.id.extra)
        val avatarView :ImageView = itemView.findViewById(R.id.avatar)
        val colorView :View = itemView.findViewById(R.id.colorID)
        val sdCardView :ImageView = itemView.findViewById(R.id.ivSDCard)
        val batteryView:ImageView = itemView.findViewById(R.id.ivBatteryOptimized)

        init {
            if (listener != null) {
                itemView.setOnClickListener(this)
                itemView.setOnLongClickListener(this)
            }
        }

        /**
         * Unlike AppInfoViewHolder, this passes adapterPosition on without checking for
         * NO_POSITION, so the listener can receive -1, which getItemAt maps to null.
         */
        override fun onClick(view: View?) {
            if (view != null)
                listener?.onItemClick(view, adapterPosition)
        }

        override fun onLongClick(view: View?): Boolean {
            if (view != null)
                listener?.onItemLongClick(view, adapterPosition)
            return true

        }
    }
}
