// Stand-in for JIRA's UserManager.
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;
import java.util.Collection;

public interface UserManager {
	Collection<ApplicationUser> getAllUsers();
}
