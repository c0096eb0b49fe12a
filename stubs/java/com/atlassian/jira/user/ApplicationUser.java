// Stand-in for JIRA's ApplicationUser.
package com.atlassian.jira.user;

public record ApplicationUser(String getName) {}
