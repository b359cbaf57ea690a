// Stand-in for Firebase Realtime Database's GenericTypeIndicator (not served here): subclassed
// anonymously so that DataSnapshot.getValue can read the wanted type from its type argument.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
