// Stand-in for the Firebase Realtime Database (not served on Maven Central): the tree is read from the
// JSON file named by the setting firebase.database.file (default stubs/firebase.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
