/*
 * Load states for a package list: Idle, Loading and Empty carry no data and each offers a shared
 * INSTANCE, while Success carries the list. Only Success overrides equality, so the other three
 * compare by identity.
 */
package app.usecases;

import java.util.List;
import java.util.Objects;

public abstract class PackagesState {

    public PackagesState() {}

    public static final class Idle extends PackagesState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super();
        }
    }

    public static final class Loading extends PackagesState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super();
        }
    }

    public static final class Empty extends PackagesState {
        public static final Empty INSTANCE = new Empty();

        public Empty() {
            super();
        }
    }

    public static final class Success extends PackagesState {
        public final List<Object> packages;

        public Success(List<? extends Object> packages) {
            super();
            // The given list is stored as is, without a copy, so later changes to that list show
            // through this state.
            this.packages = (List<Object>) packages;
        }

        /**
         * Equality and hashCode both follow the list, so two Success objects holding equal lists
         * are interchangeable in comparisons and as map keys.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Success) {
                    Success other = (Success) o;
                    if (Objects.equals(packages, other.packages)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return packages != null ? packages.hashCode() : 0;
        }

        @Override
        public String toString() {
            return new StringBuilder("Success(packages=").append(packages).append(")").toString();
        }
    }
}
