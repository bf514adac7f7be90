package com.braretro.merchant.events;

/**
 * Posted on the default EventBus when a push message reports new pending tasks. It carries no
 * data: the dashboards that subscribe to it open the pending-actions screen, which loads the tasks
 * itself.
 */
public class PendingTaskEvent {

    public PendingTaskEvent() {
    }
}
