package cn.garretix;

/**
 * Stand-in for the AR engine (native, not served): a receiver of camera frames.
 */
public interface FunctorOfVoidFromInputFrame {
    void invoke(InputFrame frame);
}
