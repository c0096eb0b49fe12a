// Stand-in for JIRA's JiraServiceContextImpl.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;

/**
 * Record accessors loggedInUser() and errorCollection() replace JIRA's getLoggedInUser() and
 * getErrorCollection().
 */
public record JiraServiceContextImpl(ApplicationUser loggedInUser, ErrorCollection errorCollection) implements JiraServiceContext {}
