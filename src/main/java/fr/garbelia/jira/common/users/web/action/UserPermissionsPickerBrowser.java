/*
 * A Jira user-picker web action that browses users through a filter narrowed by permission ids, a
 * custom field, an issue and a project. The filter lives in the HTTP session under a fixed key:
 * the first getFilter call in a session builds it and stores it, and later calls reuse it. On
 * every getFilter call, the four values held by this action are copied onto the filter. The
 * permission search service is looked up from OSGi and given both to the superclass and to each
 * new filter. resetPager removes the stored filter, so the next getFilter builds a fresh one.
 */
package fr.garbelia.jira.common.users.web.action;

import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.fields.config.manager.FieldConfigManager;
import com.atlassian.jira.plugin.webresource.JiraWebResourceManager;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserFilterManager;
import com.atlassian.jira.util.EmailFormatter;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;
import com.atlassian.jira.web.action.admin.user.UserPickerBrowser;
import com.atlassian.jira.web.bean.UserPickerFilter;

import fr.garbelia.jira.common.users.bc.user.search.UserByPermissionsPickerSearchService;
import fr.garbelia.jira.common.users.web.bean.UserPermissionsPickerFilter;

import java.util.Collection;

import webwork.action.ActionContext;

public class UserPermissionsPickerBrowser
    extends UserPickerBrowser
{

    private static final long serialVersionUID = 1L;

    /**
     * Session attribute key for the stored filter, so one filter instance is shared by all
     * requests in the same session until resetPager clears it.
     */
    public static final String USER_PERMISSIONS_PICKER_FILTER = "jira.userpermissionspicker.filter";

    /**
     * Filled from an OSGi lookup when the action is built, and handed to every filter this action
     * creates.
     */
    protected UserByPermissionsPickerSearchService userByPermissionsPickerSearchService;

    private final EmailFormatter emailFormatter;
    private final FieldConfigManager fieldConfigManager;
    private final GroupManager groupManager;
    private final PermissionManager permissionManager;
    private final UserFilterManager userFilterManager;

    /**
     * These four values are written onto the filter on each getFilter call, and each stays null
     * unless its setter was called on this action.
     */
    protected String customFieldId;
    protected String permissionIds;
    protected Long projectId;
    protected Long issueId;

    protected Collection groups;

    public UserPermissionsPickerBrowser(
    		EmailFormatter emailFormatter,
    		FieldConfigManager fieldConfigManager,
    		GroupManager groupManager,
    		PermissionManager permissionManager,
    		UserFilterManager userFilterManager,
    		JiraWebResourceManager jiraWebResourceManager
    		)
    {
    	// The static lookup is used here because instance fields cannot be read before super()
    	// returns. The field below is filled by a second call to the same lookup.
    	super(emailFormatter, fieldConfigManager, groupManager, permissionManager, userFilterManager, getUserByPermissionsPickerSearchService(), jiraWebResourceManager);
    	this.emailFormatter = emailFormatter;
    	this.fieldConfigManager = fieldConfigManager;
    	this.groupManager = groupManager;
    	this.permissionManager = permissionManager;
    	this.userFilterManager = userFilterManager;
        this.userByPermissionsPickerSearchService = getUserByPermissionsPickerSearchService();
    }
    
    /**
     * Static so that it can run inside the constructor's super(...) argument list.
     */
    public static UserByPermissionsPickerSearchService getUserByPermissionsPickerSearchService() {
    	return ComponentAccessor.getOSGiComponentInstanceOfType(UserByPermissionsPickerSearchService.class);
    }
    
    public void resetPager()
    {
        // Putting null under the key makes the next getFilter take its creation branch, which also
        // gives the filter a new user context.
        ActionContext.getSession().put(USER_PERMISSIONS_PICKER_FILTER, null);
    }
    
    public UserPickerFilter getFilter()
    {
        UserPermissionsPickerFilter filter = (UserPermissionsPickerFilter) ActionContext.getSession().get(USER_PERMISSIONS_PICKER_FILTER);
        if (filter == null)
        {
            // The service context is fixed when the filter is created, so it reflects the user
            // logged in on the first call of the session.
            filter = new UserPermissionsPickerFilter(this.fieldConfigManager, getContext(), this.permissionManager, this.userFilterManager, this.userByPermissionsPickerSearchService);
            filter.setPermissionIds(getPermissionIds());
            filter.setCustomFieldId(this.customFieldId);
            filter.setIssueId(this.issueId);
            filter.setProjectId(this.projectId);
            ActionContext.getSession().put(USER_PERMISSIONS_PICKER_FILTER, filter);
        }
        else
        {
            // A reused filter keeps its old context, but all four values are overwritten. For
            // example, a request that sets no issueId sets the stored filter's issue id to null.
            filter.setPermissionIds(getPermissionIds());
            filter.setCustomFieldId(this.customFieldId);
            filter.setIssueId(this.issueId);
            filter.setProjectId(this.projectId);

        }
        return filter;
    }

    protected JiraServiceContext getContext()
    {
        // Builds a fresh context on each call, with an empty error collection, so errors recorded
        // in one context are not seen by another.
        ApplicationUser user = getLoggedInUser();
        ErrorCollection errorCollection = new SimpleErrorCollection();

        return new JiraServiceContextImpl(user, errorCollection);
    }

    /**
     * Kept as one string and passed unchanged to the filter, which does any parsing.
     */
    public String getPermissionIds() {
        return permissionIds;
    }

    public void setPermissionIds(String permissionIds) {
        this.permissionIds = permissionIds;
    }

    public Long getIssueId() {
        return issueId;
    }

    public void setIssueId(Long issueId) {
        this.issueId = issueId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getCustomFieldId() {
        return customFieldId;
    }

    public void setCustomFieldId(String customFieldId) {
        this.customFieldId = customFieldId;
    }
}
