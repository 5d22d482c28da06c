package net.renroria.mobile.android.common.uuid;

import java.io.File;

/**
 * Base of the platform device identifiers; each platform names where its installation file is
 * kept.
 */
public abstract class AbstractUUid implements UUIdInterface {

	public abstract String getFileName();

	public abstract File getParentPath();

	@Override
	public abstract String getDeviceIdentifier();
}
