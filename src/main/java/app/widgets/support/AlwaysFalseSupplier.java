/*
 * Zero-argument function that always returns false; the static instance can be shared wherever
 * such a supplier is needed.
 */
package app.widgets.support;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlwaysFalseSupplier extends Lambda<Boolean> implements Function0<Boolean> {

    public final static AlwaysFalseSupplier instance = new AlwaysFalseSupplier();

    public AlwaysFalseSupplier() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return false;
    }
}
