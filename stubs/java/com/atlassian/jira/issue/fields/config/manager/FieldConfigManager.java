// Stand-in for JIRA's FieldConfigManager.
package com.atlassian.jira.issue.fields.config.manager;

public interface FieldConfigManager {}
