/*
 * View model for the statistics screen: it builds a StatisticsUseCase over the PackagesRepository
 * from Companion.getInstance, and loadPackages runs that use case with a ResultObserver that
 * writes results back into mutableState, which the UI reads through state.
 */
package app.ui.stats;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.packages.PackagesDataSource;
import app.packages.PackagesRepository;
import app.usecases.StatisticsState;
import app.usecases.StatisticsUseCase;

import kotlin.jvm.internal.Intrinsics;

public final class StatsViewModel extends AndroidViewModel {
    public final PackagesRepository database;
    public final StatisticsUseCase statsLoader;
    public final MutableLiveData<StatisticsState> mutableState;
    public final LiveData<StatisticsState> state;

    public StatsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.database = PackagesRepository.Companion.getInstance(new PackagesDataSource(application));
        this.statsLoader = new StatisticsUseCase(this.database);
        this.mutableState = new MutableLiveData<>();
        // setValue must run on the main thread; observers see Idle until a load succeeds.
        this.mutableState.setValue(StatisticsState.Idle.INSTANCE);
        this.state = this.mutableState;
    }

    public final void loadPackages() {
        // Running in viewModelScope ties the work to this view model's lifetime.
        statsLoader.invoke(new StatisticsUseCase.Params(true, false), ViewModelKt.getViewModelScope(this), new ResultObserver(this));
    }
}
