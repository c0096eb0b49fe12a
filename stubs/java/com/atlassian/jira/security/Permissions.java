// Stand-in for JIRA's Permissions.
package com.atlassian.jira.security;

public interface Permissions {
	int ADMINISTER = 0;
}
