// Stand-in for JIRA's PluginInjector: creates a plug-in's class through the component manager.
package com.atlassian.jira.plugin;

import com.atlassian.jira.component.spring.ComponentManager;
import com.atlassian.plugin.Plugin;
import java.util.List;

public class PluginInjector {
	public static Object newInstance(Class<?> clazz, Plugin plugin) {
		return ComponentManager.getInstance().loadComponent(clazz, List.of(plugin));
	}
}
