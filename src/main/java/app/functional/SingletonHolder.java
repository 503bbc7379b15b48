package app.functional;

import kotlin.jvm.functions.Function1;

/**
 * Makes one instance with the creator on the first getInstance and returns it from then on.
 */
public class SingletonHolder<T, A> {
    private final Function1<A, T> creator;
    private T instance;

    public SingletonHolder(Function1<A, T> creator) {
        this.creator = creator;
    }

    /**
     * The arg of later calls is ignored; a creator that returns null runs again on the next call.
     */
    public final synchronized T getInstance(A arg) {
        if (instance == null) {
            instance = creator.invoke(arg);
        }
        return instance;
    }
}
