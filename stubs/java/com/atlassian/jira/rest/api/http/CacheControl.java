// Stand-in for JIRA's REST API CacheControl.
package com.atlassian.jira.rest.api.http;

public class CacheControl {
	public static jakarta.ws.rs.core.CacheControl never() {
		return jakarta.ws.rs.core.CacheControl.valueOf("no-cache, no-store");
	}
}
