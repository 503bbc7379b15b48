/*
 * Kotlin function object that maps a PackagesDataSource to a new PackagesRepository. invoke casts
 * its argument, so any other type fails with ClassCastException.
 */
package app.packages;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class PackagesRepositoryFactory extends FunctionReferenceImpl implements Function1 {

    public static final PackagesRepositoryFactory INSTANCE = new PackagesRepositoryFactory();

    public PackagesRepositoryFactory() {
        super(1, PackagesRepository.class, "<init>", "<init>(Lapp/sample/appmanager/repository/PackagesDataSource;)V", 0);
    }

    @Override
    public PackagesRepository invoke(Object packagesDataSource) {
        return new PackagesRepository((PackagesDataSource) packagesDataSource);
    }

}
