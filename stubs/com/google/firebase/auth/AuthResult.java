// A stand-in for Firebase Auth's AuthResult, not the real library.
package com.google.firebase.auth;

public interface AuthResult {
}
