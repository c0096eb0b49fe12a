// Stand-in for JIRA's Issue.
package com.atlassian.jira.issue;

import com.atlassian.jira.project.Project;

public record Issue(Long id, Project getProjectObject) {}
