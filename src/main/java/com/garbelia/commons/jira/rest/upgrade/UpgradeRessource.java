/*
 * Runs a Jira upgrade task that a plugin supplies, on request over REST. performUpgradeTask first
 * requires the caller to hold the global administer permission. It then resolves the task from the
 * plugin and module keys through getUpgradeTask, runs it through doUpgrade and returns an
 * UpgradeTaskBean built from the task. Lookup and upgrade failures arrive as exceptions, which the
 * endpoint turns into 400 responses carrying the exception message.
 */
package com.garbelia.commons.jira.rest.upgrade;

import com.garbelia.commons.component.ComponentManagerProxy;
import com.atlassian.core.util.ClassLoaderUtils;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.plugin.PluginInjector;
import com.atlassian.jira.rest.api.http.CacheControl;
import com.atlassian.jira.rest.api.util.ErrorCollection;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.security.Permissions;
import com.atlassian.jira.upgrade.UpgradeTask;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.ModuleDescriptor;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugins.rest.common.security.AnonymousAllowed;

import fr.garbelia.logger.Logger;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

/**
 * This REST resource is used to perform upgrade tasks
 */
@Path ("upgrade")
@AnonymousAllowed
@Consumes (MediaType.APPLICATION_JSON)
@Produces (MediaType.APPLICATION_JSON)
public class UpgradeRessource {
	
	private static final Logger log = Logger.getLogger(UpgradeRessource.class);
	
	protected static final String PLUGIN_KEY = "pluginKey";
	protected static final String MODULE_KEY = "moduleKey";
	protected static final String UPGRADE_CLASS_NAME = "upgradeClassName";

    
    @GET
    @Path("task")
    public Response performUpgradeTask (
    	@QueryParam(PLUGIN_KEY) final String _pluginKey,
    	@QueryParam(MODULE_KEY) final String _moduleKey,
   		@Context final HttpServletRequest _request) {

		// The user comes from the authentication context, so the permission check applies to
		// whoever made the request.
		ApplicationUser user = ComponentAccessor.getOSGiComponentInstanceOfType(JiraAuthenticationContext.class).getUser();

		// Without global administer permission the call stops here with 403, before any plugin
		// lookup takes place.
		if (!ComponentAccessor.getOSGiComponentInstanceOfType(PermissionManager.class).hasPermission(Permissions.ADMINISTER, user)) {
			return Response.status(Response.Status.FORBIDDEN).cacheControl(CacheControl.never()).build();
		}
    	
    	UpgradeTaskBean upgradeTaskBean = null;

		try {
	
	    	UpgradeTask upgradeTask = this.getUpgradeTask(_pluginKey, _moduleKey);
	    	
			// A null task means the plugin exists but has no module with that key; an unknown
			// plugin instead throws and is handled by the catch below.
			if (upgradeTask == null) {
				
				return Response.status(Response.Status.BAD_REQUEST)
					.entity(ErrorCollection.of("[" + _pluginKey + "." + _moduleKey + "] is an unknown Upgrade Task"))
					.cacheControl(CacheControl.never())
					.build();				
			}

	    	this.doUpgrade(upgradeTask);
	
			upgradeTaskBean = new UpgradeTaskBean(upgradeTask);
		}
		catch (Exception e) {
			
			// Every exception, whether from the plugin lookup, a failed cast or the upgrade
			// itself, becomes a 400 response with the exception's localized message.
			return Response.status(Response.Status.BAD_REQUEST)
				.entity(ErrorCollection.of(e.getLocalizedMessage()))
				.cacheControl(CacheControl.never())
				.build();			
			
		}
		
        return Response.ok(upgradeTaskBean)
        	.cacheControl(com.atlassian.jira.rest.v1.util.CacheControl.NO_CACHE)
        	.build();
	}

    
    
    private UpgradeTask getUpgradeTask (final String _pluginKey, final String _moduleKey) 
    	throws Exception {
    	
    	// The plugin key must name a plugin known to the plugin accessor; otherwise an exception
    	// with the key in its message is thrown.
    	Plugin plugin = ComponentAccessor.getPluginAccessor().getPlugin(_pluginKey);
    	
    	if (plugin == null) {
    		throw new Exception("[" + _pluginKey + "] is an unknown plugin");
    	}

		ModuleDescriptor<?> moduleDescriptor = plugin.getModuleDescriptor(_moduleKey);

		if (moduleDescriptor == null) {
			return null;
		}

		// The module class is instantiated with the plugin's injection; a class that does not
		// implement UpgradeTask fails at the cast with a ClassCastException.
		return (UpgradeTask) PluginInjector.newInstance(moduleDescriptor.getModuleClass(), plugin);
	}
	
	
	// Loads a task by class name, first through the plugin's class loader and then through the
	// component manager.
	private UpgradeTask getUpgradeTask (final String _upgradeClassName, final Plugin plugin)
		throws Exception {

		Class<?> upgradeTaskClass=null;
		UpgradeTask upgradeTask = null;
		
		log.info("Loading [" + _upgradeClassName + "] ...");


		upgradeTaskClass = plugin.loadClass(_upgradeClassName, this.getClass());
		
		if (upgradeTaskClass != null) {
			upgradeTask = (UpgradeTask) PluginInjector.newInstance(upgradeTaskClass, plugin);
		}
		
		// fall back to the component manager when the plugin could not provide the task
		if (upgradeTask == null) {
			// This path loads the class relative to this resource's class and builds the component
			// with an empty dependency list.
			Class<UpgradeTask> upgradeClass = ClassLoaderUtils.loadClass(_upgradeClassName, this.getClass());
	        upgradeTask = ComponentManagerProxy.loadComponent(upgradeClass, Collections.<Object>emptyList());
		}

		return upgradeTask;
	}
	
    
    private void doUpgrade(UpgradeTask _upgradeTask) 
    		throws Exception {
    	
        try {
    		log.info("Starting Upgrade for [" + _upgradeTask.getClass() + "] ...");

        	// Passes false for the setup-mode flag, so the task runs as an upgrade of a running
        	// instance.
        	_upgradeTask.doUpgrade(false);
        	
    		log.info("Upgrade for [" + _upgradeTask.getClass() + "] ended ...");        	
        }
    	catch (Exception e) {
    		log.error("Upgrade for [" + _upgradeTask.getClass() + "] failed ...", e);
    		
    		// The exception is logged with its stack trace and then rethrown, so
    		// performUpgradeTask can still turn it into a 400 response.
    		throw e;
    	}
	}
	
}
