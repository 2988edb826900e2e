/*
 * Response body holding a message and the list of link entries returned.
 */
package com.daltavel.frozencash;

import java.util.ArrayList;

public class UrlsResponse {
	@SuppressWarnings("unused")
	private String message;
	private ArrayList<URLData> data;
	public String getMessage() { return message; }
	public ArrayList<URLData> getData() { return data; }
}
