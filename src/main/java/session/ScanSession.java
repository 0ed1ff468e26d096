package session;

import app.camera.FlowState;

/**
 * The scan screen's session: the state of the scan flow.
 */
public class ScanSession {
    public final int type;
    public FlowState state;

    public ScanSession(int type) {
        this.type = type;
    }
}
