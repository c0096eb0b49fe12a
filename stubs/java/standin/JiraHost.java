// Stand-in for the JIRA host: loads the data and serves the plug-in of atlassian-plugin.xml on localhost.
package standin;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.component.spring.ComponentManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.action.admin.user.UserPickerBrowser;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.IntStream;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import org.glassfish.grizzly.http.server.HttpHandler;
import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.grizzly.http.server.Request;
import org.glassfish.grizzly.http.server.Response;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.server.ResourceConfig;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import webwork.action.ActionContext;
import webwork.util.BeanUtil;

public class JiraHost {
	public static void main(String[] args) throws Exception {
		new Jira(Files.readString(Path.of(args.length > 0 ? args[0] : "stubs/jira.txt")));
		Element plugin = loadPlugin();
		Element rest = elements(plugin, "rest").get(0);
		ResourceConfig resources = new ResourceConfig().packages(elements(rest, "package").get(0).getTextContent());
		resources.register(new AbstractBinder() {
			protected void configure() {
				for (Class<?> resource : resources.getClasses()) {
					bindFactory(() -> create(resource)).to(resource);
				}
				bindFactory(() -> null).to(HttpServletRequest.class); // Grizzly has no javax servlet request
			}
		});
		String base = "http://localhost:2990/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version");
		HttpServer server = GrizzlyHttpServerFactory.createHttpServer(URI.create(base), resources, false);
		for (Element action : elements(plugin, "action")) {
			Class<?> actionClass = Class.forName(action.getAttribute("name"));
			server.getServerConfiguration().addHttpHandler(new HttpHandler() {
				public void service(Request request, Response response) throws Exception {
					ActionContext.setSession((Map) request.getSession().attributes().computeIfAbsent("webwork", key -> new HashMap<>()));
					// Every action is cast to UserPickerBrowser and answered with user names as
					// plain text, one per line, instead of JIRA's rendered page.
					UserPickerBrowser browser = (UserPickerBrowser) create(actionClass);
					BeanUtil.setProperties(request.getParameterMap(), browser);
					response.setContentType("text/plain");
					for (ApplicationUser user : browser.getCurrentPage()) {
						response.getWriter().write(user.getName() + "\n");
					}
				}
			}, "/secure/" + action.getAttribute("alias") + ".jspa");
		}
		server.start();
		System.out.println("JIRA stand-in serves " + base);
		Thread.currentThread().join();
	}

	/** Reads atlassian-plugin.xml and registers each of its components under its interface. */
	public static Element loadPlugin() throws Exception {
		Element plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(JiraHost.class.getResourceAsStream("/atlassian-plugin.xml")).getDocumentElement();
		for (Element component : elements(plugin, "component")) {
			// Registers under the first interface element only, though a plug-in component may
			// declare several.
			ComponentAccessor.register(Class.forName(elements(component, "interface").get(0).getTextContent()),
				create(Class.forName(component.getAttribute("class"))));
		}
		return plugin;
	}

	private static Object create(Class<?> type) {
		return ComponentManager.getInstance().loadComponent(type, List.of());
	}

	private static List<Element> elements(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return IntStream.range(0, nodes.getLength()).mapToObj(i -> (Element) nodes.item(i)).toList();
	}
}
