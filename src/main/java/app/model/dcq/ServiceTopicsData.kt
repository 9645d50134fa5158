/*
 * Holds the loaded service topics together with city location data.
 */
package app.model.dcq

data class ServiceTopicsData(
    val topics: ArrayList<ServiceTopic>,
    val locationData: ArrayList<CityInfo>,
)
