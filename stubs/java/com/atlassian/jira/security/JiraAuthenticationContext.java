// Stand-in for JIRA's JiraAuthenticationContext.
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public interface JiraAuthenticationContext {
	ApplicationUser getUser();
}
