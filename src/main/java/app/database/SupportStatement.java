/*
 * A compiled statement, bound through SupportProgram, then run as an insert or an update/delete.
 */
package app.database;

public interface SupportStatement extends SupportProgram {
    long executeInsert();

    int executeUpdateDelete();

}
