// Stand-in for JIRA's JiraServiceContext.
package com.atlassian.jira.bc;

public interface JiraServiceContext {}
