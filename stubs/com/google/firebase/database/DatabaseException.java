// Stand-in for Firebase Realtime Database's DatabaseException (not served here): thrown for a
// value that cannot be stored or read as the asked type.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
