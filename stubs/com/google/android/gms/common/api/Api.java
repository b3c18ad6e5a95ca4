package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: a key for an API that a GoogleApiClient is built with,
 * O being the type of its options.
 */
public final class Api<O> {
}
