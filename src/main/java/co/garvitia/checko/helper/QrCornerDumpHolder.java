/*
 * Wraps one untyped, package-private list and has no methods.
 */
package co.garvitia.checko.helper;

import java.util.List;

public final class QrCornerDumpHolder{

    List<Object> qrCornerDumpPOJOS;
}
