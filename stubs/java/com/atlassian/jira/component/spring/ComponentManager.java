// Stand-in for JIRA's component manager: creates a class through its public constructor, as JIRA's container autowires.
package com.atlassian.jira.component.spring;

import com.atlassian.jira.component.ComponentAccessor;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collection;

public class ComponentManager {
	private static final ComponentManager INSTANCE = new ComponentManager();

	public static ComponentManager getInstance() {
		return INSTANCE;
	}

	public <T> T loadComponent(Class<T> componentClass, Collection<Object> dependencies) {
		// Takes the first public constructor and passes null for unresolved types, where JIRA's
		// container fails instead.
		Constructor<?> constructor = componentClass.getConstructors()[0];
		Object[] arguments = Arrays.stream(constructor.getParameterTypes())
			.map(type -> dependencies.stream().filter(type::isInstance).findFirst()
				.orElseGet(() -> ComponentAccessor.getOSGiComponentInstanceOfType(type)))
			.toArray();
		try {
			return componentClass.cast(constructor.newInstance(arguments));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + componentClass.getName(), e);
		}
	}
}
