// Stand-in for JIRA's ProjectRoleManager.
package com.atlassian.jira.security.roles;

import com.atlassian.jira.project.Project;
import java.util.Collection;

public interface ProjectRoleManager {
	Collection<ProjectRole> getProjectRoles();

	ProjectRoleActors getProjectRoleActors(ProjectRole projectRole, Project project);
}
