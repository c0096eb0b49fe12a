// Stand-in for the REST plug-in's AnonymousAllowed.
package com.atlassian.plugins.rest.common.security;

public @interface AnonymousAllowed {}
