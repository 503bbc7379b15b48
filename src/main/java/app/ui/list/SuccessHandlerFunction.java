/*
 * Function object that forwards a package list to the bound list view model's handleSuccess and
 * returns Unit.
 */
package app.ui.list;

import java.util.List;

import app.model.AppInfoModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SuccessHandlerFunction extends FunctionReferenceImpl implements Function1 {

    @Override
    public Unit invoke(Object p1) {
        ListPackagesViewModel viewModel = (ListPackagesViewModel) this.receiver;
        // Casts the argument to a list, so a non-list argument throws ClassCastException here.
        viewModel.handleSuccess((List<AppInfoModel>) p1);
        return Unit.INSTANCE;
    }

    public SuccessHandlerFunction(ListPackagesViewModel viewModel) {
        super(1, viewModel, ListPackagesViewModel.class, "handleSuccess", "handleSuccess(Ljava/util/List;)V", 0);
    }
}
