// Stand-in for JIRA's UserPickerSearchService.
package com.atlassian.jira.bc.user.search;

public interface UserPickerSearchService {}
