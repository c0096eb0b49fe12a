// Stand-in for Atlassian's ClassLoaderUtils.
package com.atlassian.core.util;

/**
 * Uses only the calling class's loader, unlike Atlassian's, which tries the thread context loader
 * first.
 */
public class ClassLoaderUtils {
	@SuppressWarnings("unchecked")
	public static <T> Class<T> loadClass(String name, Class<?> callingClass) throws ClassNotFoundException {
		return (Class<T>) Class.forName(name, true, callingClass.getClassLoader());
	}
}
