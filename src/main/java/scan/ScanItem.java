package scan;

/**
 * One scanned item; its id names the cache folder its images are written to.
 */
public class ScanItem {
    public String id;
}
