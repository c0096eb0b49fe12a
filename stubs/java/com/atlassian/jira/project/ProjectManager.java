// Stand-in for JIRA's ProjectManager.
package com.atlassian.jira.project;

public interface ProjectManager {
	Project getProjectObj(Long id);
}
