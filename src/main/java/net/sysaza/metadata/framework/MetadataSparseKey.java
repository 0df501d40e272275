/*
 * Value class whose equality and hash cover name, lifecycle and tenant together, so two keys match
 * only when all three strings are equal. Its fields are final Strings set once in the constructor,
 * which makes it usable as a hash key, and it implements Serializable.
 */
package net.sysaza.metadata.framework;

import java.io.Serializable;
import java.util.Objects;

import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * Key identifying a metadata object by its name, lifecycle and tenant
 */
class MetadataSparseKey implements Serializable
{
  private final String name;

  private final String lifecycle;

  private final String tenant;

  public MetadataSparseKey(
    @NonNull String name,
    @NonNull String lifecycle,
    @NonNull String tenant
  )
  {
    // Rejecting null parts here lets equals call equals on each field without null checks.
    Objects.requireNonNull(
      name,
      "The metadata object's name can't be null when building the Metadata Sparse Key."
    );
    Objects.requireNonNull(
      lifecycle,
      "The metadata object's lifecycle can't be null when building the Metadata Sparse Key."
    );
    Objects.requireNonNull(
      tenant,
      "The metadata object's tenant can't be null when building the Metadata Sparse Key."
    );

    this.name = name;
    this.lifecycle = lifecycle;
    this.tenant = tenant;
  }

  public @NonNull String getName()
  {
    return this.name;
  }

  public @NonNull String getLifecycle()
  {
    return this.lifecycle;
  }

  public @NonNull String getTenant()
  {
    return this.tenant;
  }

  @Override
  public boolean equals(Object object)
  {
    if (this == object)
    {
      return true;
    }

    if (object == null)
    {
      return false;
    }

    // Exact class comparison rather than instanceof, so an instance of a subclass never equals a
    // MetadataSparseKey with the same fields.
    if (getClass() != object.getClass())
    {
      return false;
    }

    var metadataSparseKey = (MetadataSparseKey) object;

    return this.name.equals(metadataSparseKey.name) &&
      this.lifecycle.equals(metadataSparseKey.lifecycle) &&
      this.tenant.equals(metadataSparseKey.tenant);
  }

  @Override
  public int hashCode()
  {
    // Hashes the same three fields equals compares, so equal keys land in the same bucket; ("x",
    // "y", "t1") and ("x", "y", "t2") differ only by tenant and are unequal.
    return Objects.hash(this.name, this.lifecycle, this.tenant);
  }
}
