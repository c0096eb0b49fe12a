// Stand-in for JIRA's UserPickerFilter: the users a user picker lists.
package com.atlassian.jira.web.bean;

import com.atlassian.jira.user.ApplicationUser;
import java.util.List;

public abstract class UserPickerFilter {
	public abstract List<ApplicationUser> getFilteredUsers();
}
