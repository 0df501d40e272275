package net.sysaza.metadata.framework;

import net.sysaza.metadata.dataitemtypes.NwCurrencyObjectBuilder;
import net.sysaza.utilities.data.NwDataEnabled;
import net.sysaza.utilities.data.NwDataField;
import net.sysaza.utilities.data.NwDataFieldType;

/**
 * The tests' own metadata type, as a library caller defines one.
 */
@NwDataEnabled(table = "Widgets", uniqueKey = "WidgetName")
public class Widget extends MetadataObjectBase {

	@NwDataField(key = "WidgetName", type = NwDataFieldType.TEXT, required = true)
	private String name;

	@NwDataField(key = "Color", type = NwDataFieldType.TEXT)
	private String color;

	@NwDataField(key = "Price", type = NwDataFieldType.OBJECT)
	private NwCurrencyObjectBuilder price;

	@Override
	public String getName() {
		return name;
	}

	public String getColor() {
		return color;
	}

	public NwCurrencyObjectBuilder getPrice() {
		return price;
	}

	public static class Description extends MetadataObjectDescriptionBase<Widget> {
	}

	/**
	 * A subclass that declares no table of its own.
	 */
	public static class Special extends Widget {
	}
}
