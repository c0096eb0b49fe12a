// Stand-in for the plug-in system's Plugin: its modules by key.
package com.atlassian.plugin;

import java.util.HashMap;
import java.util.Map;

public class Plugin {
	private final Map<String, ModuleDescriptor<?>> modules = new HashMap<>();

	public void addModuleDescriptor(String key, ModuleDescriptor<?> moduleDescriptor) {
		this.modules.put(key, moduleDescriptor);
	}

	public ModuleDescriptor<?> getModuleDescriptor(String key) {
		return this.modules.get(key);
	}

	/**
	 * Loads through the calling class's loader instead of the plug-in's own class loader.
	 */
	public <T> Class<T> loadClass(String name, Class<?> callingClass) throws ClassNotFoundException {
		return com.atlassian.core.util.ClassLoaderUtils.loadClass(name, callingClass);
	}
}
