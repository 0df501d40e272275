/*
 * Turns a MetadataFetchSpecification into a list of sparse keys (name, lifecycle, tenant stripe)
 * for one metadata object class. execute looks up the class's description to get its table and
 * name field. buildMetadataSparseKeyList then streams a projected query on the tenant-core store
 * through forEachRecord and collects one key per record. A record missing any of the three values
 * aborts the fetch, and store errors are rethrown as runtime exceptions, so callers handle no
 * checked exceptions. getInstance hands out one shared instance.
 */
package net.sysaza.metadata.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.sysaza.context.NwBasicContext;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.nwdb.NwDbQueryResultSet;
import net.sysaza.nwdb.NwDbQueryStatement;
import net.sysaza.nwdb.nwdbimpl.NwDbQueryStatementHighLevelBuilder;
import net.sysaza.utilities.exceptions.NwException;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

class MetadataFetchOperation {

    private MetadataFetchOperation() {
        // This code block ensures that the class is singleton
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, on the
     * first getInstance call. JVM class initialization makes that creation happen once.
     */
    private static class MetadataFetchOperationSingleton {
        private static final MetadataFetchOperation METADATA_FETCH_OPERATION_INSTANCE = new MetadataFetchOperation();
    }

    @NonNull
    public static MetadataFetchOperation getInstance() {
        return MetadataFetchOperationSingleton.METADATA_FETCH_OPERATION_INSTANCE;
    }


    /**
     * Executes an operation that fetches an Iterable of MetadataSparseKey objects by using the FetchSpecification
     * and identifying objects of the given MetadataType.
     *
     * @param nwBasicContext               The NwBasicContext.
     * @param clazz                        The Class of type T of the MetadataObjects to fetch.
     * @param metadataFetchSpecification   The FetchSpecification used to fetch the MetadataSparseKey objects.
     * @param <T>                          Metadata object type we're extending.
     * @return Iterable containing the extracted MetadataSparseKey objects.
     */
    @NonNull
    public <T extends MetadataObject> Iterable<MetadataSparseKey> execute(
            @NonNull final NwBasicContext nwBasicContext,
            @NonNull final Class<T> clazz,
            @NonNull final MetadataFetchSpecification metadataFetchSpecification) {
        final NwContext nwContext = NwContext.getNwContext(nwBasicContext);

        // Throws a runtime exception when neither the class nor its base class has a registered
        // description.
        final MetadataObjectDescription<T> metadataObjectDescription =
                MetadataFrameworkUtils.getMetadataObjectDescription(clazz);

        return buildMetadataSparseKeyList(nwContext, metadataFetchSpecification, metadataObjectDescription);
    }

    /**
     * Keeps the specification's filter, sort order and tenancy choice but reads only the name
     * field, Lifecycle and nwTenantStripe. The returned list keeps the query's order.
     */
    private static <T extends MetadataObject> List<MetadataSparseKey> buildMetadataSparseKeyList(
            @NonNull final NwContext nwContext,
            @NonNull final MetadataFetchSpecification metadataFetchSpecification,
            @NonNull final MetadataObjectDescription<T> metadataObjectDescription) {
        final String tableName = metadataObjectDescription.getTableName();
        final String nameField = metadataObjectDescription.getLiteralNameField();

        final Document filterCriteria = metadataFetchSpecification.getFilterCriteria();
        final List<String> sortOrder = metadataFetchSpecification.getSortOrder();

        final List<MetadataSparseKey> metadataSparseKeys = new ArrayList<>();
        try {
            try (NwDbConnection conn = NwDbConnection.getConnection(nwContext, BdmType.TENANTCORE)) {
                final NwDbQueryStatement nwDbQueryStatement = new NwDbQueryStatementHighLevelBuilder(nwContext, tableName)
                        .setFilterCriteria(filterCriteria)
                        .setSortOrder(sortOrder)
                        .setSkipTenancy(metadataFetchSpecification.isSkipTenancy())
                        .setFields(Arrays.asList(nameField, "Lifecycle", "nwTenantStripe"))
                        .setStreamMode(true)
                        .build();

                // The consumer runs once per streamed record. A throw from it ends the iteration,
                // and the result set and connection are still closed.
                forEachRecord(conn, nwDbQueryStatement, record -> {
                    final String recordName = record.getString(nameField);
                    final String recordLifecycle = record.getString("Lifecycle");
                    final String recordTenant = record.getString("nwTenantStripe");
                    // An empty or null value in any of the three fields would make an unusable
                    // key, so the whole fetch fails instead of dropping the record.
                    if (StringUtils.isAnyEmpty(recordName, recordLifecycle, recordTenant)) {
                        throw new NwMetadataServiceRuntimeException(
                                NwMetadataServiceRuntimeException.ErrorCode.MISSING_FETCHED_METADATA_INFO,
                                record.getString("nwId"), tableName, recordName, recordLifecycle, recordTenant);
                    }
                    metadataSparseKeys.add(new MetadataSparseKey(recordName, recordLifecycle, recordTenant));
                });
            }
            // Returned after the connection has closed; the list is already complete because the
            // result set was fully drained.
            return metadataSparseKeys;
        } catch (NwException ex) {
            // Checked store errors from connecting, building or executing become unchecked, which
            // matches the non-throwing signature of execute.
            throw new NwMetadataServiceRuntimeException(ex, true);
        }
    }

    private static void forEachRecord(
            @NonNull final NwDbConnection connection,
            @NonNull final NwDbQueryStatement nwDbQueryStatement,
            @NonNull final Consumer<Document> consumer) throws NwException {
        try (final NwDbQueryResultSet resultSet = nwDbQueryStatement.execute(connection)) {
            resultSet.forEachRemaining(consumer);
        }
    }
}
