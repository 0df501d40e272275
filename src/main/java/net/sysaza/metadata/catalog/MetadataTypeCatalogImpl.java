/*
 * Reads metadata type records from the MetadataTypeCatalog table of the tenant-core-admin store
 * and turns each stored document into a MetadataTypeInfo. Lookups by type name and the full
 * listing query the database on every call. Both filter on the base tenant's stripe and the live
 * nate id. Lookups by table name instead go through an object cache whose entries are matched on
 * the MTCTableName field and built by CatalogBuilder. isMetadata builds on the table lookup, and
 * the lifecycle hook only logs during server initialization.
 */
package net.sysaza.metadata.catalog;

import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sysaza.cache.DependencyTracker;
import net.sysaza.cache.ObjectBuilder;
import net.sysaza.cache.ObjectCache;
import net.sysaza.cache.ObjectCacheConfig;
import net.sysaza.cache.ObjectCacheService;
import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.dataaccess.nate.NateRecordType;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.nwdb.NwDbQueryResultSet;
import net.sysaza.nwdb.nwdbimpl.NwDbQueryStatementLowLevelBuilder;
import net.sysaza.server.lifecycle.ServerLifecycleListener;
import net.sysaza.server.lifecycle.ServerLifecycleState;
import net.sysaza.utilities.NwServerLogger;
import net.sysaza.utilities.data.NwDataFieldType;
import net.sysaza.utilities.data.NwDataUtils;
import net.sysaza.utilities.exceptions.NwException;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * Implementation of the metadata type catalog.
 */
public class MetadataTypeCatalogImpl implements MetadataTypeCatalog, ServerLifecycleListener {

    /**
     * Names shared by the direct queries and the cache config: TYPE_NAME filters the type-name
     * query, and MTC_TABLE_NAME is the field the cache matches keys against.
     */
    private static final String CATALOG_TABLE_NAME = "MetadataTypeCatalog"; //$NON-NLS-1$
    private static final String TYPE_NAME = "MTCMetadataTypeName"; //$NON-NLS-1$
    private static final String MTC_TABLE_NAME = "MTCTableName"; //$NON-NLS-1$

    /**
     * One store type serves both the direct connections and the cache config, so both paths read
     * the same table.
     */
    private static final BdmType BDM_TYPE = BdmType.TENANTCOREADMIN;
    /**
     * Table name paired with its store type, which is the form the low-level query builder takes.
     */
    private static final Map.Entry<String, BdmType> TABLE_ENTRY = new AbstractMap.SimpleEntry<>(CATALOG_TABLE_NAME, BDM_TYPE);

    /**
     * Map of string (Full name of the data field) to enum Nw Data Field Type.
     */
    protected static final Map<String, NwDataFieldType> FIELD_TYPE_MAP = NwDataUtils.getFieldsTypeMap(MetadataTypeInfo.class);

    @Override
    public MetadataTypeInfo getMetadataType(
            @NonNull final NwBasicContext bCtx,
            @NonNull final String typeName) throws NwException {

        // Fails fast with a message, because the NonNull annotation does not stop a null at run
        // time.
        Objects.requireNonNull(typeName, "Metadata type name must be specified"); //$NON-NLS-1$

        MetadataTypeInfo result = null;
        final NwContext ctx = NwContext.getNwContext(bCtx);
        // The filter sets tenancy by hand with the base tenant's stripe and the live nate id. For
        // that reason the builder below is told to skip its own tenancy and nate processing.
        final Document filter = new Document("nwTenantStripe", ctx.getBaseTenant()). //$NON-NLS-1$
                append("nwNateId", NateRecordType.LIVE_NATE_ID). //$NON-NLS-1$
                append(TYPE_NAME, typeName);
        // Resources close in reverse order, so the result set is closed before the connection.
        try (NwDbConnection conn = NwDbConnection.getConnection(ctx, BDM_TYPE);
             NwDbQueryResultSet resultSet = new NwDbQueryStatementLowLevelBuilder(ctx, TABLE_ENTRY)
                     .setFieldTypeMap(FIELD_TYPE_MAP)
                     .setFilterCriteria(filter)
                     .setStreamMode(true)
                     .setSkipTenancy(true)
                     .setSkipNateProcessing(true)
                     .build()
                     .execute(conn)) {
            // Only the first matching row is used; when nothing matches, the method returns null
            // rather than throwing.
            if (resultSet.hasNext()) {
                final Document data = resultSet.next();
                result = NwDataUtils.documentToObject(MetadataTypeInfo.class, data);
            }
        }

        return result;
    }

    @Override
    public MetadataTypeInfo getMetadataTypeByTable(
            @NonNull final NwBasicContext bCtx, @NonNull final String table) {
        Objects.requireNonNull(table, "Metadata table name must be specified"); //$NON-NLS-1$
        // Unlike getMetadataType, this path is cached, and the cache matches table against the
        // MTCTableName field.
        return getCache(bCtx).find(bCtx, table);
    }

    @Override
    public boolean isMetadata(@NonNull final NwBasicContext bCtx, @NonNull final String table)
            throws NwException {
        // A null or empty table short-circuits to false, so from here the null check in
        // getMetadataTypeByTable is never reached.
        return !StringUtils.isEmpty(table) && getMetadataTypeByTable(bCtx, table) != null;
    }

    @Override
    public List<MetadataTypeInfo> getAllMetadataTypes(
            @NonNull final NwBasicContext bCtx) throws NwException {
        // Stays empty, not null, when the base tenant has no live catalog rows.
        final List<MetadataTypeInfo> result = new LinkedList<>();
        final NwContext ctx = NwContext.getNwContext(bCtx);
        // Same filter as getMetadataType but without the type name, so every live row of the base
        // tenant is returned, in the order the query streams them.
        final Document filter = new Document("nwTenantStripe", ctx.getBaseTenant()). //$NON-NLS-1$
                append("nwNateId", NateRecordType.LIVE_NATE_ID); //$NON-NLS-1$
        try (NwDbConnection conn = NwDbConnection.getConnection(ctx, BDM_TYPE);
             NwDbQueryResultSet resultSet = new NwDbQueryStatementLowLevelBuilder(ctx, TABLE_ENTRY)
                     .setFieldTypeMap(FIELD_TYPE_MAP)
                     .setFilterCriteria(filter)
                     .setStreamMode(true)
                     .setSkipTenancy(true)
                     .setSkipNateProcessing(true)
                     .build().execute(conn)) {
            while (resultSet.hasNext()) {
                final Document data = resultSet.next();
                final MetadataTypeInfo info = NwDataUtils.documentToObject(MetadataTypeInfo.class, data);
                result.add(info);
            }
        }

        return result;
    }

    @Override
    public void transition(
            final ServerLifecycleState oldState, final ServerLifecycleState newState) throws NwException {
        // Only logs a startup line when the server enters INITIALIZING; no types are loaded here,
        // and every other transition is ignored.
        if (newState == ServerLifecycleState.INITIALIZING) {
            NwServerLogger.startup("Loading metadata types ..."); //$NON-NLS-1$
        }
    }

    private ObjectCache<MetadataTypeInfo> getCache(final NwBasicContext context) {
        // A new config is built on each call. The cache is named after MetadataTypeInfo's
        // canonical name, reads CATALOG_TABLE_NAME in the same store type, and matches lookup keys
        // against MTC_TABLE_NAME.
        return ObjectCacheService.getService().attachOrCreateCache(context,
                new ObjectCacheConfig.Builder<MetadataTypeInfo>()
                        .setType(MetadataTypeInfo.class)
                        .setObjectBuilder(new CatalogBuilder())
                        .setCacheName(MetadataTypeInfo.class.getCanonicalName())
                        .setTableName(CATALOG_TABLE_NAME)
                        .setNameField(MTC_TABLE_NAME)
                        .setBdmType(BDM_TYPE)
                        .build());
    }

    /**
     * Inner class that converts a cached catalog document straight into MetadataTypeInfo. It
     * registers nothing with the dependency tracker, so cached entries carry no dependencies.
     */
    public class CatalogBuilder implements ObjectBuilder<MetadataTypeInfo> {
        @Override
        public MetadataTypeInfo build(
                final NwBasicContext ctx, final Document document, final DependencyTracker tracker) throws NwException {
            return NwDataUtils.documentToObject(MetadataTypeInfo.class, document);
        }
    }
}
