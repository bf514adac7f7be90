package com.braretro.merchant.network.response_models;

/**
 * Reply of the all-clients call; same keys as ClientCrmResponse.
 */
public class GetAllClientsApiResponse extends ClientCrmResponse {
}
