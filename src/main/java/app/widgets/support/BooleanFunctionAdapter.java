package app.widgets.support;

import kotlin.jvm.functions.Function0;

/**
 * Ignores the given function and always answers false.
 */
public final class BooleanFunctionAdapter implements i.p.v.c_2.b {

    public BooleanFunctionAdapter(Function0 function) {
    }

    @Override
    public final boolean a() {
        return Boolean.FALSE;
    }
}
