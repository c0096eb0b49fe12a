/*
 * Checks that loadComponent builds the search service with the supplied user manager and takes its
 * other managers from the registry filled by the Jira data.
 */
package com.garbelia.commons.component;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;

import fr.garbelia.jira.common.users.bc.user.search.UserByPermissionsPickerSearchServiceImpl;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Jira;

class ComponentManagerProxyTest {

	@Test
	void takesTheGivenDependenciesThenTheRegisteredOnes() throws Exception {
		new Jira("user;ann\nproject;1;A\ngrant;1;10;ann");
		// This user manager lists ann and zed. Only ann holds permission 10 on project 1, so zed
		// is filtered out.
		UserManager userManager = () -> List.of(new ApplicationUser("ann"), new ApplicationUser("zed"));

		UserByPermissionsPickerSearchServiceImpl service = ComponentManagerProxy.loadComponent(
			UserByPermissionsPickerSearchServiceImpl.class, List.of(userManager));

		assertEquals(List.of(new ApplicationUser("ann")), service.findUsers(null, "10", 1L, null));
	}
}
