/*
 * Gathers collection helpers as static methods on one final class. Each method forwards its
 * arguments unchanged to a delegate and returns any result. The delegates are the superclass
 * HideShowStatusDao_Impl, NetworkUtils, UserLoginDao_Impl, IterableSums, EfficiencyProgramDao_Impl
 * and ObjectRef. Which delegate handles a call depends on the method and, for overloads, on the
 * argument types chosen at compile time.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import functions.ElementTransform;
import sequences.ItemSequence;

public final class Collections2 extends HideShowStatusDao_Impl {
   public static Object lastOrNull(List list) {
      return HideShowStatusDao_Impl.lastOrNull(list);
   }

   /**
    * Overloads resolve on static types. A List or Set argument picks this Collection version,
    * while a plain Iterable picks the Iterable version further down; both reach the same-named
    * delegate method.
    */
   public static List plus(Collection collection, Iterable elements) {
      return HideShowStatusDao_Impl.plus(collection, elements);
   }

   public static List plusElement(Collection collection, Object element) {
      return HideShowStatusDao_Impl.plusElement(collection, element);
   }

   public static Object first(Iterable iterable) {
      return HideShowStatusDao_Impl.first(iterable);
   }

   public static List take(Iterable iterable, int n) {
      return HideShowStatusDao_Impl.take(iterable, n);
   }

   public static List toList(Iterable iterable) {
      return HideShowStatusDao_Impl.toList(iterable);
   }

   public static List toMutableList(Collection collection) {
      return HideShowStatusDao_Impl.toMutableList(collection);
   }

   public static Set toSet(Iterable iterable) {
      return HideShowStatusDao_Impl.toSet(iterable);
   }

   public static List plus(Iterable iterable, Iterable elements) {
      return HideShowStatusDao_Impl.plus(iterable, elements);
   }

   /**
    * A single-argument listOf call binds to this non-varargs overload and goes to NetworkUtils.
    * Zero arguments, two or more, or an Object[] passed directly bind to the varargs overload,
    * which goes to UserLoginDao_Impl.
    */
   public static List listOf(Object element) {
      return NetworkUtils.listOf(element);
   }

   public static ArrayList arrayListOf(Object... elements) {
      return UserLoginDao_Impl.arrayListOf(elements);
   }

   /**
    * mask and marker are handed over untouched, as in joinTo$default below, so any handling of
    * them belongs to the delegate.
    */
   public static int binarySearch$default(List list, Comparable element, int from, int to, int mask, Object marker) {
      return UserLoginDao_Impl.binarySearch$default(list, element, from, to, mask, marker);
   }

   public static List emptyList() {
      return UserLoginDao_Impl.emptyList();
   }

   public static int lastIndex(List list) {
      return UserLoginDao_Impl.lastIndex(list);
   }

   public static List listOf(Object... elements) {
      return UserLoginDao_Impl.listOf(elements);
   }

   public static List listOfNotNull(Object... elements) {
      return UserLoginDao_Impl.listOfNotNull(elements);
   }

   public static List mutableListOf(Object... elements) {
      return UserLoginDao_Impl.mutableListOf(elements);
   }

   public static List asReversed(List list) {
      return UserLoginDao_Impl.asReversed(list);
   }

   public static void shuffle() {
      UserLoginDao_Impl.shuffle();
   }

   public static int sumOfInt(Iterable iterable, int value) {
      return IterableSums.sumOfInt(iterable, value);
   }

   public static void sort(List list) {
      EfficiencyProgramDao_Impl.sort(list);
   }

   public static void sortWith(List list, Comparator comparator) {
      EfficiencyProgramDao_Impl.sortWith(list, comparator);
   }

   /**
    * The two addAll overloads differ only in the source type, Iterable or array, and both go to
    * ObjectRef.
    */
   public static boolean addAll(Collection collection, Iterable elements) {
      return ObjectRef.addAll(collection, elements);
   }

   public static boolean addAll(Collection collection, Object[] elements) {
      return ObjectRef.addAll(collection, elements);
   }

   public static ItemSequence asSequence(Iterable iterable) {
      return HideShowStatusDao_Impl.asSequence(iterable);
   }

   public static List drop(List list, int n) {
      return HideShowStatusDao_Impl.drop(list, n);
   }

   public static Object last(List list) {
      return HideShowStatusDao_Impl.last(list);
   }

   /**
    * All ten parameters are passed in their original order, so this method adds no behaviour of
    * its own.
    */
   public static Appendable joinTo$default(Iterable iterable, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ElementTransform transform, int mask, Object marker) {
      return HideShowStatusDao_Impl.joinTo$default(iterable, buffer, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }


}
