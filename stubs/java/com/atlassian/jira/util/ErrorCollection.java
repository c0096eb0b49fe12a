// Stand-in for JIRA's ErrorCollection.
package com.atlassian.jira.util;

public interface ErrorCollection {}
