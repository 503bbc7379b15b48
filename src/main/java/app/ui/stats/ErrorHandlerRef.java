/*
 * Kotlin function reference bound to a StatsViewModel for the failure side of a result: invoke
 * casts its argument to Failure, throws on null, prints the failure's exception stack trace and
 * returns Unit.
 */
package app.ui.stats;

import app.functional.Failure;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorHandlerRef extends FunctionReferenceImpl implements Function1 {

    public ErrorHandlerRef(StatsViewModel viewModel) {
        super(1, viewModel, StatsViewModel.class, "handleError", "handleError(Lapp/zalteria/appmanager/helpers/Failure;)V", 0);
    }

    @Override
    public Object invoke(Object o) {
        Failure p1 = (Failure) o;
        Intrinsics.checkNotNullParameter(p1, "p1");
        p1.exception.printStackTrace();
        return Unit.INSTANCE;
    }

}
