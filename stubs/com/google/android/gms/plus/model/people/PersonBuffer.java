// Stand-in for Google Play services' PersonBuffer, written for this project: a released-once list of Person.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Buffer of the people of one LoadPeopleResult page.
 */
public final class PersonBuffer {

    private List<Person> people;

    /**
     * Takes a list, where the library's buffer wraps a data holder.
     */
    public PersonBuffer(List<Person> people) {
        this.people = Collections.unmodifiableList(new ArrayList<>(people));
    }

    public int getCount() {
        return people.size();
    }

    public Person get(int position) {
        return people.get(position);
    }

    /** After release the buffer is empty. */
    public void release() {
        people = Collections.emptyList();
    }
}
