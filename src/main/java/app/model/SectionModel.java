package app.model;

/**
 * A section heading among the list's rows.
 */
public final class SectionModel {
}
