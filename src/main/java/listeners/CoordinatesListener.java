/*
 * Callback receiving one latitude and longitude pair as boxed Double values.
 */
package listeners;

public interface CoordinatesListener {
    public void onCoordinates(Double lat, Double lng);
}
