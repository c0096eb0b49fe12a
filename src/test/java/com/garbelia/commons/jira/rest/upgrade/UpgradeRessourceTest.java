/*
 * Exercises performUpgradeTask against an in-memory Jira. There the logged-in user a holds global
 * permission 0, and plug-in p offers a sample module and a failing upgrade module. Responses are
 * checked by status code and by the content of their XML.
 */
package com.garbelia.commons.jira.rest.upgrade;

import static com.garbelia.commons.jira.rest.RolesPickerResourceTest.xml;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.ws.rs.core.Response;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Jira;
import standin.SampleUpgradeTask;

class UpgradeRessourceTest {

	/**
	 * Static, so it can be created without an outer instance. Its binary name goes into the plugin
	 * line of the data.
	 */
	public static class FailingTask extends SampleUpgradeTask {
		public void doUpgrade(boolean _setupMode) {
			throw new IllegalStateException("database locked");
		}
	}

	@BeforeEach
	void setUp() throws Exception {
		new Jira("user;a\ngrant;;0;a\nlogin;a\nplugin;p;sample;standin.SampleUpgradeTask\nplugin;p;failing;" + FailingTask.class.getName());
	}

	private static String error(String _pluginKey, String _moduleKey) throws Exception {
		Response response = new UpgradeRessource().performUpgradeTask(_pluginKey, _moduleKey, null);
		assertEquals(400, response.getStatus());
		return xml(response);
	}

	@Test
	void runsTheModulesTask() throws Exception {
		Response response = new UpgradeRessource().performUpgradeTask("p", "sample", null);
		assertEquals(200, response.getStatus());
		assertTrue(xml(response).contains("<className>standin.SampleUpgradeTask</className><buildNumber>100</buildNumber>"));
	}

	@Test
	void answersItsErrors() throws Exception {
		assertTrue(error("q", "sample").contains("[q] is an unknown plugin"));
		assertTrue(error("p", "failing").contains("database locked"));
		// Empty data registers a Jira with no logged-in user and no grants, so the same call is
		// refused with 403.
		new Jira("");
		assertEquals(403, new UpgradeRessource().performUpgradeTask("p", "sample", null).getStatus());
	}
}
