// Stand-in for Google Play services' Google+ Person, written for this project: a profile with a display name, an id and an image.
package com.google.android.gms.plus.model.people;

import com.google.android.gms.common.data.Freezable;

/**
 * A Google+ profile: display name, id and image.
 */
public interface Person extends Freezable<Person> {
    /**
     * Only three of the library's profile getters are declared here.
     */
    public String getDisplayName();

    public String getId();

    public Image getImage();

    /**
     * Age range of a profile; no member is used.
     */
    public interface AgeRange extends Freezable<AgeRange> {
    }

    /**
     * A profile image, given by its URL.
     */
    public interface Image extends Freezable<Image> {
        public String getUrl();
    }
}
