package app.functional;

/**
 * What a use case hands back when it fails.
 */
public abstract class Failure {
    /**
     * Every failure keeps the exception that caused it, for callers that want the cause.
     */
    public final Exception exception;

    public Failure(Exception exception) {
        this.exception = exception;
    }

    /**
     * Base of the failures that each feature defines for itself.
     */
    public abstract static class FeatureFailure extends Failure {
        public FeatureFailure(Exception exception) {
            super(exception);
        }
    }
}
