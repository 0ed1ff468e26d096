package cn.garretix;

/**
 * Stand-in for the AR engine (native, not served): a camera frame held by the engine's native side.
 */
public class InputFrame extends RefBase {
    public InputFrame(long cdata, RefBase __ref) {
        super(cdata, __ref);
    }
}
