/*
 * Holds app-wide static values: the API base address, token and event id, a news address, two
 * non-final strings and an int that starts at 0.
 */
package br.com.lorvenor.anpocs.utils;

public class Constants {
    public static final String ENDPOINT = "http://eventapi.example/Api";

    public static String EVENT_NAME = "EVENTAPP";
    public static String LOGGED_USER = "USER_LOGIN";

    public static final String TOKEN = "YOUR_API_TOKEN";
    public static final String ID_EVENT = "6";

    public static final String NEWS_URL = "http://newsbooks.example/";

    public static int INTERNET_TYPE;
}
