/*
 * App-wide settings: final API endpoint, event id, token and news address, plus static non-final
 * fields that any code may reassign at runtime.
 */
package br.com.lorvenor.hypermarcas.utils;

public class Constants {
	
	public static final String ENDPOINT = "http://api.events.example/Api";
	
	public static final String ID_EVENT = "9";

	public static final String TOKEN = "YOUR_API_TOKEN";
	
	public static String EVENT_NAME = "hypermarcas";
	
	public static String LOGGED_USER = "USER_LOGIN";
	
	public static int INTERNET_TYPE = 0;
	
	public static final String NEWS_URL = "http://news.example/";

}
