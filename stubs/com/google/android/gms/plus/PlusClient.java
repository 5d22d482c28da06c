// Stand-in for Google Play services' Google+ client (com.google.android.gms.plus.PlusClient):
// connect() signs in a local account, no network.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.plus.model.people.Person;

public class PlusClient {

    private final Person localPerson = new Person(new Person.Image(null));
    private boolean connected;

    public PlusClient(Context context) {
    }

    public void connect() {
        // Connected at once, with no connection callback, unlike Play services' asynchronous
        // connect.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getAccountName() {
        checkConnected();
        return "local.player@localhost";
    }

    public Person getCurrentPerson() {
        checkConnected();
        return localPerson;
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("PlusClient is not connected.");
        }
    }
}
