/*
 * Abstract RecyclerView holder, generic over item type T, that just hands its row view to the
 * superclass.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PackageViewHolder<T> extends RecyclerView.ViewHolder {
    public PackageViewHolder(View itemView) {
        super(itemView);
    }
}
