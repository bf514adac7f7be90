package com.braretro.merchant.models;

/**
 * The non-app client of a task ("related_na_client"); same keys as NaClient.
 */
public class RelatedNaClient extends NaClient {
}
