// Stand-in for JIRA's SimpleErrorCollection.
package com.atlassian.jira.util;

public class SimpleErrorCollection implements ErrorCollection {}
