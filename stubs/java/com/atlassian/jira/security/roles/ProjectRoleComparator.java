// Stand-in for JIRA's ProjectRoleComparator: orders roles by name.
package com.atlassian.jira.security.roles;

import java.util.Comparator;

public class ProjectRoleComparator {
	public static final Comparator<ProjectRole> COMPARATOR = Comparator.comparing(ProjectRole::getName);
}
