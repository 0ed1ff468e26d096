/*
 * Two scan modes, each pairing a flag with a maximum result count. Enum constants are singletons,
 * so each mode's lazily created results list is shared by every caller and persists between uses.
 */
package app.camera;

import java.util.ArrayList;
import java.util.List;

public enum ScanMode {
    SINGLE_SCAN_MODE(1,1),
    MULTI_SCAN_MODE(0,10);

    public int scanFlag;
    public List<String> results;
    public final int maxResults;

    ScanMode(int scanFlag, int maxResults) {
        this.scanFlag = scanFlag;
        this.results = null;
        this.maxResults = maxResults;
    }

    public final List<String> getResults() {
        if (null == results) {
            results = new ArrayList<String> ();
        }
        return this.results;
    }
}
