package fr.garbelia.jira.common.users.bc.user.search;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.user.search.UserPickerSearchService;
import com.atlassian.jira.user.ApplicationUser;

import java.util.List;

/**
 * Searches the users of a user picker by permissions.
 */
public interface UserByPermissionsPickerSearchService extends UserPickerSearchService {

	/**
	 * Gets the users holding every listed permission on the project, or on the issue's one when given.
	 */
	List<ApplicationUser> findUsers(JiraServiceContext _context, String _permissionIds, Long _projectId, Long _issueId);
}
