package com.braretro.merchant.models;

/**
 * The service of a task ("related_service"); same keys as AssociatedService.
 */
public class RelatedService extends AssociatedService {
}
