// Stand-in for the plug-in system's PluginAccessor.
package com.atlassian.plugin;

public interface PluginAccessor {
	Plugin getPlugin(String key);
}
