// Stand-in for JIRA's ComponentAccessor: a registry of the host's components by type.
package com.atlassian.jira.component;

import com.atlassian.plugin.PluginAccessor;
import java.util.HashMap;
import java.util.Map;

public class ComponentAccessor {
	private static final Map<Class<?>, Object> COMPONENTS = new HashMap<>();

	public static void register(Class<?> type, Object component) {
		COMPONENTS.put(type, component);
	}

	public static <T> T getOSGiComponentInstanceOfType(Class<T> type) {
		return type.cast(COMPONENTS.get(type));
	}

	public static PluginAccessor getPluginAccessor() {
		return getOSGiComponentInstanceOfType(PluginAccessor.class);
	}
}
