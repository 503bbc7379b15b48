/*
 * Shows a filter screen with a toolbar whose menu has a reset action. Choosing that action clears
 * the checked chip in each of five chip groups: status, installer, "those of", battery consumption
 * and runnability. The view is inflated from fragment_filter, and views are found through a per-id
 * cache that is emptied in onDestroyView.
 */
package app.zalteria.appmanager.ui.listpackages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.zalteria.appmanager.R;

import com.google.android.material.chip.ChipGroup;

import java.util.HashMap;

public final class FilterFragment extends Fragment {
    public static final int defaultFilterMode = 0;
    /**
     * Maps a view id boxed as Integer to its View; created lazily and emptied when the view is
     * destroyed.
     */
    public HashMap _$_findViewCache;

    /**
     * Returns the cached view for an id, or looks it up in getView() and stores it. Returns null,
     * without caching, while the fragment has no view.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied so that views from the old hierarchy are not returned after the view is created
        // again.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_filter, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ((Toolbar) _$_findCachedViewById(R.id.filterToolbar)).inflateMenu(R.menu.menu_filter_packages);
        ((Toolbar) _$_findCachedViewById(R.id.filterToolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                boolean handled;
                // Any item other than reset is reported as not handled by returning false.
                if (item.getItemId() != R.id.action_reset_filter) {
                    handled = false;
                } else {
                    // Reset every filter group
                    ((ChipGroup) FilterFragment.this._$_findCachedViewById(R.id.cgPackagesStatus)).clearCheck();
                    ((ChipGroup) FilterFragment.this._$_findCachedViewById(R.id.cgPackagesInstaller)).clearCheck();
                    ((ChipGroup) FilterFragment.this._$_findCachedViewById(R.id.cgPackagesThoseOf)).clearCheck();
                    ((ChipGroup) FilterFragment.this._$_findCachedViewById(R.id.cgPackagesConsumptionBattery)).clearCheck();
                    ((ChipGroup) FilterFragment.this._$_findCachedViewById(R.id.cgPackagesRunnability)).clearCheck();
                    // Returning true tells the toolbar the reset click was handled.
                    handled = true;
                }
                return handled;
            }
        });
    }
}
