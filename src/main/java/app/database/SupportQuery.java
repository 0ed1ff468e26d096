/*
 * A query is its SQL text plus a step that binds its arguments into a program.
 */
package app.database;

public interface SupportQuery {
    void bindTo(SupportProgram program);

    String getSql();
}
