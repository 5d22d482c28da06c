// Stand-in for Google Play services' Google+ person (com.google.android.gms.plus.model.people.Person).
package com.google.android.gms.plus.model.people;

public class Person {

    private final Image image;

    public Person(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public static class Image {
        private final String url;

        /**
         * url is null when the person has no photo.
         */
        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
