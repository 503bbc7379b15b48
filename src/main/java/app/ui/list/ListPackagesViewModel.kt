/*
 * Holds the app list screen's state for its observers: `loadPackages` resets the state to loading,
 * cancels any running work in `viewModelScope` and hands the query to `PackagesUseCase` with a
 * `ResultDispatcher` bound to this model. `handleSuccess` stores the packages, publishes `Empty`
 * for an empty list, or else sorts and prepares the rows off the main thread before publishing
 * `Success`. `sortIndex` and `listMode` are read only when a result is handled, so changing them
 * has no effect until the next load delivers.
 */
package app.ui.list

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.functional.SingletonHolder
import app.model.AppInfoModel
import app.model.ListMode
import app.packages.PackagesDataSource
import app.packages.PackagesRepository
import app.usecases.PackagesState
import app.usecases.PackagesUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ConcurrentModificationException

class ListPackagesViewModel(@JvmField val application: Application) : AndroidViewModel(application) {
    /**
     * Starts as Loading so an observer attached before the first load sees the loading view.
     */
    val state = MutableLiveData<PackagesState>().apply {
        value = PackagesState.Loading.INSTANCE
    }
    var listMode: ListMode = ListMode.SIMPLE_LIST // Default is simple list
    var sortIndex = 0

    private val repository: PackagesRepository = (PackagesRepository.Companion as SingletonHolder<PackagesRepository, PackagesDataSource>).getInstance(PackagesDataSource(application))
    private val packageUseCase = PackagesUseCase(repository)
    var packages: List<AppInfoModel> = ArrayList()


    fun loadPackages(query: String?, flags: Int, needRecreate: Boolean) {
        state.value = PackagesState.Loading.INSTANCE
        // Cancels the children of `viewModelScope`, which include any sort-and-prepare job
        // launched by an earlier `handleSuccess`, so a stale result cannot overwrite the new one.
        viewModelScope.coroutineContext.cancelChildren()
        packageUseCase(PackagesUseCase.Params(query, flags, needRecreate), viewModelScope, ResultDispatcher(this))
    }

    fun handleSuccess(packages: List<AppInfoModel>) {
        Log.d(TAG, "handleSuccess: " + packages.size)
        // The unsorted list is stored first and replaced by the sorted one once the background job
        // finishes.
        this.packages = packages
        if (packages.isEmpty()) {
            state.value = PackagesState.Empty.INSTANCE
        } else {
            if (packages.isNotEmpty()) {
                try {
                    viewModelScope.launch(Dispatchers.IO) {
                        // `sortIndex` does not equal the comparator constants: index 1 selects
                        // `BY_NAME_DESC` (2) and index 2 selects `BY_PACKAGE_ASC` (1). Any other
                        // index keeps the incoming order.
                        this@ListPackagesViewModel.packages = when (sortIndex) {
                            0 -> packages.sortedWith(SortComparator(SortComparator.BY_NAME_ASC))
                            1 -> packages.sortedWith(SortComparator(SortComparator.BY_NAME_DESC))
                            2 -> packages.sortedWith(SortComparator(SortComparator.BY_PACKAGE_ASC))
                            3 -> packages.sortedWith(SortComparator(SortComparator.BY_PACKAGE_DESC))
                            else -> packages
                        }
                        // Builds the display rows for the current `listMode` from the sorted list.
                        val data = withContext(Dispatchers.IO,
                            PrepareListUiCoroutine(this@ListPackagesViewModel, listMode, this@ListPackagesViewModel.packages, null)
                                as suspend CoroutineScope.() -> List<Any>)
                        // `LiveData.value` may only be set on the main thread, so the result is
                        // posted back through `Dispatchers.Main`.
                        withContext(Dispatchers.Main) {
                            state.value = PackagesState.Success(data)
                        }
                    }
                } catch (e: ConcurrentModificationException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Descending orders swap the arguments rather than negating the result; `compareValues` orders
     * a null key before any non-null one.
     */
    private class SortComparator(private val sortBy: Int) : Comparator<AppInfoModel> {
        override fun compare(o1: AppInfoModel, o2: AppInfoModel): Int {
            return when (sortBy) {
                BY_NAME_ASC -> compareValues(o1.displayName, o2.displayName)
                BY_PACKAGE_ASC -> compareValues(o1.packageName, o2.packageName)
                BY_NAME_DESC -> compareValues(o2.displayName, o1.displayName)
                BY_PACKAGE_DESC -> compareValues(o2.packageName, o1.packageName)
                else -> throw NullPointerException()
            }
        }

        companion object {
            const val BY_NAME_ASC = 0
            const val BY_PACKAGE_ASC = 1
            const val BY_NAME_DESC = 2
            const val BY_PACKAGE_DESC = 3
        }

    }

    companion object {
        private val TAG = ListPackagesViewModel::class.java.simpleName
    }

}
