/*
 * Offers array helpers as static methods on a final class. Each method passes its arguments
 * unchanged to CertificateUtils or to the superclass StringUtils and returns any result.
 */
package collections;

import java.util.List;

import ranges.IndexRange;

public final class BillDetailsResponse extends StringUtils {
   public static List asList(Object[] array) {
      return CertificateUtils.asList(array);
   }

   public static byte[] copyRangeTo(byte[] source, byte[] destination, int offset, int from, int to) {
      return CertificateUtils.copyRangeTo(source, destination, offset, from, to);
   }

   /**
    * The two copyRangeTo$default overloads differ only in element type, byte[] or Object[]. The
    * compiler picks one from the arrays' static types, and mask and marker pass through unchanged.
    */
   public static byte[] copyRangeTo$default(byte[] source, byte[] destination, int offset, int from, int to, int mask, Object marker) {
      return CertificateUtils.copyRangeTo$default(source, destination, offset, from, to, mask, marker);
   }

   public static Object[] copyRangeTo$default(Object[] source, Object[] destination, int offset, int from, int to, int mask, Object marker) {
      return CertificateUtils.copyRangeTo$default(source, destination, offset, from, to, mask, marker);
   }

   public static byte[] copyOfRange(byte[] array, int from, int to) {
      return CertificateUtils.copyOfRange(array, from, to);
   }

   public static void fill(Object[] array, Object element, int from, int to) {
      CertificateUtils.fill(array, element, from, to);
   }

   public static void fill$default(Object[] array, Object element, int from, int to, int mask, Object marker) {
      CertificateUtils.fill$default(array, element, from, to, mask, marker);
   }

   /**
    * From toList onward, every call goes to StringUtils rather than CertificateUtils.
    */
   public static List toList(Object[] array) {
      return StringUtils.toList(array);
   }

   public static IndexRange getIndices(Object[] array) {
      return StringUtils.getIndices(array);
   }

   public static int getLastIndex(Object[] array) {
      return StringUtils.getLastIndex(array);
   }

   /**
    * single is the only helper here that takes a char array, and it returns a primitive char.
    */
   public static char single(char[] array) {
      return StringUtils.single(array);
   }

   public static Object first(Object[] array) {
      return StringUtils.first(array);
   }

   public static List filterNotNull(Object[] array) {
      return StringUtils.filterNotNull(array);
   }

   public static List toMutableList(Object[] array) {
      return StringUtils.toMutableList(array);
   }
}
