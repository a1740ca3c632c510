// A stand-in for Firebase App Indexing's Indexable, not the real library.
package com.google.firebase.appindexing;

public interface Indexable {
}
