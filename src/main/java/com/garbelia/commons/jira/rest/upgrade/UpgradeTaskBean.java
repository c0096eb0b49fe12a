/*
 * Snapshot of an upgrade task that JAXB can serialize. The constructor copies the task's runtime
 * class name, build number and short description into three element fields.
 */
package com.garbelia.commons.jira.rest.upgrade;

import com.atlassian.jira.upgrade.UpgradeTask;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Describes an upgrade task that was performed.
 */
@XmlRootElement
public class UpgradeTaskBean {
	@XmlElement
	private String className;
	@XmlElement
	private String buildNumber;
	@XmlElement
	private String shortDescription;

	/**
	 * No-argument constructor that JAXB needs to build the bean.
	 */
	private UpgradeTaskBean() {}

	public UpgradeTaskBean(UpgradeTask _upgradeTask) {
		this.className = _upgradeTask.getClass().getName();
		this.buildNumber = _upgradeTask.getBuildNumber();
		this.shortDescription = _upgradeTask.getShortDescription();
	}
}
