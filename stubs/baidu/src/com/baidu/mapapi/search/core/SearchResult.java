// Stand-in for the map SDK's SearchResult, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD
	}

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
