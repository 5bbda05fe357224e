// Stand-in for the Twitter Kit (not served by any registry): a posted tweet.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public long id;
    public String text;
}
