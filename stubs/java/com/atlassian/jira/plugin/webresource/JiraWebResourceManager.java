// Stand-in for JIRA's JiraWebResourceManager.
package com.atlassian.jira.plugin.webresource;

public interface JiraWebResourceManager {}
