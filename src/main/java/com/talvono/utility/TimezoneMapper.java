package com.talvono.utility;

import us.dustinj.timezonemap.TimeZone;
import us.dustinj.timezonemap.TimeZoneMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Time zone of a place, from the time zone boundaries that the timezonemap package ships.
 */
public class TimezoneMapper {

    // A lookup loads map data and takes a noticeable fraction of a second, so each place is
    // looked up once.
    private static final Map<String, String> cache = new HashMap<String, String>();

    /**
     * The IANA zone id at the given place, for example Asia/Baku; "GMT" where the map has none.
     */
    public static synchronized String latLngToTimezoneString(double lat, double lng) {
        String key = lat + "," + lng;
        String zoneId = cache.get(key);
        if (zoneId == null) {
            TimeZone zone = TimeZoneMap.forRegion(Math.max(-90, lat - 0.5), Math.max(-180, lng - 0.5),
                    Math.min(90, lat + 0.5), Math.min(180, lng + 0.5)).getOverlappingTimeZone(lat, lng);
            zoneId = zone == null ? "GMT" : zone.getZoneId();
            cache.put(key, zoneId);
        }
        return zoneId;
    }
}
