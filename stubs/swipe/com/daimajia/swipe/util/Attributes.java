// Stand-in (stubs/swipe) for the swipe-layout library, which the registry does not serve: only the members the app calls.
package com.daimajia.swipe.util;

/** Stand-in for AndroidSwipeLayout's Attributes (see stubs/swipe/README.md). */
public class Attributes {

    /** Single: at most one row of an adapter stays open; Multiple: any number. */
    public enum Mode {
        Single, Multiple
    }
}
