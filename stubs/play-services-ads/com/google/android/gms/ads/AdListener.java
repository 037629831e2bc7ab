package com.google.android.gms.ads;

/** Stand-in for the ads library's AdListener (see a_2). */
public abstract class AdListener extends a_2 {
}
