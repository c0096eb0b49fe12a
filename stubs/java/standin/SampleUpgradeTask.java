// Stand-in for the upgrade task of stubs/jira.txt's plug-in: it logs that it ran.
package standin;

import com.atlassian.jira.upgrade.UpgradeTask;
import java.util.logging.Logger;

public class SampleUpgradeTask implements UpgradeTask {
	public String getBuildNumber() {
		return "100";
	}

	public String getShortDescription() {
		return "Logs that the sample plug-in was upgraded";
	}

	public void doUpgrade(boolean setupMode) {
		Logger.getLogger(SampleUpgradeTask.class.getName()).info("Sample plug-in upgraded to build 100");
	}
}
