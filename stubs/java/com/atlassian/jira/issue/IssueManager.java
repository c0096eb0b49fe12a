// Stand-in for JIRA's IssueManager.
package com.atlassian.jira.issue;

public interface IssueManager {
	Issue getIssueObject(Long id);
}
