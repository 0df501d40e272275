/*
 * Holds the immutable settings for one named-object cache, created only through its Builder.
 * ObjectCache and ObjectCacheService read the settings through package-private getters.
 */
package net.sysaza.cache;

import net.sysaza.dataaccess.BdmType;

/**
 * What a named-object cache holds: its type and builder, and the table and name field it reads.
 */
public class ObjectCacheConfig<T> {

	private final Class<T> type;
	private final ObjectBuilder<T> objectBuilder;
	/**
	 * Keys the cache in ObjectCacheService, so configs sharing a name share one cache, and names
	 * the cache in hit tracking.
	 */
	private final String cacheName;
	private final String tableName;
	/**
	 * The document field that a lookup's name is matched against.
	 */
	private final String nameField;
	private final long maxSize;
	/**
	 * Picks the connection schema and decides whether exact lookups also filter on Lifecycle.
	 */
	private final BdmType bdmType;

	/**
	 * The values are copied when built, so later changes to the builder do not alter this config.
	 */
	private ObjectCacheConfig(Builder<T> builder) {
		this.type = builder.type;
		this.objectBuilder = builder.objectBuilder;
		this.cacheName = builder.cacheName;
		this.tableName = builder.tableName;
		this.nameField = builder.nameField;
		this.maxSize = builder.maxSize;
		this.bdmType = builder.bdmType;
	}

	Class<T> getType() {
		return type;
	}

	ObjectBuilder<T> getObjectBuilder() {
		return objectBuilder;
	}

	String getCacheName() {
		return cacheName;
	}

	String getTableName() {
		return tableName;
	}

	String getNameField() {
		return nameField;
	}

	long getMaxSize() {
		return maxSize;
	}

	BdmType getBdmType() {
		return bdmType;
	}

	/**
	 * Without a max size the cache is unbounded; without a BdmType the table is TENANTCORE.
	 */
	public static class Builder<T> {

		private Class<T> type;
		private ObjectBuilder<T> objectBuilder;
		private String cacheName;
		private String tableName;
		private String nameField;
		private long maxSize = Long.MAX_VALUE;
		private BdmType bdmType = BdmType.TENANTCORE;

		public Builder<T> setType(Class<T> type) {
			this.type = type;
			return this;
		}

		public Builder<T> setObjectBuilder(ObjectBuilder<T> objectBuilder) {
			this.objectBuilder = objectBuilder;
			return this;
		}

		public Builder<T> setCacheName(String cacheName) {
			this.cacheName = cacheName;
			return this;
		}

		public Builder<T> setTableName(String tableName) {
			this.tableName = tableName;
			return this;
		}

		public Builder<T> setNameField(String nameField) {
			this.nameField = nameField;
			return this;
		}

		public Builder<T> setMaxSize(long maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		public Builder<T> setBdmType(BdmType bdmType) {
			this.bdmType = bdmType;
			return this;
		}

		/**
		 * No field is checked, so any setter not called leaves that field null.
		 */
		public ObjectCacheConfig<T> build() {
			return new ObjectCacheConfig<>(this);
		}
	}
}
