/*
 * Stand-in for the persistent search box library's SearchResult, which no registry here serves.
 * The app only names the type in SearchBox.SearchListener.onResultClick.
 */
package com.quinny898.library.persistentsearch;

public class SearchResult {
}
