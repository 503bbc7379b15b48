/*
 * Turns the repository's cache into one filtered, searchable package list. execute refreshes the
 * cache and picks a base list from bits of Params.flags. It passes that list through
 * PackageListFilters.filterPackages with the same flags, then keeps only entries whose label or
 * package name contain the query. The outcome is Either.Right with the list, or Either.Left with a
 * PackagesUseCaseFailure when any exception is thrown along the way.
 */
package app.usecases;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.functional.Either;
import app.functional.Failure;
import app.functional.UseCase;
import app.model.AppInfoModel;
import app.packages.PackagesRepository;
import app.zalteria.appmanager.util.PackageListFilters;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

public final class PackagesUseCase extends UseCase {
    public final PackagesRepository repository;

    @Override
    public Object execute(Object o, Continuation continuation) {
        Params params = (Params) o;
        Either result;
        try {
            // Must run first, because the getters and the uninstalled scan below all read the
            // cache this fills.
            repository.refreshPackages(params.needRecreate);
            ArrayList<AppInfoModel> packages = new ArrayList<>();
            List<AppInfoModel> selected = packages;
            // Bits 2 and 1 add to the shared list, system before user. Bits 8 and 4 each replace
            // the selection, and 4 is checked last, so it wins. For example, flags 3 gives enabled
            // system then installed user packages; flags 10 gathers system packages but returns
            // only disabled ones; flags 12 returns only uninstalled ones.
            if ((params.flags & 2) != 0) {
                packages.addAll(repository.getEnabledSystemPackages());
            }
            if ((params.flags & 1) != 0) {
                packages.addAll(repository.getInstalledUserPackages());
            }
            if ((params.flags & 8) != 0) {
                selected = CollectionsKt.toMutableList(repository.getDisabledPackages());
            }
            if ((params.flags & 4) != 0) {
                // packages without ApplicationInfo.FLAG_INSTALLED
                ArrayList<AppInfoModel> uninstalled = new ArrayList<>();
                // Reads the raw cache directly, since the repository has no getter for packages
                // missing FLAG_INSTALLED.
                for (AppInfoModel model : repository.packages) {
                    if ((model.flags & ApplicationInfo.FLAG_INSTALLED) == 0) {
                        uninstalled.add(model);
                    }
                }
                selected = CollectionsKt.toMutableList(uninstalled);
            }
            List<AppInfoModel> filtered = CollectionsKt.toMutableList(PackageListFilters.filterPackages(selected, params.flags));
            String query = params.query;
            // A null or empty query skips the search and keeps the filtered list.
            if (query != null && query.length() > 0) {
                ArrayList<AppInfoModel> matching = new ArrayList<>();
                for (AppInfoModel model : filtered) {
                    // Case-insensitive substring match on either name. For example, query "MAPS"
                    // keeps a package named com.example.maps.
                    if (StringsKt.contains(model.displayName, query, true) || StringsKt.contains(model.packageName, query, true)) {
                        matching.add(model);
                    }
                }
                filtered = CollectionsKt.toMutableList(matching);
            }
            result = new Either.Right<>(filtered);
        } catch (Exception e) {
            // Any exception, including one from the refresh, becomes a Left instead of propagating
            // to the caller.
            result = new Either.Left<>(new PackagesUseCaseFailure(e));
        }
        return result;
    }

    public PackagesUseCase(PackagesRepository repository) {
        super();
        this.repository = repository;
    }

    public static final class Params {
        public final String query;
        public final int flags;
        public final boolean needRecreate;

        public Params(String query, int flags, boolean needRecreate) {
            this.query = query;
            this.flags = flags;
            this.needRecreate = needRecreate;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Params) {
                    Params other = (Params) o;
                    if (Objects.equals(query, other.query) && flags == other.flags && needRecreate == other.needRecreate) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields with a multiplier of 31. For example, query null, flags 3 and
            // needRecreate true give (0*31+3)*31+1 = 94.
            int result = ((query != null ? query.hashCode() : 0) * 31 + flags) * 31;
            return result + (needRecreate ? 1 : 0);
        }

        @Override
        public String toString() {
            return new StringBuilder("Params(query=").append(query).append(", flags=").append(flags).append(", needRecreate=")
                    .append(needRecreate).append(")").toString();
        }
    }

    /**
     * Failure carrying the caught exception. It equals another failure when the exceptions are
     * equal, and since Throwable keeps Object equality, that usually means the same instance.
     */
    public static final class PackagesUseCaseFailure extends Failure.FeatureFailure {
        public final Exception error;

        public PackagesUseCaseFailure(Exception error) {
            super(error);
            this.error = error;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof PackagesUseCaseFailure) {
                    PackagesUseCaseFailure other = (PackagesUseCaseFailure) o;
                    if (Objects.equals(error, other.error)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return error != null ? error.hashCode() : 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("PackagesUseCaseFailure(error=").append(error).append(")").toString();
        }
    }
}
