package net.sysaza.utilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The server's settings: sysaza.properties on the class path, or the file that the system property
 * sysaza.config names.
 */
public final class ConfigProperties {

	private static final Properties PROPERTIES = load();

	private ConfigProperties() {
	}

	private static Properties load() {
		String path = System.getProperty("sysaza.config");
		try (InputStream in = path == null ? ConfigProperties.class.getResourceAsStream("/sysaza.properties") : new FileInputStream(path)) {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public static String getServerId() {
		return getProperty("server.id");
	}

	/**
	 * The value of a setting, or null where it is not set.
	 */
	public static String getProperty(String key) {
		return PROPERTIES.getProperty(key);
	}
}
