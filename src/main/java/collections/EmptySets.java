/*
 * Exposes emptySet as a static method returning whatever BaseSets.emptySet gives.
 */
package collections;

import java.util.Set;

public final class EmptySets extends SetsSupport {
   public static Set emptySet() {
      return BaseSets.emptySet();
   }
}
