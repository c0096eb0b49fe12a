// Stand-in for JIRA's UserFilterManager.
package com.atlassian.jira.user;

public interface UserFilterManager {}
