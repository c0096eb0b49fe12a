// Stand-in for JIRA's ProjectRoleActors.
package com.atlassian.jira.security.roles;

import com.atlassian.jira.user.ApplicationUser;
import java.util.Set;

public record ProjectRoleActors(Set<ApplicationUser> getUsers) {
	/**
	 * Checks direct users only, whereas JIRA's version also counts users through group actors.
	 */
	public boolean contains(ApplicationUser user) {
		return this.getUsers.contains(user);
	}
}
