// Stand-in for Firebase Realtime Database's DatabaseError (not served here). The local tree has
// no security rules, so nothing here cancels a listener with one; listeners still take the type.
package com.google.firebase.database;

public class DatabaseError {

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message + " (" + code + ")";
    }
}
