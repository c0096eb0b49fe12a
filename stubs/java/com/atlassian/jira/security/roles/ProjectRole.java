// Stand-in for JIRA's ProjectRole.
package com.atlassian.jira.security.roles;

public record ProjectRole(Long getId, String getName, String getDescription) {}
