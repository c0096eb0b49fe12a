// Stand-in for JIRA's REST ErrorCollection: the error messages of a failed call.
package com.atlassian.jira.rest.api.util;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import java.util.List;

@XmlRootElement
public class ErrorCollection {
	@XmlElement
	private List<String> errorMessages;

	public static ErrorCollection of(String message) {
		ErrorCollection errors = new ErrorCollection();
		errors.errorMessages = List.of(message);
		return errors;
	}
}
