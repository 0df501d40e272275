package net.sysaza.nwdb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.JsonNodeFeature;

import net.sysaza.dataaccess.BdmType;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.utilities.ConfigProperties;
import net.sysaza.utilities.exceptions.NwRuntimeException;

import org.bson.Document;

/**
 * A JDBC connection to the schema of a BdmType's tables: the zone's core schema for TENANTCORE,
 * else the schema named after the BdmType. Each table holds one JSONB document a row, in its doc
 * column.
 */
public class NwDbConnection implements AutoCloseable {

	/**
	 * Decimals are read as BigDecimal, keep their trailing zeroes and are written without an
	 * exponent, so 1.50 survives a round trip as 1.50 rather than becoming 1.5 or a double.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
			.configure(JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES, false)
			.enable(JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN);

	private final Connection connection;
	private final String schema;

	private NwDbConnection(Connection connection, String schema) {
		this.connection = connection;
		this.schema = schema;
	}

	public static NwDbConnection getConnection(NwContext ctx, BdmType bdmType) throws NwDbException {
		// For TENANTCORE the context must carry zone data, since the schema is the zone's core
		// cache key; any other type maps to its constant name in lower case.
		String schema = bdmType == BdmType.TENANTCORE ? ctx.getZoneData().getDbDetlsCore().getCoreCacheKey() : bdmType.name().toLowerCase();
		try {
			return new NwDbConnection(DriverManager.getConnection(ConfigProperties.getProperty("db.url"),
					ConfigProperties.getProperty("db.user"), ConfigProperties.getProperty("db.password")), schema);
		} catch (SQLException ex) {
			throw new NwDbException(ex, NwDbException.ErrorCode.CONNECTION_FAILED, schema);
		}
	}

	public Connection getJdbcConnection() {
		return connection;
	}

	/**
	 * A statement of this connection, its parameters bound in order as text.
	 */
	public PreparedStatement prepareStatement(String sql, List<String> params) throws SQLException {
		// JDBC parameters are 1-based, so params.get(0) fills the first placeholder.
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			statement.setString(i + 1, params.get(i));
		}
		return statement;
	}

	/**
	 * The table's name in SQL, within this connection's schema.
	 */
	public String qualify(String table) {
		// Each name is wrapped in double quotes with any inner quote doubled, so schema a and
		// table b"c give "a"."b""c".
		return '"' + schema.replace("\"", "\"\"") + "\".\"" + table.replace("\"", "\"\"") + '"';
	}

	@Override
	public void close() {
		try {
			connection.close();
		} catch (SQLException ex) {
			// The failure is wrapped unchecked because this close declares no checked exception.
			throw new NwRuntimeException(ex, NwDbException.ErrorCode.CONNECTION_FAILED, schema);
		}
	}

	public static String toJson(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/**
	 * Objects are read as Documents, decimals as BigDecimal.
	 */
	public static Document toDocument(String json) {
		try {
			// The JSON must be an object at its top level; an array or a scalar yields a
			// non-Document, and the cast fails with ClassCastException.
			return (Document) fromJson(MAPPER.readTree(json));
		} catch (JsonProcessingException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/**
	 * Recurses through the tree: objects become Documents in field order, arrays become
	 * ArrayLists, and numbers keep Jackson's own class, which is BigDecimal for decimals under
	 * this mapper.
	 */
	private static Object fromJson(JsonNode node) {
		if (node.isObject()) {
			Document doc = new Document();
			node.properties().forEach(field -> doc.put(field.getKey(), fromJson(field.getValue())));
			return doc;
		} else if (node.isArray()) {
			List<Object> list = new ArrayList<>();
			node.forEach(element -> list.add(fromJson(element)));
			return list;
		} else if (node.isNumber()) {
			return node.numberValue();
		} else if (node.isBoolean()) {
			return node.booleanValue();
		}
		// JSON null becomes Java null; strings and any other node become their text.
		return node.isNull() ? null : node.asText();
	}
}
