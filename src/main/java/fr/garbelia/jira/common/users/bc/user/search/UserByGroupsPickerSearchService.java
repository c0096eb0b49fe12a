package fr.garbelia.jira.common.users.bc.user.search;

import com.atlassian.jira.bc.user.search.UserPickerSearchService;

/**
 * Searches the users of a user picker by groups.
 */
public interface UserByGroupsPickerSearchService extends UserPickerSearchService {
}
