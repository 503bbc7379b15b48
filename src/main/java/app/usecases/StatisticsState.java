/*
 * Outcome states for package statistics: Idle is a shared, data-less instance, and Success carries
 * a PackagesStats. Success compares and hashes through its stats, so equal statistics give equal
 * states, while Idle keeps identity equality.
 */
package app.usecases;

import app.model.PackagesStats;

import java.util.Objects;

public abstract class StatisticsState {

    public StatisticsState() {}

    public static final class Idle extends StatisticsState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super();
        }
    }

    public static final class Success extends StatisticsState {
        public final PackagesStats stats;

        public Success(PackagesStats stats) {
            super();
            this.stats = stats;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Success) {
                    Success other = (Success) o;
                    // A null stats equals only another null stats, and hashes to 0.
                    if (Objects.equals(stats, other.stats)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return stats != null ? stats.hashCode() : 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("Success(stats=").append(stats).append(")").toString();
        }
    }
}
