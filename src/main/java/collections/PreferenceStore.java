/*
 * Wraps Arrays.asList, giving a fixed-size list backed by the array.
 */
package collections;

import java.util.Arrays;
import java.util.List;

class PreferenceStore {
   static <T> List<T> asList(T[] array) {
       return Arrays.asList(array);
   }

}
