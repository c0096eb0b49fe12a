// Stand-in for JIRA's UpgradeTask.
package com.atlassian.jira.upgrade;

public interface UpgradeTask {
	String getBuildNumber();

	String getShortDescription();

	void doUpgrade(boolean setupMode) throws Exception;
}
