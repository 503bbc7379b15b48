/*
 * Shows counts of system, user, disabled and uninstalled apps as a donut chart, a list and a total
 * line. `onViewCreated` builds four zero-valued rows in a fixed order and starts loading.
 * `onActivityCreated` registers the state views and observes `StatsViewModel`. On `Success`, the
 * observer fills the chart, writes the counts into those rows by index and switches the layout to
 * content.
 */
package app.zalteria.appmanager.ui.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.futured.donut.DonutProgressView
import app.futured.donut.DonutSection
import app.zalteria.appmanager.R
import app.model.SimpleStats
import app.ui.stats.StatsAdapter
import app.ui.stats.StatsViewModel
import app.usecases.StatisticsState
import app.zalteria.appmanager.views.NonScrollListView
import app.zalteria.appmanager.views.StateLayout

class StatisticsFragment : Fragment() {
    private lateinit var mAdapter: StatsAdapter

    private lateinit var statsList: ArrayList<SimpleStats>

    private val viewModel by lazy { ViewModelProvider(this).get(StatsViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_statistics, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws if the fragment is hosted by an activity that is not an
        // `AppCompatActivity`.
        val activity = this.activity as AppCompatActivity
        val actionBar = activity.supportActionBar
        actionBar?.title = getText(R.string.nav_bottom_statistics)

        // The spinner belongs to the activity layout, which other screens share, and is hidden
        // here; the safe call tolerates a layout without it.
        val spinnerOriginPackages = requireActivity().findViewById<AppCompatSpinner>(R.id.spinnerOriginPackages)
        spinnerOriginPackages?.visibility = View.GONE

        // Row order is fixed: system, user, disabled, uninstalled. The observer writes counts into
        // indices 0 to 3 in that order, and each row's colour matches the donut section for the
        // same count.
        statsList = ArrayList()
        statsList.add(
            SimpleStats(
                getString(R.string.stats_app_system_title),
                0,
                ContextCompat.getColor(requireContext(), R.color.md_orange_A200)
            )
        )
        statsList.add(
            SimpleStats(
                getString(R.string.stats_app_user_title),
                0,
                ContextCompat.getColor(requireContext(), R.color.md_green_A400)
            )
        )
        statsList.add(
            SimpleStats(
                getString(R.string.stats_app_disabled_title),
                0,
                ContextCompat.getColor(requireContext(), R.color.md_grey_400)
            )
        )
        statsList.add(
            SimpleStats(
                getString(R.string.stats_app_uninstalled_title),
                0,
                ContextCompat.getColor(requireContext(), R.color.md_red_A200)
            )
        )

        // The adapter is given `statsList` itself, so updating the row values in place and then
        // calling `notifyDataSetChanged` is enough to refresh the list.
        mAdapter = StatsAdapter(requireContext(), R.layout.stats_item_draw, statsList)
        val lvStats = requireView().findViewById<NonScrollListView>(R.id.lvStatsBase)
        lvStats.adapter = mAdapter
        // Asks the activity to rebuild its options menu for this screen.
        requireActivity().invalidateOptionsMenu()

        // Loading runs on a fresh start, and after a restore whose view model is new (the process
        // was killed); after a recreation the view model still holds its state and the observer
        // redelivers it.
        if (savedInstanceState == null || viewModel.state.value is StatisticsState.Idle) {
            viewModel.loadPackages()
        }
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // State 3 shows the empty view, state 1 the loading view
        requireView().findViewById<StateLayout>(R.id.stateLayout).addStateView(3, R.layout.view_empty)
        requireView().findViewById<StateLayout>(R.id.stateLayout).addStateView(1, R.layout.view_loading)

        // Bound to `viewLifecycleOwner`, so the observer is dropped when the view is destroyed,
        // and the current value is delivered again when a new view is created. `state!!` throws on
        // a null value, and states other than `Idle` and `Success` are ignored.
        viewModel.state.observe(
                viewLifecycleOwner, Observer { state ->
            when (val currentState = state!!) {
                is StatisticsState.Idle -> {
                    requireView().findViewById<StateLayout>(R.id.stateLayout).setState(1)
                }
                is StatisticsState.Success -> {
                    val stats = currentState.stats
                    val dataPoints = listOf(
                        DonutSection(
                            "dataset_1",
                            ContextCompat.getColor(requireContext(), R.color.md_orange_A200),
                            stats.countSystem.toFloat()
                        ),
                        DonutSection(
                            "dataset_2",
                            ContextCompat.getColor(requireContext(), R.color.md_green_A400),
                            stats.countUser.toFloat()
                        ),
                        DonutSection(
                            "dataset_3",
                            ContextCompat.getColor(requireContext(), R.color.md_grey_400),
                            stats.countDisabled.toFloat()
                        ),
                        DonutSection(
                            "dataset_4",
                            ContextCompat.getColor(requireContext(), R.color.md_red_A200),
                            stats.countUninstalled.toFloat()
                        )
                    )

                    // The total is the sum of the four counts, e.g. 40 system + 60 user + 5
                    // disabled + 3 uninstalled = 108. It becomes the chart's cap, so each section
                    // takes its share of the full ring.
                    val totalAppValue =
                        stats.countSystem + stats.countUser + stats.countUninstalled + stats.countDisabled
                    requireView().findViewById<DonutProgressView>(R.id.donutView).cap = totalAppValue.toFloat()
                    requireView().findViewById<DonutProgressView>(R.id.donutView).submitData(dataPoints)

                    // The indices rely on the row order set up in `onViewCreated`.
                    statsList[0].value = stats.countSystem
                    statsList[1].value = stats.countUser
                    statsList[2].value = stats.countDisabled
                    statsList[3].value = stats.countUninstalled

                    // The total is inserted through the format string resource, so that resource
                    // must contain a placeholder for an integer.
                    requireView().findViewById<TextView>(R.id.tvStatsAppValue).text = String.format(getString(R.string.stats_app_total_summary), totalAppValue)

                    mAdapter.notifyDataSetChanged()
                    // State 0 shows the content
                    requireView().findViewById<StateLayout>(R.id.stateLayout).setState(0)
                }
            }
        }
        )
    }

    /**
     * Only delegates to the superclass; no view references are held here beyond the adapter and
     * the row list.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = StatisticsFragment::class.java.simpleName
    }

}
