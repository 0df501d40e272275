/*
 * Carries options for a metadata fetch: a BSON filter, a list of sort fields, and flags for sparse
 * handling, skipping tenancy and skipping the cache. Builder starts with an empty filter, an empty
 * sort list, sparse handling on and both skips off, and build passes its current values to a new
 * specification. The filter Document and sort list are stored by reference, so changing them after
 * build shows through the getters.
 */
package net.sysaza.metadata.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bson.Document;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class MetadataFetchSpecification
{
  private final Document filterCriteria;

  private final List<String> sortOrder;

  private final boolean sparseHandling;

  private final boolean skipTenancy;

  private final boolean skipCache;

  private MetadataFetchSpecification(@NonNull Builder builder)
  {
    this.filterCriteria = builder.filterCriteria;
    this.sortOrder = builder.sortOrder;
    this.sparseHandling = builder.sparseHandling;
    this.skipTenancy = builder.skipTenancy;
    this.skipCache = builder.skipCache;

    // Skipping tenancy requires sparse handling to be off; with defaults, new
    // Builder().setSkipTenancy(true).build() throws INVALID_FETCH_SPECIFICATION_SKIP_TENANCY
    // unless setSparseHandling(false) is also called.
    if (this.skipTenancy && this.sparseHandling)
    {
      throw new NwMetadataServiceRuntimeException(NwMetadataServiceRuntimeException.ErrorCode.INVALID_FETCH_SPECIFICATION_SKIP_TENANCY);
    }
  }

  public @NonNull Document getFilterCriteria()
  {
    return this.filterCriteria;
  }

  public @NonNull List<String> getSortOrder()
  {
    return this.sortOrder;
  }

  public boolean isSparseHandling()
  {
    return this.sparseHandling;
  }

  public boolean isSkipTenancy()
  {
    return this.skipTenancy;
  }

  public boolean isSkipCache()
  {
    return this.skipCache;
  }

  public static class Builder
  {
    private @NonNull Document filterCriteria;

    private @NonNull List<String> sortOrder;

    private boolean sparseHandling;

    private boolean skipTenancy;

    private boolean skipCache;

    public Builder()
    {
      this.filterCriteria = new Document();
      this.sortOrder = new ArrayList<>();
      this.sparseHandling = true;
      this.skipTenancy = false;
      this.skipCache = false;
    }

    /**
     * A null sort list is rejected with NullPointerException, unlike a null filter, which
     * setFilterCriteria replaces with an empty Document.
     */
    public @NonNull Builder setSortOrder(@NonNull List<String> sortOrder)
    {
      Objects.requireNonNull(
        sortOrder,
        "The sort order list can't be null when building a Metadata Fetch Specification."
      );

      this.sortOrder = sortOrder;

      return this;
    }

    public @NonNull Builder setFilterCriteria(@Nullable Document filterCriteria)
    {
      this.filterCriteria = filterCriteria == null ? new Document() : filterCriteria;

      return this;
    }

    public @NonNull Builder setSparseHandling(boolean sparseHandling)
    {
      this.sparseHandling = sparseHandling;

      return this;
    }

    public @NonNull Builder setSkipTenancy(boolean skipTenancy)
    {
      this.skipTenancy = skipTenancy;

      return this;
    }

    public @NonNull Builder setSkipCache(boolean skipCache)
    {
      this.skipCache = skipCache;

      return this;
    }

    /**
     * Each call creates a new specification from the builder's current state, so one builder can
     * produce several.
     */
    public @NonNull MetadataFetchSpecification build()
    {
      return new MetadataFetchSpecification(this);
    }
  }
}
