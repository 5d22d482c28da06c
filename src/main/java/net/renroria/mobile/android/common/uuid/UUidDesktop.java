/*
 * Desktop variant: the installation file is installation_file.txt in the working directory, and
 * the device identifier is the deviceId string read from the internal strings/facebookData.json
 * asset.
 */
package net.renroria.mobile.android.common.uuid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.File;

public class UUidDesktop extends AbstractUUid {

	@Override
	public String getFileName() {
		return "installation_file.txt";
	}

	@Override
	public File getParentPath() {
		return new File(".");
	}

	@Override
	public String getDeviceIdentifier() {
		JsonReader jsonReader = new JsonReader();
		String filePath = "strings/facebookData.json";
		FileHandle fileHandle = Gdx.files.internal(filePath);
		JsonValue root = jsonReader.parse(fileHandle);
		return root.get("deviceId").asString();
	}

}
