/*
 * Offers map helpers as static forwarders: mapCapacity goes to MapSizing, and the four other
 * methods go to BaseMaps with their arguments unchanged.
 */
package collections;

import java.util.Map;

public final class Request extends MapsSupport {
   public static int mapCapacity(int expectedSize) {
      return MapSizing.mapCapacity(expectedSize);
   }

   public static Map emptyMap() {
      return BaseMaps.emptyMap();
   }

   public static Map mapOfPairs(Iterable pairs) {
      return BaseMaps.mapOfPairs(pairs);
   }

   public static Map toSortedMap(Map map) {
      return BaseMaps.toSortedMap(map);
   }

   public static Map toMutableMap(Map map) {
      return BaseMaps.toMutableMap(map);
   }
}
