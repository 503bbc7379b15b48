/*
 * Callback for a use-case result: invoke takes a non-null Either and calls its fold with a new
 * ErrorHandlerRef first and a new SuccessHandlerRef second, both bound to the view model stored at
 * construction.
 */
package app.ui.stats;

import app.functional.Either;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultObserver extends Lambda implements Function1 {
    public final StatsViewModel viewModel;

    @Override
    public Object invoke(Object obj) {
        Either it = (Either) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        it.fold(new ErrorHandlerRef(this.viewModel), new SuccessHandlerRef(this.viewModel));
        return Unit.INSTANCE;
    }

    public ResultObserver(StatsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
