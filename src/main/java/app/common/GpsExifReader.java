/*
 * Turns the EXIF GPS latitude or longitude attributes into a signed decimal-degree string.
 * getGpsTagValue reads the coordinate and its hemisphere reference and converts the rational
 * degree, minute and second triple through parseDmsCoordinate. It negates the result for the
 * opposite hemisphere and stores it in a static field before returning it as text.
 */
package app.common;

import androidx.exifinterface.media.ExifInterface;

import app.util.LogUtils;

/**
 * Reads GPS values from an ExifInterface.
 */
public class GpsExifReader {


    /**
     * Last computed values, shared by every caller and overwritten on each successful lookup.
     */
    static float latitude;
    static float longitude;

    /**
     * Expects three comma-separated numerator/denominator pairs; "37/1,30/1,3600/100" gives 37 +
     * 30/60 + 36/3600 = 37.51. A missing part or slash throws, and a zero denominator yields
     * infinity or NaN from the double division.
     */
    private static Float parseDmsCoordinate(final String coordinate) {
        //Assume now it's a degree/minute/second spec Degrees, Minutes and Seconds represented as Rational
        // (numerator/denominator)
        String dmsStrings[] = coordinate.split(",", 3);

        String degreeStr[] = dmsStrings[0].split("/", 2);
        Double degreeD = Double.valueOf(degreeStr[0]);
        Double degreeReal = Double.valueOf(degreeStr[1]);
        Double degree = degreeD / degreeReal;

        String minuteStr[] = dmsStrings[1].split("/", 2);
        Double minuteD = Double.valueOf(minuteStr[0]);
        Double minuteReal = Double.valueOf(minuteStr[1]);
        Double minute = minuteD / minuteReal;

        String secondStr[] = dmsStrings[2].split("/", 2);
        Double secondD = Double.valueOf(
                secondStr[0]);
        Double secondReal = Double.valueOf(secondStr[1]);
        Double second = secondD / secondReal;


        // Calculate as double to higher precision
        double result =
                degree +
                        (minute / 60d) +
                        (second / 3600d);
        final Float degrees = (float) result;
        LogUtils.debug("GetImageDetails", "GPS result : " + degrees);
        return degrees;
    }

    /**
     * fieldName is matched case-insensitively against the literal text "TAG_GPS_LATITUDE" or
     * "TAG_GPS_LONGITUDE". An unknown name, or a missing coordinate or reference, returns an empty
     * string.
     */
    public static String getGpsTagValue(ExifInterface exifInterface, String fieldName) {
        String gpxValue = "";
        if (fieldName.equalsIgnoreCase("TAG_GPS_LATITUDE")) {
            String dms = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String refVal = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            if (dms != null && refVal != null) {
                if (refVal.equals("N")) {
                    latitude = parseDmsCoordinate(dms);
                } else {
                    // Any reference other than "N" is taken as southern, giving a negative
                    // latitude.
                    latitude = 0 - parseDmsCoordinate(dms);
                }
                gpxValue = String.valueOf(latitude);
            }
        } else if (fieldName.equalsIgnoreCase("TAG_GPS_LONGITUDE")) {
            String dms = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String refVal = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            if (dms != null && refVal != null) {
                //Do the same for longitude
                if (refVal.equals("E")) {
                    longitude = parseDmsCoordinate(dms);
                } else {
                    // Any reference other than "E" gives a negative, western longitude.
                    longitude = 0 - parseDmsCoordinate(dms);
                }
                gpxValue = String.valueOf(longitude);
            }
        }
        return gpxValue;
    }
}
