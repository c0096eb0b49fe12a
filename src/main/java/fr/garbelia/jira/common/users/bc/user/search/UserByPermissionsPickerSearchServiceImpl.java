/*
 * Finds the users who hold every permission in a comma-separated id list on one project. findUsers
 * first resolves the project, from the issue when an issue id is given and otherwise from the
 * project id. It then parses the ids and keeps each user from the user manager that the permission
 * manager grants all of them.
 */
package fr.garbelia.jira.common.users.bc.user.search;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Searches the users that hold given permissions on a project.
 */
public class UserByPermissionsPickerSearchServiceImpl implements UserByPermissionsPickerSearchService {

	private final UserManager userManager;
	private final PermissionManager permissionManager;
	private final ProjectManager projectManager;
	private final IssueManager issueManager;

	public UserByPermissionsPickerSearchServiceImpl(UserManager _userManager, PermissionManager _permissionManager,
		ProjectManager _projectManager, IssueManager _issueManager) {

		this.userManager = _userManager;
		this.permissionManager = _permissionManager;
		this.projectManager = _projectManager;
		this.issueManager = _issueManager;
	}

	public List<ApplicationUser> findUsers(JiraServiceContext _context, String _permissionIds, Long _projectId, Long _issueId) {
		// A non-null issue id takes precedence, so the project id is ignored in that case.
		final Project project = (_issueId != null)
			? this.issueManager.getIssueObject(_issueId).getProjectObject()
			: this.projectManager.getProjectObj(_projectId);
		// Null or blank input gives an empty list. allMatch on an empty stream is true, so every
		// user passes. Input "10, 11" splits and trims to [10, 11].
		final List<Integer> permissionIds = (_permissionIds == null || _permissionIds.isBlank()) ? List.of()
			: Arrays.stream(_permissionIds.split(",")).map(id -> Integer.valueOf(id.trim())).collect(Collectors.toList());

		return this.userManager.getAllUsers().stream()
			.filter(user -> permissionIds.stream().allMatch(id -> this.permissionManager.hasPermission(id, project, user)))
			.collect(Collectors.toList());
	}
}
