/*
 * Exercises the roles picker resource against an in-memory Jira with three roles in project 1. In
 * that data bob is in Users, and ann, the logged-in user, is in Devs. Each response entity is
 * marshalled to XML, and the role names are read from its name elements in order.
 */
package com.garbelia.commons.jira.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garbelia.commons.component.ComponentManagerProxy;

import jakarta.ws.rs.core.Response;
import jakarta.xml.bind.JAXBContext;

import java.io.StringWriter;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Jira;

public class RolesPickerResourceTest {

	private RolesPickerResource resource;

	@BeforeEach
	void setUp() throws Exception {
		new Jira("user;ann\nuser;bob\nproject;1;A\nrole;1;Users;Use & see <all>\nrole;2;Devs;Build\nrole;3;Admins;Run\n"
			+ "member;1;1;bob\nmember;1;2;ann\nlogin;ann");
		this.resource = ComponentManagerProxy.loadComponent(RolesPickerResource.class, List.of());
	}

	/**
	 * Public and static so that other resource tests can reuse it. It builds the JAXB context from
	 * the entity's runtime class.
	 */
	public static String xml(Response _response) throws Exception {
		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(_response.getEntity().getClass()).createMarshaller().marshal(_response.getEntity(), xml);
		return xml.toString();
	}

	private static String names(Response _response) throws Exception {
		// The non-greedy group keeps each name element separate, so Users, Devs and Admins join as
		// "Users,Devs,Admins".
		return Pattern.compile("<name>(.*?)</name>").matcher(xml(_response)).results().map(m -> m.group(1)).collect(Collectors.joining(","));
	}

	@Test
	void listsAllRolesWithTheirHtmlEncoded() throws Exception {
		assertEquals("Users,Devs,Admins", names(this.resource.getProjectRolesResponse()));
		// TextUtils writes "&amp;", which XML writes in turn as "&amp;amp;"
		assertTrue(xml(this.resource.getProjectRolesResponse()).contains("Users&amp;nbsp;-&amp;nbsp;Use &amp;amp; see &amp;lt;all&amp;gt;"));
	}

	@Test
	void listsTheRolesWithUsersInTheProjectSorted() throws Exception {
		// Only Users (bob) and Devs (ann) have members in project 1, and the expected order is
		// alphabetical.
		assertEquals("Devs,Users", names(this.resource.getAffectedProjectRolesResponse(1L)));
	}

	@Test
	void listsTheRolesTheLoggedInUserIsNotIn() throws Exception {
		// ann is only in Devs, so Admins and Users remain, in alphabetical order.
		assertEquals("Admins,Users", names(this.resource.getAssociatedProjectRolesResponse(1L)));
	}
}
