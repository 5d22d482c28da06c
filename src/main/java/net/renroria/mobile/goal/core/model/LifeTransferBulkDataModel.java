/*
 * Groups one life transfer for several receivers: a single LifeTransferDataModel built from the
 * sender, type and time, and a separate list of receiver Facebook ids filled by
 * addReceiverFacebookId and returned as is by getReceiverList.
 */
package net.renroria.mobile.goal.core.model;

import java.util.ArrayList;
import java.util.List;

public class LifeTransferBulkDataModel {

    private LifeTransferDataModel lifeTransferDataModel;
    private List<String> toFacebookIdList;

    public LifeTransferBulkDataModel(String senderName, String fromFacebookId, LifeTransferDataModel.LifeTransferType type, Long time) {
        lifeTransferDataModel = new LifeTransferDataModel(senderName, fromFacebookId, "", type, time);
        toFacebookIdList = new ArrayList<String>();
    }

    public void addReceiverFacebookId(String toFacebookId) {
        toFacebookIdList.add(toFacebookId);
    }

    public List<String> getReceiverList() {
        return toFacebookIdList;
    }

    public LifeTransferDataModel getLifeTransferDataModel() {
        return lifeTransferDataModel;
    }
}
