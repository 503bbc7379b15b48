/*
 * Kotlin function reference bound to a StatsViewModel for the success side of a result: invoke
 * casts its argument to PackagesStats, throws on null and publishes it as a
 * StatisticsState.Success.
 */
package app.ui.stats;

import app.model.PackagesStats;
import app.usecases.StatisticsState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class SuccessHandlerRef extends FunctionReferenceImpl implements Function1 {

    public SuccessHandlerRef(StatsViewModel viewModel) {
        super(1, viewModel, StatsViewModel.class, "handleSuccess", "handleSuccess(Lapp/zalteria/appmanager/model/PackagesStats;)V", 0);
    }

    @Override
    public Object invoke(Object o) {
        PackagesStats p1 = (PackagesStats) o;
        Intrinsics.checkNotNullParameter(p1, "p1");
        ((StatsViewModel) receiver).mutableState.setValue(new StatisticsState.Success(p1));
        return Unit.INSTANCE;
    }

}
