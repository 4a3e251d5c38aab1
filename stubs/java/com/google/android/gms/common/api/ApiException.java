// Stand-in for Play services (com.google.android.gms.common.api.ApiException): a failed call, its
// message led by the status code (12501 = sign-in cancelled, which the Google Sign-In stand-in answers).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
