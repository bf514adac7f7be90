package com.braretro.merchant.models;

/**
 * The client created by the add-non-app-client call ("non_app_client"); same keys as NaClient.
 */
public class NonAppClient extends NaClient {
}
