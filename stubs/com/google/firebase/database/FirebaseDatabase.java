// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database, not served):
// one in-memory database for the process (see Db.kt). Java, so callers may write both `.reference` and `getReference()`.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * No FirebaseApp is needed here; the SDK's getInstance throws until the default app is
     * initialized.
     */
    public static FirebaseDatabase getInstance() { return INSTANCE; }

    public DatabaseReference getReference() { return new DatabaseReference(""); }

    public DatabaseReference getReference(String path) { return new DatabaseReference(path); }
}
