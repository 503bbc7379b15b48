/*
 * Counts the packages in the repository's cache by state. execute refreshes the cache, makes four
 * passes over the same list and packs the counts into a PackagesStats. The result is Either.Right
 * with the stats, or Either.Left with a StatisticsUseCaseFailure when an exception is thrown.
 */
package app.usecases;

import app.functional.Either;
import app.functional.Failure;
import app.functional.UseCase;
import app.model.AppInfoModel;
import app.model.PackagesStats;
import app.packages.PackagesRepository;

import java.util.List;
import java.util.Objects;

import kotlin.coroutines.Continuation;

public final class StatisticsUseCase extends UseCase {
    public final PackagesRepository repository;

    @Override
    public Object execute(Object o, Continuation continuation) {
        Params params = (Params) o;
        Either result;
        try {
            // The counts read the cache directly, so this refresh must come first. With
            // needRecreate false, an existing cache is counted as it stands.
            repository.refreshPackages(params.needRecreate);
            List<AppInfoModel> packages = repository.packages;
            int systemPackages = 0;
            // Same test as the repository's enabled-system view: system, installed and enabled all
            // true.
            for (AppInfoModel model : packages) {
                if (model.systemPackage && model.installed && model.enabled) {
                    systemPackages++;
                }
            }
            int userPackages = 0;
            // Counts every non-system package, installed or not and enabled or not, so this number
            // can exceed getInstalledUserPackages. A user app uninstalled with its data kept
            // counts here and again as uninstalled.
            for (AppInfoModel model : packages) {
                if (!model.systemPackage) {
                    userPackages++;
                }
            }
            int disabledPackages = 0;
            // Disabled installed packages, system and user alike, matching getDisabledPackages.
            for (AppInfoModel model : packages) {
                if (!model.enabled && model.installed) {
                    disabledPackages++;
                }
            }
            int uninstalledPackages = 0;
            for (AppInfoModel model : packages) {
                // Packages whose FLAG_INSTALLED bit was clear when the cache was built.
                if (!model.installed) {
                    uninstalledPackages++;
                }
            }

            PackagesStats packagesStats = new PackagesStats(
                systemPackages,
                userPackages,
                disabledPackages,
                uninstalledPackages
            );
            result = new Either.Right<>(packagesStats);
        } catch (Exception e) {
            result = new Either.Left<>(new StatisticsUseCaseFailure(e));
        }
        return result;
    }

    public StatisticsUseCase(PackagesRepository repository) {
        super();
        this.repository = repository;
    }

    public static final class Params {
        public final boolean needRecreate;
        public final boolean spaceUsed;

        public Params(boolean needRecreate, boolean spaceUsed) {
            this.needRecreate = needRecreate;
            this.spaceUsed = spaceUsed;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Params) {
                    Params other = (Params) o;
                    if (needRecreate == other.needRecreate && spaceUsed == other.spaceUsed) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // For example, needRecreate true and spaceUsed false give 31, and both true give 32.
            return (needRecreate ? 1 : 0) * 31 + (spaceUsed ? 1 : 0);
        }

        @Override
        public String toString() {
            return new StringBuilder("Params(needRecreate=").append(needRecreate).append(", spaceUsed=").append(spaceUsed).append(")")
                    .toString();
        }
    }

    /**
     * Failure wrapping the caught exception. Its equality and hash follow that exception.
     */
    public static final class StatisticsUseCaseFailure extends Failure.FeatureFailure {
        public final Exception error;

        public StatisticsUseCaseFailure(Exception error) {
            super(error);
            this.error = error;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof StatisticsUseCaseFailure) {
                    StatisticsUseCaseFailure other = (StatisticsUseCaseFailure) o;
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
            return new StringBuilder("StatisticsUseCase(error=").append(error).append(")").toString();
        }
    }
}
