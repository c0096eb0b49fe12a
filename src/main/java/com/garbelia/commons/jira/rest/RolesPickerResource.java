/*
 * Serves project-role lists to role pickers over REST as JSON or XML. Each GET endpoint first
 * gathers a collection of ProjectRole: all roles, the roles with at least one user in a given
 * project, or the roles whose actors in a project do not include the current user. getProjectRoles
 * then turns each role into a RolePickerRole holding its name and an HTML snippet built by
 * formatRole. getProjectRolesResponse returns the resulting RolePickerResultsWrapper in a 200
 * response marked no-cache.
 */
package com.garbelia.commons.jira.rest;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.rest.v1.util.CacheControl;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.security.roles.ProjectRoleActors;
import com.atlassian.jira.security.roles.ProjectRoleComparator;
import com.atlassian.jira.security.roles.ProjectRoleManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.opensymphony.util.TextUtils;

import fr.garbelia.jira.common.users.bc.user.search.UserByGroupsPickerSearchService;
import fr.garbelia.jira.common.users.bc.user.search.UserByRolesPickerSearchService;
import fr.garbelia.logger.Logger;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * This REST resource is used by role pickers to list project roles.
 */
@Path ("roles/picker")
@AnonymousAllowed
@Produces ({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
public class RolesPickerResource {
	
	private static final Logger log = Logger.getLogger(RolesPickerResource.class);
	
	protected static final String PROJECT_ID = "projectId";

	private final JiraAuthenticationContext authContext;
	private final ApplicationProperties		applicationProperties;
	private final I18nHelper			i18nHelper;

	private UserByGroupsPickerSearchService	byGroupsPickerService;
	private UserByRolesPickerSearchService	byRolesPickerService;

	private ProjectManager					projectManager;
	private ProjectRoleManager					projectRoleManager;


    // Dependencies are passed in by the container; the I18nHelper is bound to the user logged in
    // when the resource is built.
    public RolesPickerResource(final JiraAuthenticationContext authContext,
		final I18nHelper.BeanFactory i18nBeanFactory,
		final ApplicationProperties applicationProperties,
		ProjectManager _projectManager,
		ProjectRoleManager _projectRoleManager) {
	
		this.authContext = authContext;
		this.applicationProperties = applicationProperties;
		
		this.projectManager = _projectManager;
		this.projectRoleManager = _projectRoleManager;

		// get an i18n bean for the current user's locale.
		this.i18nHelper = i18nBeanFactory.getInstance(authContext.getUser());
    }
    
    
    // The service is looked up through OSGi on the first call and kept in the field, so later
    // calls reuse the same instance.
    private UserByGroupsPickerSearchService getUserByGroupsPickerSearchService() {
    	if (this.byGroupsPickerService == null) {
    		this.byGroupsPickerService = ComponentAccessor.getOSGiComponentInstanceOfType(UserByGroupsPickerSearchService.class);    		
    	}
    	
    	return this.byGroupsPickerService;
    }
    
    
    private UserByRolesPickerSearchService getUserByRolesPickerSearchService() {
    	if (this.byRolesPickerService == null) {
    		this.byRolesPickerService = ComponentAccessor.getOSGiComponentInstanceOfType(UserByRolesPickerSearchService.class);    		
    	}
    	
    	return this.byRolesPickerService;
    }    

 
    @GET
    public Response getProjectRolesResponse() {
    	// Roles keep the order the manager returns them in, while the project-scoped endpoints
    	// below return roles sorted by ProjectRoleComparator.
    	final Collection<ProjectRole> projectRoles = projectRoleManager.getProjectRoles();
    	
    	return this.getProjectRolesResponse(this.getProjectRoles(projectRoles));
    }
    
    
    @GET
    @Path("affected/{projectId}")
    public Response getAffectedProjectRolesResponse(@PathParam("projectId") Long projectId) {

	    // JAX-RS converts the path segment to a Long before the project is looked up by id.
	    Project project = this.projectManager.getProjectObj(projectId);
    	final Collection<ProjectRole> projectRoles = this.getAffectedProjectRoles(project);
    	
    	return this.getProjectRolesResponse(this.getProjectRoles(projectRoles));
    }


    @GET
    @Path("associated/{projectId}")
    public Response getAssociatedProjectRolesResponse(@PathParam("projectId") Long projectId) {

	    Project project = this.projectManager.getProjectObj(projectId);   	
    	// The user is read from the authentication context of the current request.
    	final Collection<ProjectRole> projectRoles = this.getAssociatedProjectRoles(this.authContext.getUser(), project);
    	
    	return this.getProjectRolesResponse(this.getProjectRoles(projectRoles));
    }


    public Response getProjectRolesResponse(RolePickerResultsWrapper _rolePickerResults) {
		// NO_CACHE keeps clients from reusing a stale role list after roles or actors change.
		return Response.ok(_rolePickerResults).cacheControl(CacheControl.NO_CACHE).build();
    }

    
    // Output order follows the iteration order of the given collection, and details are always
    // requested, so each snippet carries the role description as well as its name.
    public RolePickerResultsWrapper getProjectRoles(Collection<ProjectRole> projectRoles) {
    	final RolePickerResultsWrapper results = new RolePickerResultsWrapper();

		final Iterator<ProjectRole> iterator = projectRoles.iterator();

		while (iterator.hasNext()) {

			final ProjectRole projectRole = iterator.next();
			
			final String html = this.formatRole(projectRole, true);
			
    		final RolePickerRole rolePickerRole = new RolePickerRole(projectRole.getName(), html);
    		
			results.addRole(rolePickerRole);
		}

		return results;    	
    }
    
    /**
     * Gets all project roles that have at least one user in the project
     */
    public Collection<ProjectRole> getAffectedProjectRoles(Project project) {
        // The TreeSet sorts the result with the role comparator and drops any role the comparator
        // treats as equal to one already added.
        final Collection<ProjectRole> affectedProjectRoles = new TreeSet<ProjectRole>(ProjectRoleComparator.COMPARATOR);
		
		final Collection<ProjectRole> allProjectRoles = this.projectRoleManager.getProjectRoles();

        Iterator<ProjectRole> iterator = allProjectRoles.iterator();
        
        while (iterator.hasNext()) {
        	ProjectRole projectRole = iterator.next();
        	
        	ProjectRoleActors projectRoleActors = projectRoleManager.getProjectRoleActors(projectRole, project);
        	
        	if (!projectRoleActors.getUsers().isEmpty()) {
        		affectedProjectRoles.add(projectRole);
        	}
        }

        return affectedProjectRoles;
    }
    

    /**
     * Gets all project roles for which user is not associated to a project
     */
    public Collection<ProjectRole> getAssociatedProjectRoles(ApplicationUser user, Project project) {
        final Collection<ProjectRole> associatedProjectRoles = new TreeSet<ProjectRole>(ProjectRoleComparator.COMPARATOR);
		
		final Collection<ProjectRole> allProjectRoles = this.projectRoleManager.getProjectRoles();

        Iterator<ProjectRole> iterator = allProjectRoles.iterator();
        
        while (iterator.hasNext()) {
        	ProjectRole projectRole = iterator.next();
        	
        	ProjectRoleActors projectRoleActors = projectRoleManager.getProjectRoleActors(projectRole, project);
        	
        	// A role is kept when the user is not among its actors; for a user who is an actor of
        	// Developers only, the result holds every other role but not Developers.
        	if (!projectRoleActors.contains(user)) {
        		associatedProjectRoles.add(projectRole);
        	}
        }

        return associatedProjectRoles;
    }
    
    
	// Builds an id attribute padded with spaces on both sides; with fieldName "", type "i" and
	// field "Developers" it yields ' id="_i_Developers" '.
	private String getElementId(final String fieldName, final String type, final String field) {
		return " id=\"" + fieldName + "_" + type + "_" + field + "\" ";
	}


	private String formatRole(final ProjectRole projectRole, final boolean canShowDetails) {
		
		// The name is HTML-encoded once and then reused both inside the id attribute and as the
		// visible text.
		final String roleName = TextUtils.htmlEncode(projectRole.getName());

		final StringBuffer sb = new StringBuffer();

		// Role name/prompt

		sb.append("<div ");
		// With the padded id the output starts as '<div  id="_i_Developers" class="yad" >', so the
		// extra spaces stay inside the tag.
		sb.append(this.getElementId("", "i", roleName));
		sb.append("class=\"yad\" ");
		sb.append(">");
		sb.append(roleName);
		
		if (canShowDetails) {

			// The description is encoded as well, because it is written straight into the returned
			// HTML after a non-breaking " - " separator.
			final String roleDescription = TextUtils.htmlEncode(projectRole.getDescription());

			sb.append("&nbsp;-&nbsp;");
			sb.append(roleDescription);
		}

		sb.append("</div>");

		return sb.toString();
	}


    /**
     * A single suggested role
     */
    @XmlRootElement
    public static class RolePickerRole {
        /**
         * JAXB serializes the two fields as elements named name and html.
         */
        @XmlElement
        private String name;
        @XmlElement
        private String html;

        /**
         * JAXB needs a no-argument constructor to create the object.
         */
        private RolePickerRole() {}

        public RolePickerRole(String name, String html) {
            this.name = name;
            this.html = html;
        }
    }

    /**
     * The wrapper of the results
     */
    @XmlRootElement
    public static class RolePickerResultsWrapper {
        /**
         * The list holds roles but is serialized under the element name users.
         */
        @XmlElement
        private List<RolePickerRole> users;
        @XmlElement
        private String footer;

        private RolePickerResultsWrapper() {}

        public RolePickerResultsWrapper(List<RolePickerRole> users, String footer) {
            this.users = users;
            this.footer = footer;
        }

    	/**
    	 * The list is created on the first add, so a wrapper that never receives a role keeps
    	 * users as null.
    	 */
    	public void addRole(RolePickerRole role) {
    		if (this.users == null) {
    			this.users = new ArrayList<RolePickerRole>();
    		}
    		
    		this.users.add(role);
    	}
    	
        public void setFooter(String footer) {
        	this.footer = footer;
        }
    }    
}
