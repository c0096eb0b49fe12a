// Stand-in for the plug-in system's ModuleDescriptor.
package com.atlassian.plugin;

public interface ModuleDescriptor<T> {
	Class<T> getModuleClass();
}
