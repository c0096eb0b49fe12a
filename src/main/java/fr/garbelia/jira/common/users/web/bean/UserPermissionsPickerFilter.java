/*
 * Holds the picker's request parameters, filled through its setters. When asked for users, it
 * hands the permission ids, project id and issue id, with the service context, to the permissions
 * search service. Of the constructor's arguments, it keeps only the context and the search
 * service.
 */
package fr.garbelia.jira.common.users.web.bean;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserFilterManager;
import com.atlassian.jira.web.bean.UserPickerFilter;

import fr.garbelia.jira.common.users.bc.user.search.UserByPermissionsPickerSearchService;

import java.util.List;

/**
 * The filter of the user permissions picker: the users that hold its permissions.
 */
public class UserPermissionsPickerFilter extends UserPickerFilter {

	private final JiraServiceContext serviceContext;
	private final UserByPermissionsPickerSearchService searchService;

	private String permissionIds;
	private String customFieldId;
	private Long issueId;
	private Long projectId;

	public UserPermissionsPickerFilter(FieldConfigManager _fieldConfigManager, JiraServiceContext _serviceContext,
		PermissionManager _permissionManager, UserFilterManager _userFilterManager,
		UserByPermissionsPickerSearchService _searchService) {

		this.serviceContext = _serviceContext;
		this.searchService = _searchService;
	}

	/**
	 * Runs a new search on every call, so the result reflects whatever the setters last stored.
	 */
	public List<ApplicationUser> getFilteredUsers() {
		return this.searchService.findUsers(this.serviceContext, this.permissionIds, this.projectId, this.issueId);
	}

	/**
	 * Comma-separated ids such as "10, 11". Null or blank means the search requires no permission
	 * and lists every user.
	 */
	public void setPermissionIds(String _permissionIds) {
		this.permissionIds = _permissionIds;
	}

	public void setCustomFieldId(String _customFieldId) {
		this.customFieldId = _customFieldId;
	}

	public void setIssueId(Long _issueId) {
		this.issueId = _issueId;
	}

	public void setProjectId(Long _projectId) {
		this.projectId = _projectId;
	}
}
