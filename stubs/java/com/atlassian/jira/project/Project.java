// Stand-in for JIRA's Project.
package com.atlassian.jira.project;

public record Project(Long getId, String getKey) {}
