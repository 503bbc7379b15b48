/*
 * Function object for failures: bound to a list view model, it takes one Failure argument and
 * prints that failure's exception stack trace, returning Unit.
 */
package app.ui.list;

import java.util.Objects;

import app.functional.Failure;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ErrorHandlerFunction extends FunctionReferenceImpl implements Function1 {

    @Override
    public Unit invoke(Object p1) {
        ListPackagesViewModel viewModel = (ListPackagesViewModel) this.receiver;
        // Throws NullPointerException if the bound receiver is null, before the failure is
        // touched.
        Objects.requireNonNull(viewModel);
        ((Failure) p1).exception.printStackTrace();
        return Unit.INSTANCE;
    }

    public ErrorHandlerFunction(ListPackagesViewModel viewModel) {
        super(1, viewModel, ListPackagesViewModel.class, "handleError", "handleError(Lapp/zalteria/appmanager/helpers/Failure;)V", 0);
    }
}
