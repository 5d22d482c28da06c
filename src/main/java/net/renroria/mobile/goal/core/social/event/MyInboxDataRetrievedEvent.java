/*
 * Carries the life transfer entries read from the inbox and a success flag, both supplied by the
 * constructor.
 */
package net.renroria.mobile.goal.core.social.event;

import java.util.List;

import net.renroria.mobile.goal.core.model.LifeTransferDataModel;

public class MyInboxDataRetrievedEvent {
	private List<LifeTransferDataModel> lifeTransferDataList;
	private boolean success;

	public MyInboxDataRetrievedEvent(List<LifeTransferDataModel> lifeTransferDataList, boolean success) {
		this.lifeTransferDataList = lifeTransferDataList;
		this.success = success;
	}

	/**
	 * Returns the stored list reference, so any change made through it is seen by every other
	 * holder of this event.
	 */
	public List<LifeTransferDataModel> getLifeTransferDataList() {
		return lifeTransferDataList;
	}

	public boolean isSuccess() {
		return success;
	}
}
