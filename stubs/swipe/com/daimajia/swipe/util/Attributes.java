package com.daimajia.swipe.util;

/** Stand-in for AndroidSwipeLayout's Attributes (see stubs/swipe/README.md). */
public class Attributes {

    /** Single: at most one row of an adapter stays open; Multiple: any number. */
    public enum Mode {
        Single, Multiple
    }
}
