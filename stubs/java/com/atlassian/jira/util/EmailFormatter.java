// Stand-in for JIRA's EmailFormatter.
package com.atlassian.jira.util;

public interface EmailFormatter {}
