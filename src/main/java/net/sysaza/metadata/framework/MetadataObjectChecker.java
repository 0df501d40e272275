/*
 * Checks every stored metadata record in the zones this server auto-processes, and returns a
 * summary document instead of stopping at the first failure. execute builds a Processor from the
 * zone list. The Processor visits each zone, skipping any zone whose core database key was already
 * handled, and reads the raw rows of each metadata object type's table. Each row is counted, built
 * into its object, then fetched again by nwId in its own tenant and lifecycle and updated unless
 * locked. Failures from reading and checking records are caught and added to the shared
 * errorMessages list, which the payload returns with the counts.
 */
package net.sysaza.metadata.framework;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sysaza.cloudadmin.CloudServers;
import net.sysaza.cloudadmin.CloudTenants;
import net.sysaza.cloudadmin.CloudZones;
import net.sysaza.dataaccess.BdmType;
import net.sysaza.dataaccess.logicblocks.executor.LogicBlockBase;
import net.sysaza.dataaccess.nate.NateRecord;
import net.sysaza.dataaccess.nate.NateService;
import net.sysaza.logicblocks.lbcaller.LogicBlockInput;
import net.sysaza.logicblocks.lbcaller.LogicBlockOutput;
import net.sysaza.logicblocks.lbcaller.LogicBlockOutputDefault;
import net.sysaza.nwcontext.NwContext;
import net.sysaza.nwcontext.NwSystemContext;
import net.sysaza.nwcontext.NwUserContextBuilder;
import net.sysaza.nwdb.NwDbConnection;
import net.sysaza.nwdb.NwDbQueryResultSet;
import net.sysaza.nwdb.nwdbimpl.NwDbQueryStatementLowLevelBuilder;
import net.sysaza.utilities.ConfigProperties;
import net.sysaza.utilities.exceptions.NwException;
import net.sysaza.zonestatus.cache.ZoneStatusCacheManager;

import org.apache.commons.lang3.StringUtils;
import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;

public class MetadataObjectChecker extends LogicBlockBase {

    @Override
    public @NonNull LogicBlockOutput execute(LogicBlockInput logicBlockInput) throws NwException {
        NwContext ctx = getNwContext();
        // Zone selection happens before any scan, so an NwException from getAutoProcessServerZones
        // aborts the whole run with no payload.
        Processor processor = new Processor(getAutoProcessServerZones());
        processor.execute(ctx);
        // Only the simple class names are reported, in the iteration order of the set from
        // getMetadataObjectTypes.
        List<String> types = new ArrayList<>(processor.metadataObjTypes.size());
        processor.metadataObjTypes.forEach(t -> types.add(t.getSimpleName()));
        // errorCount is always the size of errors, and recordsAnalyzed includes rows that failed
        // either check.
        Document resultPayload = new Document()
                .append("zonesAnalyzed", processor.zones)
                .append("typesAnalyzed", types)
                .append("recordsAnalyzed", processor.recordCount)
                .append("errorCount", processor.errorMessages.size())
                .append("errors", processor.errorMessages);
        return new LogicBlockOutputDefault.Builder().setOutputRecordData(resultPayload).build();
    }

    /**
     * One instance serves a single run: recordCount and errorMessages grow across every zone and
     * type it visits.
     */
    private static class Processor {

        private final List<String> zones;
        private final Set<Class<? extends MetadataObject>> metadataObjTypes;
        /**
         * One row can add two entries, one from the object build and one from the update check, so
         * errorCount can exceed recordsAnalyzed.
         */
        private final List<Document> errorMessages = new LinkedList<>();
        private long recordCount = 0;

        Processor(List<String> zones) {
            this.zones = zones;
            this.metadataObjTypes = MetadataFrameworkUtils.getMetadataObjectTypes();
        }

        private void execute(NwContext ctx) throws NwException {
            // Zones sharing a core cache key hit the same schema, so only the first such zone in
            // list order is scanned; a later zone with the same key is skipped.
            Set<String> processedSchemas = new HashSet<>();
            for (String zoneName : this.zones) {
                // The zone context is built and closed even for zones that are then skipped as
                // duplicates.
                try (
                        NwContext zoneContext = new NwUserContextBuilder(ctx.getUser())
                                .setZone(zoneName)
                                .setTenant(ctx.getBaseTenant())
                                .setLifecycle(ctx.getZoneData().getBaseLife())
                                .build())
                {
                    String coreDbKey = zoneContext.getZoneData().getDbDetlsCore().getCoreCacheKey();
                    if (processedSchemas.contains(coreDbKey))
                        continue;
                    processedSchemas.add(coreDbKey);
                    this.processZone(zoneContext);
                }
            }
        }

        private void processZone (NwContext zoneContext) throws NwException {
            for (Class<? extends MetadataObject> type : this.metadataObjTypes)
                this.processObjectType(zoneContext, type);
        }

        private void processObjectType(
                NwContext zoneContext,
                Class<? extends MetadataObject> type)
                throws NwException {
            // The description supplies the table name, object builder, type class and name field
            // used in every step below.
            MetadataObjectDescription<MetadataObject> description = MetadataFrameworkUtils.getMetadataObjectDescription(type);
            String tableName = description.getTableName();
            // Object building and error reporting use this separate context, while the table query
            // runs on zoneContext.
            try (
                NwContext validateContext = new NwUserContextBuilder(zoneContext.getUser())
                    .setZone(zoneContext.getZone())
                    .setTenant(zoneContext.getBaseTenant())
                    .setLifecycle(zoneContext.getZoneData().getBaseLife())
                    .build())
            {
                Map.Entry<String, BdmType> tableEntry = new AbstractMap.SimpleEntry<>(tableName, BdmType.TENANTCORE);
                // The query has setSkipTenancy(true) and setSkipNateProcessing(true) and streams
                // rows one at a time, so each document keeps its own nwTenantStripe and Lifecycle
                // fields for the checks below.
                try (
                        NwDbConnection nwDbConn = NwDbConnection.getConnection(zoneContext,BdmType.TENANTCORE);
                        NwDbQueryResultSet resultSet = new NwDbQueryStatementLowLevelBuilder(zoneContext, tableEntry)
                                .setSkipTenancy(true)
                                .setSkipNateProcessing(true)
                                .setStreamMode(true)
                                .setFieldTypeMap(Collections.emptyMap())
                                .build()
                                .execute(nwDbConn))
                {
                    // The checks for each row catch their own errors, so only a failure in the
                    // connection, query or iteration lands in the catch below and ends this type's
                    // scan early.
                    while (resultSet.hasNext()) {
                        Document doc = resultSet.next();
                        this.validateDocument(validateContext, description, doc);
                    }
                } catch (RuntimeException | NwException ex) {
                    // The entry records zone, table and type but no tenant, since no single row is
                    // at fault.
                    Document errorMsg = new Document();
                    errorMsg.put("zone", validateContext.getZone());
                    errorMsg.put("table", description.getTableName());
                    errorMsg.put("objType", description.getTypeClass().getName());
                    errorMsg.put("msg", ex.getLocalizedMessage());
                    this.errorMessages.add(errorMsg);
                }
            }
        }

        private void validateDocument(
                NwContext validateContext,
                MetadataObjectDescription<MetadataObject> description,
                Document doc) {

            // The count goes up before either check runs, so rows that fail are still counted.
            ++this.recordCount;
            this.pojoConversionValidation(
                    validateContext,
                    description,
                    doc);
            this.recordUpdateValidation(
                    validateContext,
                    description,
                    doc);
        }

        private void pojoConversionValidation (
                NwContext validateContext,
                MetadataObjectDescription<MetadataObject> description,
                Document doc) {
            try {
                // The built object is discarded; only whether building throws matters.
                description.getObjectBuilder().build(validateContext, doc, null);
            } catch (RuntimeException | NwException ex) {
                Document errorMsg = new Document();
                errorMsg.put("zone", validateContext.getZone());
                errorMsg.put("tenant", doc.getString("nwTenantStripe"));
                errorMsg.put("lifecycle", doc.getString("Lifecycle", "<none>"));
                errorMsg.put("table", description.getTableName());
                errorMsg.put("objName", doc.getString(description.getLiteralNameField(), "<unknown>"));
                errorMsg.put("msg", ex.getLocalizedMessage());
                this.errorMessages.add(errorMsg);
            }
        }

        private void recordUpdateValidation(
                NwContext ctx,
                MetadataObjectDescription<MetadataObject> description,
                Document doc) {

            // A new context is built from the row's own tenant and lifecycle, so the fetch and
            // update run where that record lives rather than in the zone's base tenant.
            String tenant = doc.getString("nwTenantStripe");
            String lifecycle = doc.getString("Lifecycle");

            try (
                    NwContext validateContext = new NwUserContextBuilder(ctx.getUser())
                            .setZone(ctx.getZone())
                            .setTenant(tenant)
                            .setLifecycle(lifecycle)
                            .build())
            {
                String nwId = doc.getString("nwId");
                try (net.sysaza.dataaccess.nate.ResultSet resultSet = NateService.getService()
                        .createIdentityFetchOperation(
                                validateContext,
                                description.getTableName(),
                                nwId,
                                null)
                        .execute()) {
                    // A row whose nwId cannot be fetched again becomes an IllegalStateException,
                    // which the catch below records as an error.
                    if (!resultSet.hasNext())
                        throw new IllegalStateException(
                                String.format(
                                        "Record not found, table=%s, nwId=%s",
                                        description.getTableName(),
                                        nwId));

                    NateRecord updateRec = resultSet.next();
                    Document updateDoc = updateRec.getDataDocument();
                    // A record without ObjectStatus counts as OPEN, so it gets updated; only CHECK
                    // or LOCK skip the update.
                    String objStatus = updateDoc.getString("ObjectStatus", "OPEN");
                    boolean locked  = StringUtils.equalsAny(objStatus, "CHECK", "LOCK");
                    if (!locked) {
                        // Security checks are turned off only on this per-record context, just
                        // before the update.
                        validateContext.setSkipAllSecurity(true);
                        // Processing an update operation should trigger the object validation
                        NateService.getService().createUpdateOperation(validateContext, updateRec)
                                .execute();
                    }
                }
            } catch (RuntimeException | NwException ex) {
                // The zone comes from the caller's context; tenant and lifecycle come from the
                // row.
                Document errorMsg = new Document();
                errorMsg.put("zone", ctx.getZone());
                errorMsg.put("tenant", doc.getString("nwTenantStripe"));
                errorMsg.put("lifecycle", doc.getString("Lifecycle", "<none>"));
                errorMsg.put("table", description.getTableName());
                errorMsg.put("objName", doc.getString(description.getLiteralNameField(), "<unknown>"));
                errorMsg.put("msg", ex.getLocalizedMessage());
                this.errorMessages.add(errorMsg);
            }
        }
    }

    /**
     * Takes the zones assigned to this server's configured id and keeps those that are not flagged
     * skip-auto and not paused in the zone status cache, preserving the server's order.
     */
    static List<String> getAutoProcessServerZones() throws NwException {
        CloudServers thisServer = CloudServers.createSvrDetails(ConfigProperties.getServerId());
        CloudTenants sysTenant = NwSystemContext.getSysCtx().getTenantData();
        List<String> zoneNames = thisServer.getServerZones();
        List<String> result = new ArrayList<>(zoneNames.size());
        for (String zone : zoneNames) {
            CloudZones cz = sysTenant.getZoneData(zone, true);
            // Verify that we are not ignoring this zone
            if (!cz.isSkipAuto() && !ZoneStatusCacheManager.isZonePaused(zone))
                result.add(zone);
        }
        // The caller gets a read-only list, so Processor cannot change the zone set.
        return Collections.unmodifiableList(result);
    }
}
