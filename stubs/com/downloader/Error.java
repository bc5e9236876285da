// Stand-in for PRDownloader (a failed download; the cause is logged by the request): only the members this app calls.
package com.downloader;

public class Error {
}
