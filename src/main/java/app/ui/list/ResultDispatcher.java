/*
 * Single-argument function that takes an Either of a Failure or a package list and folds it with
 * two handlers bound to the same list view model.
 */
package app.ui.list;

import java.util.List;

import app.functional.Either;
import app.functional.Failure;
import app.model.AppInfoModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Passes the result to the view model's error or success handler
public final class ResultDispatcher extends Lambda<Unit> implements Function1<Either<? extends Failure, ? extends List<? extends AppInfoModel>>, Unit> {
    public final ListPackagesViewModel viewModel;

    public ResultDispatcher(ListPackagesViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(Either<? extends Failure, ? extends List<? extends AppInfoModel>> it) {
        // New handler objects are made on every call; the first takes the Failure and the second
        // the list, as their casts show.
        it.fold(new ErrorHandlerFunction(viewModel), new SuccessHandlerFunction(viewModel));
        return Unit.INSTANCE;
    }
}
