// Stand-in for JIRA's PermissionManager.
package com.atlassian.jira.security;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

public interface PermissionManager {
	boolean hasPermission(int permissionId, Project project, ApplicationUser user);

	boolean hasPermission(int permissionId, ApplicationUser user);
}
