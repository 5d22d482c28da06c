/*
 * Delivers a SyncDataModel received from a sync, holding the model reference unchanged for
 * subscribers to read.
 */
package net.renroria.mobile.goal.core.social.event;

import net.renroria.mobile.goal.core.social.model.SyncDataModel;

public class SyncDataReceivedEvent {

	private SyncDataModel syncDataModel;

	public SyncDataReceivedEvent(SyncDataModel syncDataModel) {
		this.syncDataModel = syncDataModel;
	}

	public SyncDataModel getSyncDataModel() {
		return syncDataModel;
	}

}
