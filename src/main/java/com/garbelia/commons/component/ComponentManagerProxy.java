package com.garbelia.commons.component;

import com.atlassian.jira.component.spring.ComponentManager;

import java.util.Collection;

/**
 * Loads a component through the JIRA component manager.
 */

public class ComponentManagerProxy {
	public static <T> T loadComponent (
		Class<T> componentClass, 
		Collection<Object> dependencies) {
		
		return ComponentManager.getInstance().loadComponent(componentClass, dependencies);
	}
}
