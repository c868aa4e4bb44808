// Stand-in for the Google account chosen on the device, written for this project: signed out until a run calls signIn; Plus, its GoogleApiClient check and GoogleAuthUtil answer from it.
package com.google.android.gms.plus;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one Google account of this JVM. A run signs it in with {@link #signIn}; then a GoogleApiClient
 * with Plus.API connects, Plus answers with its profile and visible people, and
 * GoogleAuthUtil.getToken gives its token. Plus.AccountApi.clearDefaultAccount signs it out.
 */
public final class StandInGoogleAccount {
    /** The account picker Play services would show; the resolution of a SIGN_IN_REQUIRED failure. */
    public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.common.account.CHOOSE_ACCOUNT";

    private static String accountName;
    private static String token;
    private static Person currentPerson;
    private static List<Person> visiblePeople = Collections.emptyList();

    private StandInGoogleAccount() {
    }

    /**
     * Signs an account in: accountName is its e-mail, token what GoogleAuthUtil.getToken gives for it,
     * id/displayName/photoUrl its Google+ profile, visiblePeople (made with {@link #person}) its circles.
     */
    public static synchronized void signIn(String accountName, String token, String id, String displayName,
                                           String photoUrl, List<Person> visiblePeople) {
        if (accountName == null || token == null) {
            throw new IllegalArgumentException("A signed-in account needs a name and a token");
        }
        StandInGoogleAccount.accountName = accountName;
        StandInGoogleAccount.token = token;
        StandInGoogleAccount.currentPerson = person(id, displayName, photoUrl);
        StandInGoogleAccount.visiblePeople = visiblePeople == null
                ? Collections.<Person>emptyList() : new ArrayList<>(visiblePeople);
    }

    public static synchronized void signOut() {
        accountName = null;
        token = null;
        currentPerson = null;
        visiblePeople = Collections.emptyList();
    }

    public static synchronized boolean isSignedIn() {
        return accountName != null;
    }

    /** A Google+ profile, for signIn's visible people. */
    public static Person person(String id, String displayName, String photoUrl) {
        return new PersonImpl(id, displayName, new ImageImpl(photoUrl));
    }

    /** For GoogleAuthUtil: the token of the signed-in account when accountName names it, else null. */
    public static synchronized String tokenFor(String accountName) {
        return accountName != null && accountName.equals(StandInGoogleAccount.accountName) ? token : null;
    }

    static synchronized ConnectionResult checkConnection(Context context) {
        if (accountName != null) {
            return null;
        }
        Intent chooser = new Intent(ACTION_CHOOSE_ACCOUNT).setPackage(context.getPackageName());
        PendingIntent resolution = PendingIntent.getActivity(context, 0, chooser,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution);
    }

    private static void requireConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    static final class PeopleAnswers implements People {
        @Override
        public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient googleApiClient, String pageToken) {
            final boolean signedIn;
            final List<Person> people;
            synchronized (StandInGoogleAccount.class) {
                signedIn = accountName != null;
                people = visiblePeople;
            }
            // The page token is ignored, so every call answers with the whole visible list as one
            // page. Play services instead hands people out a page at a time and follows the token
            // to the next page.
            return new Plus.PlusCall<LoadPeopleResult>(googleApiClient) {
                @Override
                LoadPeopleResult result() {
                    final Status status = new Status(signedIn ? 0 : ConnectionResult.SIGN_IN_REQUIRED);
                    final PersonBuffer buffer = new PersonBuffer(people);
                    return new LoadPeopleResult() {
                        @Override
                        public PersonBuffer getPersonBuffer() {
                            return buffer;
                        }

                        @Override
                        public Status getStatus() {
                            return status;
                        }
                    };
                }
            };
        }

        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            requireConnected(googleApiClient);
            synchronized (StandInGoogleAccount.class) {
                return currentPerson;
            }
        }
    }

    static final class AccountAnswers implements Account {
        @Override
        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
            requireConnected(googleApiClient);
            signOut();
        }

        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            requireConnected(googleApiClient);
            synchronized (StandInGoogleAccount.class) {
                return accountName;
            }
        }
    }

    private static final class PersonImpl implements Person {
        private final String id;
        private final String displayName;
        private final Image image;

        PersonImpl(String id, String displayName, Image image) {
            this.id = id;
            this.displayName = displayName;
            this.image = image;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public Person freeze() {
            // Returns this same object, not the frozen copy the library's freeze gives. The fields
            // are final, so the result cannot change later.
            return this;
        }

        @Override
        public String toString() {
            return "Person{" + id + ", " + displayName + "}";
        }
    }

    private static final class ImageImpl implements Person.Image {
        private final String url;

        ImageImpl(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Person.Image freeze() {
            return this;
        }
    }
}
