// Stand-in for JIRA itself: an in-memory JIRA, read from a small text file, that answers the managers the plug-in asks for.
package standin;

import com.atlassian.jira.component.*;
import com.atlassian.jira.config.properties.*;
import com.atlassian.jira.issue.*;
import com.atlassian.jira.issue.fields.config.manager.*;
import com.atlassian.jira.plugin.webresource.*;
import com.atlassian.jira.project.*;
import com.atlassian.jira.security.*;
import com.atlassian.jira.security.groups.*;
import com.atlassian.jira.security.roles.*;
import com.atlassian.jira.user.*;
import com.atlassian.jira.user.util.*;
import com.atlassian.jira.util.*;
import com.atlassian.plugin.*;
import java.util.*;
import java.util.stream.Collectors;

public class Jira implements ProjectManager, ProjectRoleManager, PermissionManager, UserManager, IssueManager,
	JiraAuthenticationContext, PluginAccessor, I18nHelper.BeanFactory, I18nHelper, ApplicationProperties,
	FieldConfigManager, JiraWebResourceManager, GroupManager, UserFilterManager, EmailFormatter {

	private final Map<String, ApplicationUser> users = new LinkedHashMap<>();
	private final Map<Long, Project> projects = new HashMap<>();
	private final List<ProjectRole> roles = new ArrayList<>();
	private final Map<String, Set<ApplicationUser>> holders = new HashMap<>();
	private final Map<Long, Issue> issues = new HashMap<>();
	private final Map<String, Plugin> plugins = new HashMap<>();
	private ApplicationUser user;

	/** Reads the data (see stubs/jira.txt) and registers this JIRA's managers. */
	public Jira(String data) throws ClassNotFoundException {
		for (String line : data.split("\n")) {
			String[] f = line.trim().split(";");
			switch (f[0]) {
				case "user" -> this.users.put(f[1], new ApplicationUser(f[1]));
				case "project" -> this.projects.put(Long.valueOf(f[1]), new Project(Long.valueOf(f[1]), f[2]));
				case "role" -> this.roles.add(new ProjectRole(Long.valueOf(f[1]), f[2], f[3]));
				case "member", "grant" -> this.holders.put(f[0] + f[1] + ":" + f[2],
					Arrays.stream(f[3].split(",")).map(this.users::get).collect(Collectors.toSet()));
				case "issue" -> this.issues.put(Long.valueOf(f[1]), new Issue(Long.valueOf(f[1]), this.getProjectObj(Long.valueOf(f[2]))));
				case "plugin" -> {
					Class<?> moduleClass = Class.forName(f[3]);
					this.plugins.computeIfAbsent(f[1], key -> new Plugin()).addModuleDescriptor(f[2], (ModuleDescriptor) () -> moduleClass);
				}
				case "login" -> this.user = this.users.get(f[1]);
			}
		}
		for (Class<?> type : Jira.class.getInterfaces()) {
			ComponentAccessor.register(type, this);
		}
	}

	private Set<ApplicationUser> holders(String kind, Project project, long id) {
		return project == null ? Set.of() : this.holders(kind + project.getId(), id);
	}

	private Set<ApplicationUser> holders(String scope, long id) {
		return this.holders.getOrDefault(scope + ":" + id, Collections.emptySet());
	}

	public Project getProjectObj(Long id) {
		return this.projects.get(id);
	}

	public Collection<ProjectRole> getProjectRoles() {
		return this.roles;
	}

	public ProjectRoleActors getProjectRoleActors(ProjectRole projectRole, Project project) {
		// Lists directly named members only, with no group actors as JIRA would include.
		return new ProjectRoleActors(this.holders("member", project, projectRole.getId()));
	}

	public boolean hasPermission(int permissionId, Project project, ApplicationUser user) {
		// Only explicit per-project user grants count here. JIRA resolves permissions through the
		// project's permission scheme, including groups and roles.
		return this.holders("grant", project, permissionId).contains(user);
	}

	public boolean hasPermission(int permissionId, ApplicationUser user) {
		// Reads the global grants written with an empty project field, as in "grant;;0;a", which
		// is stored under "grant:0".
		return this.holders("grant", permissionId).contains(user);
	}

	public Collection<ApplicationUser> getAllUsers() {
		return this.users.values();
	}

	public Issue getIssueObject(Long id) {
		return this.issues.get(id);
	}

	public ApplicationUser getUser() {
		return this.user;
	}

	public Plugin getPlugin(String key) {
		return this.plugins.get(key);
	}

	public I18nHelper getInstance(ApplicationUser user) {
		return this;
	}
}
