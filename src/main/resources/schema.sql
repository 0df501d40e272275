-- The schemas of the platform's tables, and the metadata type catalog. Each table holds one JSONB
-- document a row. The TENANTCORE tables of a zone live in its core schema (see sysaza.properties);
-- a metadata type's own table is created by whoever defines the type.
CREATE SCHEMA IF NOT EXISTS tenantcoreadmin;
CREATE SCHEMA IF NOT EXISTS cloudcoreadmin;
CREATE SCHEMA IF NOT EXISTS cloudauthcore;
CREATE SCHEMA IF NOT EXISTS zone1core;

CREATE TABLE IF NOT EXISTS tenantcoreadmin."MetadataTypeCatalog" (doc jsonb NOT NULL);
