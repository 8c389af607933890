package com.alravia.dbschema.sys.licensing.api_clients.get_license.http_exchange;

import kotlinx.serialization.Serializable;

import unnamed.GetLicenseResponseSerializer;

/**
 * The permits list is the full set of license outcomes, one success type each for floating and
 * regular plus three error singletons.
 */
@Serializable
public sealed interface GetLicenseResponse permits ErrorFlsFullResponse, ErrorNoLicenseAvailableResponse, ErrorRegularLicenseTooManyActivations, FloatingLicenseResponse, RegularLicenseResponse {
    GetLicenseResponseSerializer Companion = GetLicenseResponseSerializer.Companion;
}
