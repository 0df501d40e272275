/*
 * Defines the metadata type the example stores, mapping the Recipes table's RecipeName and
 * Servings fields onto two Java fields by annotation. The nested Description is what lets the
 * framework pick the type up.
 */
package example;

import net.sysaza.metadata.framework.MetadataObjectBase;
import net.sysaza.metadata.framework.MetadataObjectDescriptionBase;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * The example's metadata type, kept in the zone's Recipes table and named by RecipeName.
 */
@NwDataEnabled(table = "Recipes", uniqueKey = "RecipeName")
public class Recipe extends MetadataObjectBase {

	/**
	 * Required, and the value that lookups by name match.
	 */
	@NwDataField(key = "RecipeName", type = NwDataFieldType.TEXT, required = true)
	private String name;

	/**
	 * Boxed, so a row without Servings leaves it null, and toString prints "null".
	 */
	@NwDataField(key = "Servings", type = NwDataFieldType.NUMBER)
	private Integer servings;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// The tenant stripe and lifecycle come from the base class and show which stored row a
		// lookup resolved.
		return name + " for " + servings + " (from " + getTenantStripe() + "/" + getLifecycle() + ")";
	}

	/**
	 * Registered in META-INF/services/net.sysaza.metadata.framework.MetadataObjectDescription.
	 */
	public static class Description extends MetadataObjectDescriptionBase<Recipe> {
	}
}
