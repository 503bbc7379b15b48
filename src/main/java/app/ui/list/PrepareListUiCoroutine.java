/*
 * Coroutine body that turns a list of package models into display items for the list screen,
 * choosing the item type by the display mode's ordinal. Ordinal 0 yields plain items with an icon,
 * and ordinal 1 yields extended items that also carry the installer's label and the owner. Icons
 * and labels come from the view model's Application package manager, one lookup per package, with
 * fallbacks when a lookup fails. The body never suspends, so invokeSuspend returns the finished
 * list directly; create and invoke only rebuild the lambda with the same captured view model, mode
 * and packages.
 */
package app.ui.list;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.model.AppInfoExtended;
import app.model.AppInfoModel;
import app.model.AppInfoUI;
import app.model.ListMode;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "app.zalteria.appmanager.ui.listpackages.ListPackagesViewModel$prepareListUI$2", f = "ListPackagesViewModel.kt", l = {}, m = "invokeSuspend")
public final class PrepareListUiCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<? extends Object>>, Object> {
    // Captured inputs, copied unchanged into each new instance made by create or invoke.
    public final ListPackagesViewModel viewModel;
    public final ListMode displayMode;
    public final List packages;

    public PrepareListUiCoroutine(ListPackagesViewModel viewModel,
                                  ListMode displayMode, List packages, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope plus the continuation.
        super(2, continuation);
        this.viewModel = viewModel;
        this.displayMode = displayMode;
        this.packages = packages;
    }

    @Override
    public final Continuation<Unit> create(Object p1, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PrepareListUiCoroutine(viewModel, displayMode, packages, completion);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super List<? extends Object>> completion) {
        // Each call builds a new instance bound to the given completion and runs it at once with
        // Unit as the resume value.
        return new PrepareListUiCoroutine(viewModel, displayMode, packages, completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p) {
        // Rethrows if the resume value is a failed Result; otherwise the value is ignored.
        ResultKt.throwOnFailure(p);

        // Branches on the mode's declaration position, so reordering that enum's constants changes
        // which branch runs; ordinals other than 0 and 1 reach the exception at the end.
        switch (displayMode.ordinal()) {
            case 0: {
                Iterable packages = this.packages;
                // collectionSizeOrDefault gives the size when packages is a Collection, else 10;
                // for a list of 25 packages the ArrayList starts with capacity 25.
                Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(packages, 10));
                for (AppInfoModel appInfoModel : (Iterable<AppInfoModel>) packages) {
                    Application app = viewModel.application;
                    String packageName = appInfoModel.packageName;
                    Drawable icon;
                    // With no Application, or no PackageManager, the item gets a null icon; an
                    // unknown package name gets the platform's default app icon instead.
                    if (app != null) {
                        try {
                            PackageManager packageManager = app.getPackageManager();
                            icon = packageManager != null ? packageManager.getApplicationIcon(packageName) : null;
                        } catch (PackageManager.NameNotFoundException e) {
                            icon = app.getDrawable(android.R.drawable.sym_def_app_icon);
                        }
                    } else {
                        icon = null;
                    }
                    // Copies the model's state, name and flag fields and appends the resolved
                    // icon.
                    collection.add(new AppInfoUI(
                            appInfoModel.installed,
                            appInfoModel.systemPackage,
                            appInfoModel.packageName,
                            appInfoModel.displayName,
                            appInfoModel.enabled,
                            appInfoModel.movable,
                            appInfoModel.moved,
                            appInfoModel.ignoringOptBat,
                            icon));
                }
                // One item per package in input order; an empty input yields an empty list.
                return (List<? extends Object>) collection;
            }
            case 1:
                Iterable packages = this.packages;
                Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(packages, 10));
                for (AppInfoModel appInfoModel : (Iterable<AppInfoModel>) packages) {
                    Application app = viewModel.application;
                    String packageName = appInfoModel.packageName;
                    Drawable icon;
                    if (app != null) {
                        try {
                            PackageManager packageManager = app.getPackageManager();
                            icon = packageManager != null ? packageManager.getApplicationIcon(packageName) : null;
                        } catch (PackageManager.NameNotFoundException e) {
                            icon = app.getDrawable(android.R.drawable.sym_def_app_icon);
                        }
                    } else {
                        icon = null;
                    }
                    Context context = viewModel.application;
                    String installer = appInfoModel.installer;
                    // A model with no installer records the literal text no-package-name instead.
                    if (installer == null) {
                        installer = "no-package-name";
                    } else {
                        try {
                            ApplicationInfo installerInfo;
                            if (context != null) {
                                try {
                                    PackageManager packageManager = context.getPackageManager();
                                    // 8192 is PackageManager.MATCH_UNINSTALLED_PACKAGES, which
                                    // also matches packages that were uninstalled but kept their
                                    // data.
                                    installerInfo = packageManager != null ? packageManager.getApplicationInfo(installer, 8192) : null;
                                } catch (PackageManager.NameNotFoundException e) {
                                    // An installer that cannot be found leaves installerInfo null,
                                    // so the package name is kept below.
                                    installerInfo = null;
                                }
                            } else {
                                installerInfo = null;
                            }
                            String label;
                            if (installerInfo != null) {
                                PackageManager packageManager = context != null ? context.getPackageManager() : null;
                                label = String.valueOf(packageManager != null ? packageManager.getApplicationLabel(installerInfo) : null);
                            } else {
                                label = null;
                            }
                            // Example: installer com.example.store whose label is Example Store is
                            // shown as Example Store; without a label the package name stays.
                            if (label != null) {
                                installer = label;
                            }
                        } catch (Exception e) {
                            // Keep the installer's package name
                        }
                    }
                    // The extended item adds the resolved installer text and the model's owner
                    // between the flags and the icon.
                    collection.add(new AppInfoExtended(
                            appInfoModel.installed,
                            appInfoModel.systemPackage,
                            appInfoModel.packageName,
                            appInfoModel.displayName,
                            appInfoModel.enabled,
                            appInfoModel.movable,
                            appInfoModel.moved,
                            appInfoModel.ignoringOptBat,
                            installer,
                            appInfoModel.owner,
                            icon));
                }
                return (List<? extends Object>) collection;
        }
        // Reached only for a mode ordinal other than 0 or 1.
        throw new NoWhenBranchMatchedException();
    }
}
