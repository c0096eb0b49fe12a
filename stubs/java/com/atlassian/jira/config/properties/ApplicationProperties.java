// Stand-in for JIRA's ApplicationProperties.
package com.atlassian.jira.config.properties;

public interface ApplicationProperties {}
