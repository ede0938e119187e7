// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves (see README): only what
// the app calls. A load succeeds for a non-empty ad unit id and fails for an empty one, answered on the
// main looper as the SDK does; nothing is fetched.
package com.google.android.gms.ads;

public class AdError {
}
