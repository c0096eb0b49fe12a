// Stand-in for JIRA's GroupManager.
package com.atlassian.jira.security.groups;

public interface GroupManager {}
