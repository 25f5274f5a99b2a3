/*
 * Nested data holders for a reverse-geocoding reply. The result carries the province and city
 * names in its address component, and the coordinate in its location.
 */
package com.cydanix.watch.data.model;

/**
 * Reply of the reverse geocoder: the place at a coordinate.
 */
public class City {
    /**
     * Null when the reply had no result, so it must be checked before the nested getters are
     * called.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private AddressComponent addressComponent;
        private Location location;

        public AddressComponent getAddressComponent() {
            return addressComponent;
        }

        public Location getLocation() {
            return location;
        }
    }

    public static class AddressComponent {
        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }

    public static class Location {
        /**
         * Primitive doubles, so an absent coordinate reads as 0.0, not null.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
