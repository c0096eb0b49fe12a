/*
 * Exercises the permissions picker browser against data in which project 1 grants 10 to ann and
 * bob and 11 to bob and cid. Project 2 grants 10 to cid only, and issue 7 belongs to project 2.
 * Each browser is built with the plug-in's components registered and is then given its parameters
 * through setters.
 */
package fr.garbelia.jira.common.users.web.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.bean.UserPickerFilter;
import com.garbelia.commons.component.ComponentManagerProxy;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Jira;
import standin.JiraHost;
import webwork.action.ActionContext;

class UserPermissionsPickerBrowserTest {

	@BeforeEach
	void setUp() throws Exception {
		new Jira("user;ann\nuser;bob\nuser;cid\nproject;1;A\nproject;2;B\nissue;7;2\n"
			+ "grant;1;10;ann,bob\ngrant;1;11;bob,cid\ngrant;2;10;cid\nlogin;ann");
		JiraHost.loadPlugin();
		// A fresh session map for each test keeps a filter saved by an earlier test from being
		// reused.
		ActionContext.setSession(new HashMap<>());
	}

	private static UserPermissionsPickerBrowser browser(String _permissionIds, Long _projectId, Long _issueId) {
		UserPermissionsPickerBrowser browser = ComponentManagerProxy.loadComponent(UserPermissionsPickerBrowser.class, List.of());
		browser.setPermissionIds(_permissionIds);
		browser.setProjectId(_projectId);
		browser.setIssueId(_issueId);
		return browser;
	}

	private static String names(UserPermissionsPickerBrowser _browser) {
		return _browser.getCurrentPage().stream().map(ApplicationUser::getName).collect(Collectors.joining(","));
	}

	@Test
	void listsTheUsersHoldingEveryPermission() {
		assertEquals("bob", names(browser("10, 11", 1L, null)));
		// Issue 7 belongs to project 2, which overrides project 1, and there only cid holds
		// permission 10.
		assertEquals("cid", names(browser("10", 1L, 7L)));
		// With no permission ids, nothing is required, so all three users are listed in
		// declaration order.
		assertEquals("ann,bob,cid", names(browser(null, 1L, null)));
	}

	@Test
	void keepsItsFilterInTheSessionUntilThePagerIsReset() {
		UserPickerFilter filter = browser("10", 1L, null).getFilter();
		UserPermissionsPickerBrowser browser = browser("11", 1L, null);
		assertSame(filter, browser.getFilter());
		// The filter object is the same, yet the result matches permission 11. This shows the
		// second browser's setters updated the shared filter.
		assertEquals("bob,cid", names(browser));
		browser.resetPager();
		assertNotSame(filter, browser.getFilter());
	}
}
