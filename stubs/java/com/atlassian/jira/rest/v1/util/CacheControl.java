// Stand-in for JIRA's REST v1 CacheControl.
package com.atlassian.jira.rest.v1.util;

public class CacheControl {
	public static final jakarta.ws.rs.core.CacheControl NO_CACHE = jakarta.ws.rs.core.CacheControl.valueOf("no-cache");
}
