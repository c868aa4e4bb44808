// Stand-in for Google Play services' Plus People API, written for this project: the signed-in account's profile and visible people (StandInGoogleAccount).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Loads the people visible to the signed-in user, one page at a time, plus a deprecated lookup of
 * the user's own profile.
 */
public interface People {

    PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient googleApiClient, String pageToken);

    @Deprecated
    Person getCurrentPerson(GoogleApiClient googleApiClient);

    /** A page of people; the status is 0 on success. */
    interface LoadPeopleResult extends Result {
        PersonBuffer getPersonBuffer();
    }
}
