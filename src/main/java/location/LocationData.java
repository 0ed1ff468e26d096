package location;

/**
 * The address of the scan's location; "Not Available" marks a field the geocoder did not fill.
 */
public class LocationData {
    public String postalCode;
    public String locality;
    public String subAdminArea;
    public String adminArea;
    public String countryName;
}
