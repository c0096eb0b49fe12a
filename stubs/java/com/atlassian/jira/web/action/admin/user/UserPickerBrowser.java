// Stand-in for JIRA's user picker popup action: shows the users of its filter.
package com.atlassian.jira.web.action.admin.user;

import com.atlassian.jira.bc.user.search.UserPickerSearchService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigManager;
import com.atlassian.jira.plugin.webresource.JiraWebResourceManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserFilterManager;
import com.atlassian.jira.util.EmailFormatter;
import com.atlassian.jira.web.bean.UserPickerFilter;
import java.util.List;

public abstract class UserPickerBrowser {
	/**
	 * Ignores every argument, which JIRA's action uses.
	 */
	public UserPickerBrowser(EmailFormatter emailFormatter, FieldConfigManager fieldConfigManager, GroupManager groupManager,
		PermissionManager permissionManager, UserFilterManager userFilterManager, UserPickerSearchService searchService,
		JiraWebResourceManager jiraWebResourceManager) {}

	public ApplicationUser getLoggedInUser() {
		return ComponentAccessor.getOSGiComponentInstanceOfType(JiraAuthenticationContext.class).getUser();
	}

	public abstract UserPickerFilter getFilter();

	public abstract void resetPager();

	/**
	 * Returns every filtered user with no paging, unlike JIRA's pager-limited page.
	 */
	public List<ApplicationUser> getCurrentPage() {
		return this.getFilter().getFilteredUsers();
	}
}
