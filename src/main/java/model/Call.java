package model;

import java.io.Serializable;

/**
 * The "deviceSettings" object of a Honeywell device answer. No field of it is read, so Gson fills
 * nothing here; the type only lets the device record parse.
 */
public class Call implements Serializable {
}
