/*
 * Shows the package list and reloads it whenever any control changes. Every trigger goes through
 * load, which turns the activity's origin spinner into a base flag and ORs in the tag of the
 * checked chip in each filter group. It then passes the search query, the flags and a recreate
 * switch to the view model. The view model's state drives a StateLayout that shows the list, a
 * loading view or an empty view. Triggers are the spinner, the chips, the search text, the sort
 * and view dialogs, and the results of the package sheet. The host must be an AppCompatActivity
 * with an action bar and the spinner. The fragment's root must be a DrawerLayout that holds
 * FilterFragment's chip groups.
 */
package app.zalteria.appmanager.ui.listpackages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.functional.Toggleable;
import app.model.AppInfoExtended;
import app.model.AppInfoUI;
import app.model.ListMode;
import app.ui.list.AppListAdapter;
import app.ui.list.ListPackagesViewModel;
import app.usecases.PackagesState;
import app.zalteria.appmanager.R;
import app.zalteria.appmanager.views.SingleChoiceAlertDialog;
import app.zalteria.appmanager.views.StateLayout;

import com.google.android.material.chip.ChipGroup;

/**
 * The installed packages, from the origin that the activity's spinner picks, with search, sort, view
 * mode and the filters of the end drawer.
 */
public final class ListPackagesFragment extends Fragment implements Toggleable, AppListAdapter.OnItemClickListener {
    /** PackagesUseCase's flags for the spinner's choices: all, user, system, disabled, uninstalled. */
    private static final int[] ORIGIN_FLAGS = {1 | 2, 1, 2, 8, 4};
    /** The chip groups of FilterFragment; each checked chip's tag is its filter bit. */
    private static final int[] FILTER_GROUPS = {R.id.cgPackagesStatus, R.id.cgPackagesInstaller, R.id.cgPackagesThoseOf,
            R.id.cgPackagesConsumptionBattery, R.id.cgPackagesRunnability};

    /**
     * The view model is scoped to this fragment, so it lasts as long as the fragment and not the
     * view. MainActivityTest shows that the same fragment comes back after a tab switch.
     */
    private ListPackagesViewModel viewModel;
    private AppListAdapter adapter;
    /**
     * The query stays null until the search text first changes and is then kept for every later
     * load, whatever triggers it.
     */
    private String query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The view model is created here, before any view callback can call load.
        viewModel = new ViewModelProvider(this).get(ListPackagesViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_packages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        // The origin spinner stands in the toolbar in place of a title.
        activity.getSupportActionBar().setTitle(null);
        Spinner spinner = activity.findViewById(R.id.spinnerOriginPackages);
        spinner.setVisibility(View.VISIBLE);
        // The spinner reports its first selection once laid out, which makes the first load.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View item, int position, long id) {
                // Every selection reloads without recreation, and the new position picks the
                // ORIGIN_FLAGS entry inside load.
                load(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The state numbers used below are 0 for the list, 1 for loading and 2 for empty.
        StateLayout stateLayout = view.findViewById(R.id.stateLayout);
        stateLayout.addStateView(1, R.layout.view_loading);
        stateLayout.addStateView(2, R.layout.view_empty);
        // The adapter starts with no items until the first Success state arrives.
        adapter = new AppListAdapter(null);
        adapter.setListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // The observer is bound to the view's lifecycle, so it stops when the view is destroyed
        // while the fragment lives on.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            if (state instanceof PackagesState.Success) {
                adapter.setItems(((PackagesState.Success) state).packages);
                adapter.notifyDataSetChanged();
                stateLayout.setState(0);
            } else {
                // Any state that is neither Success nor Empty shows the loading view.
                stateLayout.setState(state instanceof PackagesState.Empty ? 2 : 1);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FilterFragment's view exists from here on.
        for (int group : FILTER_GROUPS) {
            ((ChipGroup) requireView().findViewById(group)).setOnCheckedChangeListener((chipGroup, checkedId) -> load(false));
        }
    }

    /**
     * As an example, spinner position 0 gives 1 | 2 = 3, and a checked chip tagged "32" makes it
     * 35. A group with no checked chip yields no view and adds nothing. A chip tag must be a
     * decimal string, or parseInt throws. The spinner position must be 0 to 4 to index
     * ORIGIN_FLAGS.
     */
    private void load(boolean needRecreate) {
        Spinner spinner = requireActivity().findViewById(R.id.spinnerOriginPackages);
        int flags = ORIGIN_FLAGS[spinner.getSelectedItemPosition()];
        for (int group : FILTER_GROUPS) {
            ChipGroup chipGroup = requireView().findViewById(group);
            View chip = chipGroup.findViewById(chipGroup.getCheckedChipId());
            if (chip != null) {
                flags |= Integer.parseInt((String) chip.getTag());
            }
        }
        // needRecreate is true only when onActivityResult calls load.
        viewModel.loadPackages(query, flags, needRecreate);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_list_packages, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Returning false leaves submit to the SearchView's default handling, because
                // filtering already runs on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Each change of the text, including clearing it, stores the query and reloads.
                query = text;
                load(false);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_sort) {
            // The current sort index preselects the dialog, and a choice stores the new index
            // before reloading so that load sends it.
            showChoices(R.string.action_sort, R.array.sort_orders, viewModel.getSortIndex(), which -> {
                viewModel.setSortIndex(which);
                load(false);
            });
        } else if (id == R.id.action_view) {
            // The dialog's index maps straight to ListMode.values(), so the view_modes array must
            // list its entries in enum order.
            showChoices(R.string.action_view, R.array.view_modes, viewModel.getListMode().ordinal(), which -> {
                viewModel.setListMode(ListMode.values()[which]);
                load(false);
            });
        } else if (id == R.id.action_filter) {
            ((DrawerLayout) requireView()).openDrawer(GravityCompat.END);
        } else {
            // Items not handled here go to the superclass, whose result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The dialog reads title, values and selected from its arguments, while the listener is set
     * directly on the dialog's field.
     */
    private void showChoices(int title, int values, int selected, SingleChoiceAlertDialog.ChoiceListener listener) {
        Bundle args = new Bundle();
        args.putString("title", getString(title));
        args.putStringArray("values", getResources().getStringArray(values));
        args.putInt("selected", selected);
        SingleChoiceAlertDialog dialog = new SingleChoiceAlertDialog();
        dialog.setArguments(args);
        dialog.choiceListener = listener;
        // The dialog is shown in this fragment's child fragment manager without a tag.
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Back closes the open filter panel first.
     */
    @Override
    public boolean isReady() {
        // The root view is cast to DrawerLayout, so the layout's root must be one.
        DrawerLayout drawer = (DrawerLayout) requireView();
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
            // Returning false keeps this back press, which only closes the filter panel.
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only simple and detailed rows carry a package name. Any other item, such as a section
        // heading, gives null and the click does nothing.
        Object item = adapter.getItemAt(position);
        String packageName = item instanceof AppInfoUI ? ((AppInfoUI) item).packageName
                : item instanceof AppInfoExtended ? ((AppInfoExtended) item).packageName : null;
        if (packageName != null) {
            Bundle args = new Bundle();
            args.putString("arg_package_name", packageName);
            // The sheet receives the package name under the key "arg_package_name".
            NavHostFragment.findNavController(this).navigate(R.id.bottomSheetFragment, args);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * The package sheet forwards the results of app info (1) and uninstall (2): the list is read
     * again from the system.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            // The reload asks the view model to recreate, while other result codes are ignored.
            load(true);
        }
    }
}
