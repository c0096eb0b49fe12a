// Stand-in for JIRA's I18nHelper.
package com.atlassian.jira.util;

import com.atlassian.jira.user.ApplicationUser;

/**
 * Declares none of JIRA's message methods, such as getText.
 */
public interface I18nHelper {
	interface BeanFactory {
		I18nHelper getInstance(ApplicationUser user);
	}
}
