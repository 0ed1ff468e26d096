package location;

/** A screen that LocationTracker reports the GPS state to. */
public interface GpsStatusListener {
}
