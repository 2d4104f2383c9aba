package melvefen.misc;

/**
 * A point found for an address: latitude and longitude in degrees.
 */
public class GeocodeLocation {

    private final Double lat;
    private final Double lng;

    public GeocodeLocation(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
