/*
 * Test helpers that rebuild and query the PostgreSQL test data. reset runs the schema script,
 * ensures the Widgets table exists, truncates it and the catalog, then refills both through
 * insert, so every test that calls it starts from the same rows. Each helper opens its own
 * connection from the db.url, db.user and db.password properties and closes it before returning,
 * so no connection spans two calls. context supplies the user context that the tests pass to the
 * services.
 */
package net.sysaza;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import net.sysaza.nwcontext.NwContext;
import net.sysaza.nwcontext.NwUserContextBuilder;
import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.utilities.ConfigProperties;
import net.sysaza.utilities.exceptions.NwException;

import org.bson.Document;

/**
 * Loads schema.sql and the tests' rows into PostgreSQL: the Widgets of the tests' metadata type
 * and the catalog's rows.
 */
public final class TestDatabase {

	public static final String WIDGETS = "zone1core.\"Widgets\"";
	public static final String CATALOG = "tenantcoreadmin.\"MetadataTypeCatalog\"";

	private TestDatabase() {
	}

	public static Document widget(String name, String tenant, String lifecycle, String color) {
		// nwId joins name, tenant and lifecycle, so widget("w1", "CHILD", "dev", "yellow") gets
		// "w1-CHILD-dev" and each level of a name has its own id; nwNateId is always "live".
		return new Document("nwId", name + "-" + tenant + "-" + lifecycle).append("WidgetName", name).append("Color", color)
				.append("nwTenantStripe", tenant).append("Lifecycle", lifecycle).append("nwNateId", "live");
	}

	/**
	 * w1 stands at every level of CHILD's hierarchy, w2 only at the base, w3 only in PARENT.
	 */
	public static void reset() throws SQLException, IOException {
		try (InputStream schema = TestDatabase.class.getResourceAsStream("/schema.sql");
			 Connection connection = connect();
			 Statement statement = connection.createStatement()) {
			statement.execute(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
			// IF NOT EXISTS keeps reset repeatable; each widget lives whole in one jsonb column
			// named doc.
			statement.execute("CREATE TABLE IF NOT EXISTS " + WIDGETS + " (doc jsonb NOT NULL)");
			// Truncating both tables drops rows that earlier tests added, such as extra widgets.
			statement.execute("TRUNCATE " + WIDGETS + ", " + CATALOG);
		}
		insert(WIDGETS, widget("w1", "BASE", "base", "red"), widget("w1", "PARENT", "base", "blue"),
				widget("w1", "CHILD", "base", "green"), widget("w1", "CHILD", "dev", "yellow"),
				widget("w2", "BASE", "base", "red"), widget("w3", "PARENT", "base", "blue"));
		// Draft is the only row whose nwNateId is not "live"; each unique key is the type name
		// plus "Name", e.g. "WidgetName".
		insert(CATALOG, catalogRow("Widget", "Widgets", "live"), catalogRow("Gadget", "Gadgets", "live"),
				catalogRow("Draft", "Drafts", "draft"));
	}

	private static Document catalogRow(String type, String table, String nateId) {
		return new Document("MTCMetadataTypeName", type).append("MTCTableName", table).append("MTCUniqueKey", type + "Name")
				.append("MTCLifecycleSupported", true).append("nwTenantStripe", "BASE").append("nwNateId", nateId);
	}

	public static void insert(String table, Document... docs) throws SQLException {
		// The ::jsonb cast turns the string parameter into jsonb; one prepared statement is
		// reused, with one executeUpdate per document.
		try (Connection connection = connect();
			 PreparedStatement statement = connection.prepareStatement("INSERT INTO " + table + " (doc) VALUES (?::jsonb)")) {
			for (Document doc : docs) {
				statement.setString(1, NwDbConnection.toJson(doc));
				statement.executeUpdate();
			}
		}
	}

	public static void execute(String sql, String... params) throws SQLException {
		try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are 1-based, so params[0] binds the first ?; every value is
				// bound as a string.
				statement.setString(i + 1, params[i]);
			}
			statement.executeUpdate();
		}
	}

	public static NwContext context(String tenant, String lifecycle) throws NwException {
		return new NwUserContextBuilder("tester").setZone("zone1").setTenant(tenant).setLifecycle(lifecycle).build();
	}

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection(ConfigProperties.getProperty("db.url"), ConfigProperties.getProperty("db.user"),
				ConfigProperties.getProperty("db.password"));
	}
}
