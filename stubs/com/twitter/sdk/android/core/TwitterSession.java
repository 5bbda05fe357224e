// Stand-in for the Twitter Kit (not served by any registry): a Twitter user's session; the stand-in makes none.
package com.twitter.sdk.android.core;

public class TwitterSession extends Session {
}
