/*
 * Runs a small end-to-end demo of the metadata framework against PostgreSQL. It builds two
 * contexts in zone1, one for tenant BASE at lifecycle base and one for CHILD at dev. It seeds the
 * tables through the base context, then prints the catalog's types and looks up the same recipe
 * names in each context. Comparing the two contexts shows which stored row each one resolves. It
 * ends by printing the checker's output document as JSON.
 */
package example;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.Statement;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.logicblocks.lbcaller.LogicBlockInput;
import net.sysaza.metadata.catalog.MetadataTypeCatalog;
import net.sysaza.metadata.catalog.MetadataTypeInfo;
import net.sysaza.metadata.framework.MetadataFetchingService;
import net.sysaza.metadata.framework.MetadataObjectChecker;
import net.sysaza.metadata.framework.MetadataService;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.nwcontext.NwUserContextBuilder;
import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.server.lifecycle.ServerLifecycleListener;
import net.sysaza.server.lifecycle.ServerLifecycleState;

import org.bson.Document;

/**
 * Loads schema.sql and sample rows into PostgreSQL, then shows the catalog, the fetching service
 * in two contexts and the checker's report.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		NwContext base = context("BASE", "base");
		NwContext child = context("CHILD", "dev");
		// Loading needs only one context, because every seeded row carries its own tenant stripe
		// and lifecycle rather than taking them from the context.
		load(base);

		MetadataTypeCatalog catalog = MetadataTypeCatalog.getCatalog();
		((ServerLifecycleListener) catalog).transition(null, ServerLifecycleState.INITIALIZING);
		for (MetadataTypeInfo type : catalog.getAllMetadataTypes(base)) {
			System.out.println("Metadata type " + type.getTypeName() + ": table " + type.getTableName() + ", unique key " + type.getUniqueKey());
		}
		// This asks by table name in the child context, while the loop above listed types in the
		// base context.
		System.out.println("Is Recipes metadata? " + catalog.isMetadata(child, "Recipes"));

		MetadataFetchingService fetching = MetadataService.getFetchingService();
		// The same three names are resolved in both contexts, so differences in the printed
		// servings and tenant/lifecycle show how each context picks its row.
		for (NwContext ctx : new NwContext[] {base, child}) {
			System.out.println("In " + ctx.getTenant() + "/" + ctx.getLifecycle() + ": "
					+ fetching.getObjectByName(ctx, Recipe.class, "pancakes") + "; "
					+ fetching.getObjectByName(ctx, Recipe.class, "waffles") + "; soup: "
					+ fetching.findObjectByNameOptional(ctx, Recipe.class, "soup").map(Recipe::toString).orElse("none"));
		}

		// The checker runs in the base context with an empty input, and only its output record
		// document is kept for printing.
		Document report = new MetadataObjectChecker().run(base, new LogicBlockInput()).getOutputRecordData();
		System.out.println("Checker report: " + NwDbConnection.toJson(report));
	}

	/**
	 * Both contexts share the user "example" and zone "zone1" and differ only in tenant and
	 * lifecycle.
	 */
	private static NwContext context(String tenant, String lifecycle) throws Exception {
		return new NwUserContextBuilder("example").setZone("zone1").setTenant(tenant).setLifecycle(lifecycle).build();
	}

	/**
	 * The nwId joins name, tenant and lifecycle, so recipe("pancakes", 4, "BASE", "base", "live")
	 * gets "pancakes-BASE-base", and the two pancakes rows get distinct ids.
	 */
	private static Document recipe(String name, int servings, String tenant, String lifecycle, String nateId) {
		return new Document("nwId", name + "-" + tenant + "-" + lifecycle).append("RecipeName", name).append("Servings", servings)
				.append("nwTenantStripe", tenant).append("Lifecycle", lifecycle).append("nwNateId", nateId);
	}

	/**
	 * The try-with-resources closes the statement, stream and both connections in reverse order,
	 * even if a step fails.
	 */
	private static void load(NwContext ctx) throws Exception {
		try (NwDbConnection recipes = NwDbConnection.getConnection(ctx, BdmType.TENANTCORE);
			 NwDbConnection admin = NwDbConnection.getConnection(ctx, BdmType.TENANTCOREADMIN);
			 InputStream schema = NwDbConnection.class.getResourceAsStream("/schema.sql");
			 Statement statement = recipes.getJdbcConnection().createStatement()) {
			// The whole schema file is sent as a single statement string, decoded as UTF-8.
			statement.execute(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
			// Each Recipes row is one jsonb document in the column doc, which is what insert
			// writes into.
			statement.execute("CREATE TABLE IF NOT EXISTS " + recipes.qualify("Recipes") + " (doc jsonb NOT NULL)");
			// Truncating both tables first lets the demo run repeatedly without duplicating rows;
			// each table name is qualified by the connection for its own BdmType.
			statement.execute("TRUNCATE " + recipes.qualify("Recipes") + ", " + admin.qualify("MetadataTypeCatalog"));
			// This single catalog row maps type Recipe to table Recipes keyed by RecipeName,
			// matching the annotation on Recipe.
			insert(admin, "MetadataTypeCatalog", new Document("MTCMetadataTypeName", "Recipe").append("MTCTableName", "Recipes")
					.append("MTCUniqueKey", "RecipeName").append("nwTenantStripe", "BASE").append("nwNateId", "live"));
			// The five rows vary tenant, lifecycle and nwNateId: soup exists only for CHILD/dev
			// and with nwNateId "draft".
			insert(recipes, "Recipes", recipe("pancakes", 4, "BASE", "base", "live"), recipe("pancakes", 6, "CHILD", "base", "live"),
					recipe("waffles", 2, "BASE", "base", "live"), recipe("waffles", 3, "CHILD", "dev", "live"),
					recipe("soup", 8, "CHILD", "dev", "draft"));
		}
	}

	/**
	 * One prepared statement is reused for every document; each executeUpdate inserts one row, and
	 * passing no documents inserts nothing.
	 */
	private static void insert(NwDbConnection connection, String table, Document... docs) throws Exception {
		try (PreparedStatement statement = connection.getJdbcConnection().prepareStatement("INSERT INTO " + connection.qualify(table) + " (doc) VALUES (?::jsonb)")) {
			for (Document doc : docs) {
				statement.setString(1, NwDbConnection.toJson(doc));
				statement.executeUpdate();
			}
		}
	}
}
