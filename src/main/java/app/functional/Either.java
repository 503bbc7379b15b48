package app.functional;

import kotlin.jvm.functions.Function1;

/**
 * A result that is either a failure (Left) or a value (Right).
 */
public abstract class Either<L, R> {

    /**
     * Runs fnL on a Left's value or fnR on a Right's value, and returns what it returns.
     */
    public abstract Object fold(Function1<? super L, ?> fnL, Function1<? super R, ?> fnR);

    /**
     * Left carries the failure in a.
     */
    public static final class Left<L, R> extends Either<L, R> {
        public final L a;

        public Left(L a) {
            this.a = a;
        }

        @Override
        public Object fold(Function1<? super L, ?> fnL, Function1<? super R, ?> fnR) {
            return fnL.invoke(a);
        }
    }

    /**
     * Right carries the value in b.
     */
    public static final class Right<L, R> extends Either<L, R> {
        public final R b;

        public Right(R b) {
            this.b = b;
        }

        @Override
        public Object fold(Function1<? super L, ?> fnL, Function1<? super R, ?> fnR) {
            return fnR.invoke(b);
        }
    }
}
