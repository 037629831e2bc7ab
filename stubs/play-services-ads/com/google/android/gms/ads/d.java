package com.google.android.gms.ads;

/** Stand-in for an ad request, under the short name the app's code uses. It carries nothing. */
public class d {
}
